// Stand-in for Firebase Firestore's Query: equality filters, one ordering, startAfter, limit and limitToLast, run on the stored documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    private final List<Object[]> filters = new ArrayList<>();
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private long limit = -1;
    private boolean fromLast;
    private DocumentSnapshot after;

    Query(FirebaseFirestore db, String collection) {
        this.db = db;
        this.collection = collection;
    }

    private Query copy() {
        Query q = new Query(db, collection);
        q.filters.addAll(filters);
        q.orderField = orderField;
        q.direction = direction;
        q.limit = limit;
        q.fromLast = fromLast;
        q.after = after;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[] {field, value});
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    /**
     * A second orderBy replaces the first here; Firestore keeps both, the later one breaking ties
     * of the earlier.
     */
    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderField = field;
        q.direction = direction;
        return q;
    }

    /**
     * A negative limit means none here and zero gives no documents; Firestore throws
     * IllegalArgumentException for any limit that is not positive.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    /** The last {@code limit} documents in the query's order. */
    public Query limitToLast(long limit) {
        // This works without an orderBy here; Firestore's get throws IllegalStateException when
        // limitToLast has no orderBy.
        Query q = limit(limit);
        q.fromLast = true;
        return q;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        q.after = snapshot;
        return q;
    }

    public Task<QuerySnapshot> get() {
        if (FirebaseFirestore.offline) return Tasks.forException(new IllegalStateException("UNAVAILABLE: the client is offline"));
        List<DocumentSnapshot> found = new ArrayList<>();
        synchronized (FirebaseFirestore.class) {
            for (Map.Entry<String, Map<String, Object>> e : db.docs(collection).entrySet()) {
                if (matches(e.getValue())) found.add(new DocumentSnapshot(e.getKey(), new HashMap<>(e.getValue())));
            }
        }
        Collections.sort(found, this::compare);
        if (after != null) found.removeIf(d -> compare(d, after) <= 0);
        if (limit >= 0 && found.size() > limit) found = new ArrayList<>(fromLast ? found.subList(found.size() - (int) limit, found.size()) : found.subList(0, (int) limit));
        return Tasks.forResult(new QuerySnapshot(found));
    }

    /** Documents without the ordered field are left out, as Firestore does. */
    private boolean matches(Map<String, Object> doc) {
        for (Object[] f : filters) {
            if (!doc.containsKey(f[0]) || compareValues(doc.get(f[0]), f[1]) != 0) return false;
        }
        return orderField == null || doc.containsKey(orderField);
    }

    /** By the ordered field, then by document id; both reversed for DESCENDING. */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        int c = orderField == null ? 0 : compareValues(a.get(orderField), b.get(orderField));
        if (c == 0) c = a.getId().compareTo(b.getId());
        return direction == Direction.DESCENDING ? -c : c;
    }

    /** Firestore's order of types (null, booleans, numbers, dates, strings); numbers by value, strings lexically. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int byType = rank(a) - rank(b);
        if (byType != 0 || a == null) return byType;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable) return ((Comparable<Object>) a).compareTo(b);
        return a.equals(b) ? 0 : 1;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Date ? 3 : v instanceof String ? 4 : 5;
    }
}

// Stand-in for Firebase Firestore's DocumentReference: reads and writes one document of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        if (FirebaseFirestore.offline) return Tasks.forException(new IllegalStateException("UNAVAILABLE: the client is offline"));
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> doc = db.docs(collection).get(id);
            return Tasks.forResult(new DocumentSnapshot(id, doc == null ? null : new HashMap<>(doc)));
        }
    }

    public Task<Void> set(Map<String, Object> fields) {
        synchronized (FirebaseFirestore.class) {
            db.docs(collection).put(id, new HashMap<>(fields));
        }
        return Tasks.forResult(null);
    }

    /** Field, value, then more field/value pairs. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        // An unpaired last argument is dropped here, where Firestore throws
        // IllegalArgumentException; a dotted field name is stored as one flat key, not read as a
        // nested path as Firestore does.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(fields);
    }

    /** Fails, as Firestore does, when the document does not exist. */
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> doc = db.docs(collection).get(id);
            if (doc == null) {
                return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + collection + "/" + id));
            }
            doc.putAll(fields);
        }
        return Tasks.forResult(null);
    }
}

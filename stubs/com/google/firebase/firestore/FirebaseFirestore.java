// Stand-in for Firebase Firestore (com.google.firebase.firestore): an in-process document store, seeded from firestore-seed.json beside it.
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    static volatile boolean offline;

    private FirebaseFirestore() {
        seed();
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** For tests: drops every write and loads the seed again. */
    public static synchronized void reset() {
        INSTANCE.collections.clear();
        INSTANCE.seed();
        offline = false;
    }

    /** For tests: while offline, reads fail as Firestore's do with no connection and nothing cached; writes still land. */
    public static void offline(boolean on) {
        offline = on;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The documents of a collection by id; callers hold the lock on FirebaseFirestore.class. */
    Map<String, Map<String, Object>> docs(String collection) {
        Map<String, Map<String, Object>> docs = collections.get(collection);
        if (docs == null) collections.put(collection, docs = new LinkedHashMap<>());
        return docs;
    }

    /** The seed holds collection -> document id -> fields; {"$date":"yyyy-MM-dd"} becomes a java.util.Date. */
    private void seed() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("firestore-seed.json")) {
            JSONObject all = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Iterator<String> c = all.keys(); c.hasNext(); ) {
                String collection = c.next();
                JSONObject documents = all.getJSONObject(collection);
                for (Iterator<String> d = documents.keys(); d.hasNext(); ) {
                    String id = d.next();
                    JSONObject fields = documents.getJSONObject(id);
                    Map<String, Object> doc = new HashMap<>();
                    for (Iterator<String> f = fields.keys(); f.hasNext(); ) {
                        String name = f.next();
                        Object value = fields.get(name);
                        if (value instanceof JSONObject) {
                            value = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(((JSONObject) value).getString("$date"));
                        }
                        doc.put(name, value);
                    }
                    docs(collection).put(id, doc);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("firestore-seed.json", e);
        }
    }
}

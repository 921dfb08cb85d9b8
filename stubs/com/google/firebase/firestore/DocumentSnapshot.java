// Stand-in for Firebase Firestore's DocumentSnapshot: a copy of one document's fields as they were when read.
package com.google.firebase.firestore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        // A non-String field throws ClassCastException here; Firestore throws a RuntimeException
        // naming the field.
        return (String) get(field);
    }

    public Date getDate(String field) {
        return (Date) get(field);
    }

    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }
}

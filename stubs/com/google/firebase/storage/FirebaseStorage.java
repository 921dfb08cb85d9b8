// Stand-in for Firebase Storage (com.google.firebase.storage): objects kept as files under java.io.tmpdir/firebase-storage.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }

    /** "gs://bucket/a/b" names the object a/b; the bucket is the root folder. */
    public StorageReference getReferenceFromUrl(String url) {
        return getReference().child(url.replaceFirst("^gs://[^/]*/?", ""));
    }
}

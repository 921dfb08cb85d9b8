// Stand-in for Firebase Auth's FirebaseUser: one in-memory account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    String password;

    FirebaseUser(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public Task<Void> updatePassword(String password) {
        // Always succeeds here; Firebase Auth can reject weak passwords.
        synchronized (FirebaseAuth.getInstance()) {
            this.password = password;
        }
        return Tasks.forResult(null);
    }
}

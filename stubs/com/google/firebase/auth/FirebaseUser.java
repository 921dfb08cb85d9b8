// Stand-in for Firebase Auth's FirebaseUser: one in-memory account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> updatePassword(String password) {
        synchronized (FirebaseAuth.getInstance()) {
            this.password = password;
        }
        return Tasks.forResult(null);
    }
}

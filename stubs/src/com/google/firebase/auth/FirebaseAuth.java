// Stand-in for Firebase Auth: anonymous sign-in on the device, the uid kept in the app's preferences until sign-out.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
            SharedPreferences prefs = prefs();
            String uid = prefs == null ? null : prefs.getString("uid", null);
            if (uid != null) instance.currentUser = new FirebaseUser(uid);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        FirebaseApp app = FirebaseApp.getInstance();
        return app == null ? null : app.getApplicationContext().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().remove("uid").apply();
    }

    /**
     * Keeps the signed-in user, or signs in a new one with a new uid; the current user is set
     * before the task's listeners run.
     */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
            SharedPreferences prefs = prefs();
            if (prefs != null) prefs.edit().putString("uid", currentUser.getUid()).apply();
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}

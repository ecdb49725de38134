// Stand-in for Firebase Realtime Database's DatabaseReference: a location in the value tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null, 0);
    }

    /**
     * The path may hold several keys separated by "/".
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, FirebaseDatabase.join(path, pathString));
    }

    /**
     * A child under a new key that sorts after every key pushed before it.
     */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /**
     * Null, an empty map or an empty list deletes the location.
     */
    public Task<Void> setValue(Object value) {
        db.write(path, Mapper.toNode(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /**
     * Null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void runTransaction(Transaction.Handler handler) {
        db.transact(this, handler);
    }

    @Override
    public String toString() {
        return path.isEmpty() ? "" : "/" + path;
    }
}

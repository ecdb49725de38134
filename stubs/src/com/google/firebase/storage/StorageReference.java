// Stand-in for Firebase Storage's StorageReference: a file path under the app's firebase-storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(this, bytes);
    }

    /**
     * A file:// Uri of the stored file; fails when nothing was stored at this path.
     */
    public Task<Uri> getDownloadUrl() {
        File file;
        try {
            file = file();
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("No object at " + path));
        return Tasks.forResult(Uri.fromFile(file));
    }

    File file() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) throw new IllegalStateException("FirebaseApp is not initialized");
        return new File(new File(app.getApplicationContext().getFilesDir(), "firebase-storage"), path);
    }
}

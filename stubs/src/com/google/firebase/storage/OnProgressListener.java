// Stand-in for Firebase Storage's OnProgressListener: told as an upload moves on.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT state);
}

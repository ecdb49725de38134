// Stand-in for FirebaseUI's FirebaseRecyclerOptions: the settings type a FirebaseRecyclerAdapter is made with.
package com.firebase.ui.database;

public final class FirebaseRecyclerOptions<T> {

    private FirebaseRecyclerOptions() {
    }
}

/*
 * Shows one feed image full screen in a zoomable TouchImageView, loaded by Glide from the
 * "feedImage" extra, and on back reports code 3 with the event id through the IFirebaseBack passed
 * as extra "s".
 */
package com.jalnono.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.jalnono.chat.view.TouchImageView;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.ecfirebase.R;

public class FullImageActivity extends BaseActivity {

    private IFirebaseBack firebaseBack;
    private String eventId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        TouchImageView imageView = (TouchImageView) findViewById(R.id.feedimage);
        String feedImage = "";

        // The keys here are "feedImage" and "eventId"; with no extras the URL stays empty and
        // nothing is loaded.
        Bundle b = getIntent().getExtras();
        if(b != null) {
            feedImage = b.getString("feedImage");
            eventId = b.getString("eventId");
            firebaseBack=(IFirebaseBack)b.getSerializable("s");
        }

        // Glide neither reads nor keeps this image in its memory cache.
        if(!feedImage.equals(""))
            Glide.with(this).load(feedImage).skipMemoryCache(true).into(imageView);


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Hides the action bar and sets fullscreen on every resume, before super.onResume runs.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        firebaseBack.onChatRequestBack(3, getBaseContext(), eventId);
        super.onBackPressed();
    }
}

/*
 * Shows one stored banner image full-screen for its preview time. Once the time is up, it routes
 * to the main activity according to the eventType extra and finishes with RESULT_OK, returning
 * eventType in the result intent. The timer is posted in onResume and cleared in onPause, so
 * leaving and returning restarts the full wait. Its listener callbacks do nothing.
 */
package com.jalnono.banner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Client;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.squareup.picasso.Picasso;

public class FullBannerActivity extends BaseActivity implements VolleyResponseListener, EventsFragment.OnFragmentInteractionListener {

    private Client mClient;
    private Boolean hasRouting = false;
    private Boolean hasRoutingPreferences = false;
    public AppCompatActivity activity;
    public boolean poorWifi = false;
    private final Handler handler = new Handler();


    public FullBannerActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_banner_full);
    }

    @Override
    protected void onResume() {

        // Setup runs in onResume; the delayed callback posted here is removed in onPause.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        final ImageView imageView = (ImageView) findViewById(R.id.imgbanner);


        Bundle extras = getIntent().getExtras();
        activity = this;


        if (extras != null) {
            String idBanner = extras.getString("banner");
            // The banner is looked up in the local store by the id passed in the "banner" extra.
            Banner banner = ORMBanner.getInstance(this).getBannerById(idBanner);
            final int eventType = extras.getInt("eventType");
            String eventId = extras.getString("eventId");

            Picasso.with(getApplicationContext()).load(banner.getImagePath())
                    .into(imageView);


            // fall back to one second when no preview time is set
            Long timePreviewInMillis = banner.getTimePreviewLong();
            // For example, a stored time of 0 becomes 1000 ms, while 3000 stays 3000 ms.
            if(timePreviewInMillis == 0) timePreviewInMillis = 1000L;

            // Clears any earlier callback so that repeated resumes never leave two timers pending.
            handler.removeCallbacksAndMessages(null);
            final Long finalTimePreviewInMillis = timePreviewInMillis;
            // This callback is removed in onPause and posted again on the next resume.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // eventType 1 opens the main activity with login, and 2 and 3 both open it
                    // with the menu using argument 2. Any other value routes nowhere but still
                    // sets the result and finishes.
                    if (eventType == 1){
                        RoutingManager.getInstance().openMainActivityAndLogin(FullBannerActivity.this.activity, 1);
                    } else if(eventType == 2){
                        RoutingManager.getInstance().openMainActivityAndMenu(FullBannerActivity.this.activity, 2, true);

                    } else if(eventType == 3){
                        RoutingManager.getInstance().openMainActivityAndMenu(FullBannerActivity.this.activity, 2, true);
                    }

                    // The launch intent is reused as the result intent, with eventType written
                    // back for the caller.
                    Intent intent = FullBannerActivity.this.getIntent();
                    intent.putExtra("eventType", eventType);
                    FullBannerActivity.this.setResult(RESULT_OK, intent);
                    FullBannerActivity.this.finish();
                }
            }, finalTimePreviewInMillis);

        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onResponse(Object response, int requestId) {

    }

    @Override
    public void onFragmentInteraction(int fragID) {

    }
}

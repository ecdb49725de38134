/*
 * Shows the splash screen and decides where the app goes next. onCreate draws the splash image
 * over that image's dominant colour and starts an anonymous Firebase sign-in, and onResume
 * schedules the routing one second later. A push launch carrying an event id and the "chat" action
 * opens that event's chat when the user attends it. Any other launch calls
 * MainApplication.manageToken with this activity as listener, whose onResponse and onError pick
 * the next step. That step is usually callForBanner, which either shows a full-screen banner or
 * calls onFullBannerShownOK directly; its next code chooses routing by status or another
 * manageToken round.
 */
package com.jalnono.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMChat;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IBanner;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.BannerService;
import com.jalnono.events.fragment.EventsFragment;
import com.jalnono.main.fragment.RoutingManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements VolleyResponseListener,
        EventsFragment.OnFragmentInteractionListener, IBanner {


    /**
     * Event id used for routing and banners. It is the current event from ORMInfo on each
     * onResume, replaced by the EVENTID extra of a push launch.
     */
    private  String beventId;
    private VolleyResponseListener vListener;
    private Client mClient;
    @SuppressLint("StaticFieldLeak")
    public SplashActivity activity;
    /**
     * Self references set in onCreate; listener receives onFullBannerShownOK when no full banner
     * is shown.
     */
    public IBanner listener;
    @SuppressLint("StaticFieldLeak")
    public ImageView bannerImage;
    private Context mContext;
    private Boolean hasRouting = false;
    private Boolean hasRoutingPreferences = false;
    /**
     * Passed to every manageToken call and reset to false once a Token response arrives.
     */
    public boolean poorWifi = false;
    /**
     * Chat peer and room ids taken from the push extras; an organizer message maps both to fixed
     * ids.
     */
    String userChat;
    String id_2;
    TextView txtInfo;
    private ImageView imageSplash;
    /**
     * Runs the delayed routing on the main thread. onPause clears it, so nothing routes after the
     * splash is paused.
     */
    private final Handler h1 = new Handler();
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        bannerImage = (ImageView) this.findViewById(R.id.imgbanner);
        activity = this;
        listener = this;
        imageSplash = this.findViewById(R.id.back);
        imageSplash.setImageDrawable(getDrawable(R.drawable.splash));
        mContext = this;
        vListener = this;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash);
            bitmap.extractAlpha();
            // Palette works off the main thread and calls back with the result; white is used when
            // there is no dominant swatch.
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(Palette palette) {
                    Palette.Swatch textSwatch = palette.getDominantSwatch();
                    if (textSwatch == null) {
                        imageSplash.setBackgroundColor(Color.WHITE);
                    } else {
                        imageSplash.setBackgroundColor(textSwatch.getRgb());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Routing is scheduled in onResume independently, so it never waits for this sign-in to
        // complete.
        auth.signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                    }
                });
    }

    @Override
    protected void onResume() {
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Re-read on each resume, so a changed current event is picked up before the routing runs.
        beventId = ORMInfo.getInstance(this).getEventActual();
        SpinKitView progress = (SpinKitView) findViewById(R.id.spin_kit);
        progress.setColor(Color.parseColor("#FFFFFF"));

        final Bundle extras = getIntent().getExtras();
        // All routing runs 1000 ms later on the main thread; onPause removes it. Extras with
        // EVENTID and action "chat" lead to a chat. Any other launch starts manageToken.
        h1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (extras != null) {
                    String event = extras.getString("EVENTID");
                    if (event != null) {
                        beventId = event;
                        id_2 = extras.getString("id");
                        final String action = extras.getString("action");
                        // Copied to a final local so the network callback below keeps this event
                        // id even if beventId changes later.
                        final String idevt = beventId;
                        // Only a "chat" action with an event id and a locally stored user leads to
                        // a chat. With no user nothing further is routed, though the banner
                        // request at the end still runs.
                        if (action != null && action.equals("chat") && beventId != null) {
                            final User user = getDatabaseHandler(mContext).getUser();
                            if (user != null) {
                                // Attendance is checked against local data first. When it holds,
                                // the event becomes the current one before the chat opens.
                                if (ORMAttendee.getInstance(mContext).isUserAttendee(user.getId(), beventId)) {
                                    ORMInfo.getInstance(mContext).inserEventActual(beventId);
                                    userChat = null;
                                    // For "organizer" the room and peer ids are replaced by fixed
                                    // values; otherwise id_2 serves as both.
                                    if (!id_2.equals("organizer")) {
                                        userChat = id_2;
                                    } else {
                                        userChat = "0000";
                                        id_2 = "00000000";
                                    }
                                    // A room already stored locally opens the chat itself; without
                                    // one, the event's chat list opens instead.
                                    if (ORMChat.getInstance(mContext).getRoomById(id_2) != null) {
                                        RoutingManager.getInstance().openChatActivity(mContext, id_2, userChat, beventId, 12);
                                    } else {
                                        RoutingManager.getInstance().openListChatActivity(mContext, beventId);
                                    }
                                } else {
                                    // The user is not a local attendee, so the attendee list is
                                    // fetched first. On error the main activity opens with 2. On
                                    // success the same attendance and room checks repeat, and
                                    // nothing opens if the user still is not an attendee.
                                    VolleyConnector.getInstance(mContext).addToRequestQueue(AttendeesService.getAttRequest(mContext, new VolleyResponseListener() {
                                        @Override
                                        public void onError(String error) {
                                            RoutingManager.getInstance().openMainActivityAndMenu(getApplicationContext(), 2);
                                        }

                                        @Override
                                        public void onResponse(Object response, int code) {
                                            if (ORMAttendee.getInstance(getApplicationContext()).isUserAttendee(user.getId(), idevt)) {
                                                ORMInfo.getInstance(getApplicationContext()).inserEventActual(idevt);
                                                userChat = null;
                                                if (!id_2.equals("organizer")) {
                                                    userChat = id_2;
                                                } else {
                                                    userChat = "0000";
                                                    id_2 = "00000000";
                                                }
                                                if (ORMChat.getInstance(getApplicationContext()).getRoomById(id_2) != null) {
                                                    RoutingManager.getInstance().openChatActivity(getApplicationContext(), id_2, userChat, idevt, 12);
                                                } else {
                                                    RoutingManager.getInstance().openListChatActivity(getBaseContext(), idevt);
                                                }
                                            }
                                        }
                                    }, beventId));
                                }
                            }
                        } else {
                            MainApplication.getCurrent().manageToken(vListener, poorWifi, mContext);
                        }

                    } else {
                        MainApplication.getCurrent().manageToken(vListener, poorWifi, mContext);
                    }
                } else {
                    System.out.println("-->> Splash onresume");
                    MainApplication.getCurrent().manageToken(vListener, poorWifi, mContext);
                    System.out.println("XX ON  Splash");
                }

                // Whichever path was taken, a cached banner request for the event is queued
                // whenever an event id is known.
                if (beventId != null && !beventId.equals("")) {
                    CustomStringRequestContext cr = BannerService.getCachedRequest(mContext, null, beventId);
                    if (cr != null) {
                        VolleyConnector.getInstance(mContext).getRequestQueue().add(cr);
                    }
                }
            }
        }, 1000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Drops the pending routing runnable; the next onResume posts a new one.
        h1.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onFragmentInteraction(int uri) {
    }

    @Override
    public void onError(String error) {
        // "EXIT" comes from manageToken when the device is offline and no token is stored. That
        // case and an unknown-host failure show the no-connection alert; any other error exits
        // through RoutingManager.
        boolean isExit = error.equals("EXIT");
        if (error.contains("java.net.UnknownHostException") | isExit) {
            showUserAlert(getString(R.string.error_no_connection), activity);
        } else {
            RoutingManager.getInstance().exit(this);
        }
    }

    @Override
    public void onResponse(Object response, int code) {
        String event = ORMInfo.getInstance(this).getEventActual();
        System.out.println("XX ONRESPONSE " + code);
        // manageToken sends code 31 when offline with a set-up app. The response is then null, so
        // the Client and Token checks below do nothing on that path.
        if (code == 31) {
            FirebaseManager.getInstance().SignAnonymouslyWithOutUser();
            Utils.setUserStatus(getBaseContext());
            if (event != null && !event.equals("") && !event.equals("-1")) {
                callForBanner(event, 3);
            } else {
                RoutingManager.getInstance().RouteByStatus(this, this);
            }
        }

        // A Client means the client refresh succeeded. The steps are Firebase sign-in, then a
        // status update, then either a banner with next 1 or direct routing when there is no
        // usable event.
        if (response instanceof Client) {
            mClient = (Client) response;
            FirebaseManager.getInstance().SignAnonymouslyWithOutUser();
            Utils.setUserStatus(getBaseContext());
            if (event != null && !event.equals("") && !event.equals("-1")) {
                callForBanner(event, 1);
            } else {
                RoutingManager.getInstance().RouteByStatus(this, this);
            }

        } else {
            // A Token response with any code other than 16 ends the first round. With an event,
            // the banner step follows with next 2; otherwise manageToken runs again at once.
            if (code != 16 && response instanceof Token) {
                poorWifi = false;
                if (event != null && !event.equals("") && !event.equals("-1")) {
                    callForBanner(event, 2);
                } else {
                    MainApplication.getCurrent().manageToken(this, poorWifi, this);
                }
            }
        }
    }

    /**
     * Queues the cached banner request for the event, then either opens a full-screen banner or
     * hands next straight to onFullBannerShownOK. The direct hand-off happens when the event has
     * no "full" banner or bannerImage is null. For event "-1" the request is still queued, but
     * nothing else happens.
     */
    public void callForBanner(String beventId, int next) {
        CustomStringRequestContext cr = BannerService.getCachedRequest(this, null, beventId);
        if (cr != null) {
            VolleyConnector.getInstance(this).getRequestQueue().add(cr);
        }
        if (!beventId.equals("-1")) {
            User user = getDatabaseHandler(mContext).getUser();
            if (ORMBanner.getInstance(this).getCountBannerWithType(beventId, "full") > 0 && bannerImage != null) {
                Banner banner = ORMBanner.getInstance(this).getRandomBanner(beventId, "full");
                // The last argument tells the banner screen who is viewing: 3 for a public event,
                // 2 for an attendee of a private one, 1 for a non-attendee. On a private event
                // with no stored user, no banner opens and onFullBannerShownOK is not called.
                if (ORMConfig.getInstance(mContext).getConfigFromEvent(beventId).getIsprivate().equals("false")) {
                    RoutingManager.getInstance().openBannerFullActivity(getApplicationContext(), banner.getId(), beventId, 3);
                } else {
                    if (user != null) {
                        if (ORMAttendee.getInstance(getApplicationContext()).isUserAttendee(user.getId(), beventId)) {
                            RoutingManager.getInstance().openBannerFullActivity(getApplicationContext(), banner.getId(), beventId, 2);
                        } else {
                            RoutingManager.getInstance().openBannerFullActivity(getApplicationContext(), banner.getId(), beventId, 1);
                        }
                    }
                }
            } else {
                listener.onFullBannerShownOK(next);
            }
        }
    }

    @Override
    public void onFullBannerShownOK(int next) {
        if (next == 1) {
            RoutingManager.getInstance().RouteByStatus(this, this);
        } else if (next == 2) {
            MainApplication.getCurrent().manageToken(this, poorWifi, this);
        } else if (next == 3) {
            RoutingManager.getInstance().RouteByStatus(this, this);
        }
        // The banner view is hidden after every call, whatever next was.
        if (bannerImage != null) {
            bannerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFullBannerShownKO() {
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Closes the splash explicitly before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    /**
     * Banners delivered through IBanner are ignored here, because callForBanner reads them from
     * ORMBanner.
     */
    @Override
    public void setBanners(ArrayList<Banner> banners) {

    }

    @Override
    public void setBanner(Banner b) {

    }
}

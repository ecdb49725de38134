/*
 * Serves as the process-wide application object: onCreate sets up Twitter, Firebase, the local
 * database handler and the Volley request queue, then reads the user's status for the stored event
 * id. Other components reach it through getCurrent, which returns the instance stored during
 * onCreate. The selected event lives in preferences under "eventId": saveEvent writes it,
 * clearEvent blanks it, and setUserStatus and getEventId read it back. manageToken chooses between
 * a token request, a client refresh and offline continuation, and reports to the caller's
 * VolleyResponseListener. An AppLifeCycleHandler registered here reports foreground changes back,
 * and analytics is updated there.
 */
package com.jalnono.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.services.ClientService;
import com.jalnono.eccore.services.TokenService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.fragment.RoutingManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetui.TweetUi;

public class MainApplication extends MultiDexApplication implements VolleyResponseListener, AppLifeCycleHandler.AppLifeCycleCallback {
    public static final String TAG = MainApplication.class.getName();
    /**
     * Status code of the current user for the stored event id. onCreate and setUserStatus set it;
     * saveEvent changes the event without updating it.
     */
    public int status;
    /**
     * Set at the start of onCreate, so getCurrent returns null only before the application has
     * been created.
     */
    private static MainApplication mInstance;
    private RequestQueue mRequestQueue;
    private DatabaseHandler mDatabaseHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Twitter.initialize(this);
        // TweetUi is first obtained on its own thread. The thread is not joined, so onCreate
        // carries on while it runs.
        Thread background = new  Thread(() -> {
            TweetUi.getInstance();
        });

        background.start();
        FirebaseApp.initializeApp(this);
        try {
            // The Firebase client throws if persistence is enabled after the database instance has
            // been used, so the failure is caught and only logged.
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If construction fails, mDatabaseHandler stays null and getDatabaseHandler returns
            // null.
            mDatabaseHandler = new DatabaseHandler(getApplicationContext());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.mRequestQueue = VolleyConnector.getInstance(getApplicationContext()).getRequestQueue();
        // With no stored event id, the lookup runs with an empty string.
        status = ORMUser.getInstance(this).statusOfUserForThisEvent(Preferences.getString("eventId", "", this), this);
        // The handler is registered for both activity and component callbacks and calls back
        // onAppForeground and onAppBackground.
        AppLifeCycleHandler mAppLifeCycleHandler = new AppLifeCycleHandler((AppLifeCycleHandler.AppLifeCycleCallback) this);
        registerActivityLifecycleCallbacks(mAppLifeCycleHandler);
        registerComponentCallbacks(mAppLifeCycleHandler);
    }

    /**
     * Save the Event in "Context Variable"
     */
    public void saveEvent(Event item) {
        // Stores both the id and the full event, so later reads of either see the same event.
        Preferences.put("eventId", item.getId(), this);
        Preferences.putEvent(item, this);
    }

    /**
     * Save the Event in "Context Variable"
     */
    public void saveEvent(String id) {
        Preferences.put("eventId", id, this);
        // The event object is looked up locally by id, so it holds whatever ORMevents has for that
        // id.
        Preferences.putEvent(ORMevents.getInstance(this).getEventById(id), this);
    }

    /**
     * Recover the status of the current user for the selected event
     */
    public void setUserStatus(){
        status = ORMUser.getInstance(this).statusOfUserForThisEvent(Preferences.getString("eventId", "", this), this);
    }

    /**
     * Remove the event of "Context Variable"
     */
    public void clearEvent(){
        // Only the "eventId" key of the preferences file with the empty name is blanked, and
        // commit writes it synchronously.
        SharedPreferences preferences = getSharedPreferences("", this.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("eventId", "");
        editor.commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


    public static MainApplication getCurrent() {
        return mInstance;
    }

    public boolean isPrivateApp() {
        SharedPreferences pref = this.getSharedPreferences("", Context.MODE_PRIVATE);
        // Defaults to true when the flag was never written.
        return pref.getBoolean("ISPRIVATE", true);
    }

    public DatabaseHandler getDatabaseHandler() {
        return mDatabaseHandler;
    }

    /**
     * Requests a token when none is stored, otherwise refreshes the client data;
     * when offline, continues with the locally stored setup.
     */
    public void manageToken(final VolleyResponseListener vListener, boolean poorWifi, Context context) {
        // Connectivity is checked once up front, and that one result drives both branches.
        final boolean isOnline = Utils.isOnline(MainApplication.this);

        // Offline with no token: no request is sent and the listener is told through onError.
        if (!ORMToken.getInstance(context).isToken()) {
            if (isOnline) {
                Request r = TokenService.getPostRequest(getApplicationContext(), vListener);
                VolleyConnector.getInstance(MainApplication.this).getRequestQueue().add(r);
            } else {
                vListener.onError("EXIT");
            }
        } else {
            SharedPreferences pref = getSharedPreferences("", MODE_PRIVATE);
            if (isOnline) {
                // Clearing the Volley cache means the client request below cannot be answered from
                // a cached response.
                VolleyConnector.getInstance(MainApplication.this).getRequestQueue().getCache().clear();

                Request r = ClientService.getNewRequest(pref, getApplicationContext(), vListener);

                VolleyConnector.getInstance(MainApplication.this).getRequestQueue().add(r);
            } else {
                // Offline with a token: the user status is refreshed from local data. If the app
                // is set up, the caller gets onResponse with a null response and code 31;
                // otherwise routing is decided from the stored status.
                Utils.setUserStatus(getBaseContext());
                boolean resp = ORMConfig.getInstance(context).isAppSetUp();
                if (resp) {
                    vListener.onResponse(null, 31);
                } else {
                    RoutingManager.getInstance().RouteByStatus(context, MainApplication.this);
                }
            }
        }
    }

    public boolean isMultievent(){
        SharedPreferences pref = this.getSharedPreferences("", Context.MODE_PRIVATE);
        // Defaults to false when never written.
        return pref.getBoolean("ismultievent", false);
    }


    public String getTestPrivateEnvironment() {
        ApplicationInfo ai = null;
        try {
            // Reads the "isprivate" meta-data entry and returns its value as text. It returns
            // "true" when the entry is absent or the package cannot be found.
            ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData.get("isprivate" ) != null)

                return String.valueOf(ai.metaData.get("isprivate" ));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "true";
    }

    public String getEventId() {
        // The current event from ORMInfo wins and the stored "eventId" preference is the fallback,
        // so the result can be an empty string when neither is set.
        String event = ORMInfo.getInstance(this).getEventActual();
        if (event == null || event.equals("")) {
            event = Preferences.getString("eventId", "", this);
        }

        return event;
    }

    /**
     * Callbacks addressed to the application itself are ignored.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onResponse(Object response, int code) {

    }

    @Override
    public void onAppBackground() {
    }

    @Override
    public void onAppForeground() {
        // Each return to the foreground is reported to analytics with true.
        FirebaseAnalyticsManager.getInstance(getApplicationContext()).updateFirebaseOpenOrInstall(true);
    }
}

/*
 * Shows a searchable, time-filterable list of events read from the local store, refreshes it from
 * the server on each resume, and routes the user onward when an event is tapped. onResume draws
 * local data first through serviceCall/refreshAdapter, then queues a server request whose
 * ArrayList reply reaches onResponse, which redraws the list and calls refreshFilterUX.
 * mFilteredTimeEvent and mCategoryId are shared state that choose which store query fills the
 * adapter, whether from search, from the filter dialog (via onRefreshRequest) or from a refresh. A
 * tap queues cache requests for the event, then picks a route from the event's privacy flag, the
 * user's attendance and whether a full-screen banner exists. Banner screens started from the
 * fragment report back through onActivityResult with request code 1234.
 */
package com.jalnono.events.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalnono.banner.FullBannerActivity;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Translation;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMMenu;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.database.ORMevents;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.IRefreshFilterEventBack;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseAttendeeListener;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.manager.FirebaseMessagingManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.VolleyErrorModel;
import com.jalnono.eccore.services.AttendeesService;
import com.jalnono.eccore.services.BannerService;
import com.jalnono.eccore.services.EventsService;
import com.jalnono.eccore.services.LanguagesService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.SurveysService;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.events.fragment.adapter.EventsListAdapter;
import com.jalnono.main.MainActivity;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.main.fragment.RoutingManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Activities that contain this fragment must implement the
 * {@link EventsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link EventsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EventsFragment extends BaseFragment implements VolleyResponseListener, IRefreshFilterEventBack, IUserRegistrationBack {


    /**
     * Set to this fragment in onCreate.
     */
    private VolleyResponseListener listener;
    public static final String TAG = "EventsFragment";
    /**
     * Built in onCreateView from the inflater's context; the logout handler fetches its own
     * handler through getDatabaseHandler instead.
     */
    private DatabaseHandler mDatabaseHandler;
    /**
     * Backing list reused by refreshAdapter when there is no category: it is cleared and refilled
     * in place, so the adapter keeps getting the same list instance.
     */
    private ArrayList<Event> mEventsList = new ArrayList<>();
    /**
     * An empty string or null means no category; every list query first checks this to choose a
     * category-specific or an all-events store call.
     */
    private String mCategoryId = "";
    private ListView mListView;
    private EventsListAdapter mAdapter;
    /**
     * Time filter code passed to the ORMevents queries. onRefreshRequest sets PAST to 1, INCOMING
     * to 2, and ALL or anything else to 0. refreshFilterUX hides the filter menu item when the
     * code is 3 or -1.
     */
    private int mFilteredTimeEvent = 0;
    private OnFragmentInteractionListener mListener;
    /**
     * Assigned in onCreateOptionsMenu; menuFilterItem is the logout item and
     * menuSearchByFilterItem opens the time filter dialog.
     */
    private MenuItem menuFilterItem, menuSearchByFilterItem;
    /**
     * Both hold this fragment; they are handed out as callbacks to the filter dialog and to the
     * login prompt.
     */
    private IRefreshFilterEventBack mListenerBack;
    private IUserRegistrationBack mUserListenerBack;
    /**
     * Read once in onCreateView; the tap handler uses this value, null when no user is stored, to
     * pick the private-event route.
     */
    private User mUser;

    /**
     * Created with no explicit looper, so it posts to the thread that constructs the fragment; the
     * attendee error callback uses it to dismiss progress and show alerts.
     */
    final Handler mHandler = new Handler();

    public EventsFragment() {
        // Required empty public constructor

    }


    /**
     * Stores the category id in the arguments bundle; onCreate reads it back, and a null id comes
     * back as null, which the list queries treat as no category.
     */
    public static EventsFragment newInstance(String CategoryId) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_EVENT_WITH_CATEGORY, CategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onAttach runs before onCreate, so the host listener from onAttach is the one told about
        // fragment type 1 below.
        super.onCreate(savedInstanceState);
        hideActionbar(false);
        MainActivity activity = (MainActivity) getActivity();
        listener = this;
        if (getArguments() != null) {
            mCategoryId = getArguments().getString(StaticResources.FRAGMENT_EVENT_WITH_CATEGORY);
        }
        // Without this flag onCreateOptionsMenu is never called, so search, the filter dialog and
        // logout would be missing.
        setHasOptionsMenu(true);
        setActionBarStyle("-1", getContext());
        Utils.setStatusBarCustomColor(getActivity(), "-1");
        mListener.onFragmentInteraction(1);
        mListenerBack = this;
        mUserListenerBack = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        // The adapter starts empty and is filled later by refreshFilterUX, serviceCall and the
        // search listener.
        mListView = (ListView) rootView.findViewById(R.id.events_list);
        mDatabaseHandler = new DatabaseHandler(inflater.getContext());
        mAdapter = new EventsListAdapter(getContext());
        mListView.setAdapter(mAdapter);

        // Export database
        Utils.exportDatabase(getActivity());

        mUser = ORMUser.getInstance(getContext()).getUser();

        // Tap handler: starts cache requests for the event, marks it as the app's saved event,
        // then routes. Public events open a banner or the menu. Private events need a stored user
        // who is a known attendee, or a server check of attendance. With no user, a banner or a
        // login prompt is shown.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The item comes from the adapter currently bound to the list, so it matches
                // whatever search or time filter is applied.
                final Event event = ((EventsListAdapter) parent.getAdapter()).getItem(position);
                // The event's config supplies the isprivate string that selects the branch below.
                final EventConfig ec = ORMConfig.getInstance(view.getContext()).getConfigFromEvent(event.getId());
                //Inicio de peticiones

                SurveysService.getCachedEventHasSurveys(getContext(), null, event.getId());
                ORMCache.getInstance(view.getContext()).deleteCache("C_SESSIONS", event.getId());
                // getCachedRequest can return null, in which case nothing is queued; the same
                // check guards the language and banner requests.
                final CustomJsonArrayRequestContext getAttendeesRequest = AttendeesService.getCachedRequest(getContext(), null, event.getId());
                if (getAttendeesRequest != null)
                    VolleyConnector.getInstance(getContext()).addToRequestQueue(getAttendeesRequest);

                // The app object keeps the tapped event before any navigation, so screens opened
                // next can read it.
                MainApplication APP = ((MainApplication) MainApplication.getCurrent());
                APP.saveEvent(event);

                final CustomStringRequestContext languageRequest = LanguagesService.getCachedRequest(view.getContext(), null, event.getId());
                final CustomStringRequestContext banRequest = BannerService.getCachedRequest(view.getContext(), null, event.getId());
                if (languageRequest != null)
                    VolleyConnector.getInstance(view.getContext()).getRequestQueue().add(languageRequest);
                if (banRequest != null)
                    VolleyConnector.getInstance(view.getContext()).getRequestQueue().add(banRequest);

                // Volley requests run asynchronously, so this applies whatever language is stored
                // now, not the one the language request above will fetch.
                Translation.setLanguage(getContext());
                // Only the exact string "false" counts as public; any other value, including
                // "true", takes the private branch.
                if (ec.getIsprivate().equals("false")) {

                    // Marks the event as the current one before opening a banner or the menu.
                    ORMInfo.getInstance(getContext()).inserEventActual(event.getId());
                    // When at least one "full" banner exists, a random one is shown with event
                    // type 3, which onActivityResult turns into opening the menu.
                    if (ORMBanner.getInstance(getActivity()).getCountBannerWithType(event.getId(), "full") > 0) {

                        Banner randomBanner = ORMBanner.getInstance(getContext()).getRandomBanner(event.getId(), "full");
                        RoutingManager.getInstance().openBannerFullActivity(view.getContext(), randomBanner.getId(), event.getId(), 3);

                    } else {

                        // Offline, the menu opens only when a cached menu with at least one item
                        // exists; otherwise a no-connection alert is shown. Online, the menu opens
                        // directly.
                        if (!Utils.isOnline(getContext())) {
                            Menu menu = ORMMenu.getInstance(getContext()).getMenu(event.getId());
                            if (menu != null && menu.getItemList().size() > 0) {
                                RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2, true);
                            } else {
                                showAlertMessage(getString(R.string.error_no_connection), getActivity());
                            }
                        } else
                            RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2, true);
                    }
                } else {
                    // A logged-in user who is recorded locally as an attendee goes straight in;
                    // otherwise the server is asked.
                    if (mUser != null) {
                        if (ORMAttendee.getInstance(getContext()).isUserAttendee(mUser.getId(), event.getId())) {

                            ORMInfo.getInstance(getContext()).inserEventActual(event.getId());

                            // Started from the fragment with code 1234 and event type 2, so the
                            // result lands in this class's onActivityResult, which opens the menu.
                            if (ORMBanner.getInstance(getActivity()).getCountBannerWithType(event.getId(), "full") > 0) {

                                Banner randomBanner = ORMBanner.getInstance(getContext()).getRandomBanner(event.getId(), "full");

                                Intent bannerFullIntent = new Intent(view.getContext(), FullBannerActivity.class);
                                bannerFullIntent.putExtra("banner", randomBanner.getId());
                                bannerFullIntent.putExtra("eventType", 2);
                                bannerFullIntent.putExtra("eventId", event.getId());
                                bannerFullIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(bannerFullIntent, 1234);

                            } else
                                RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2, true);
                        } else {
                            //NO ES ATEENDEE.
                            showProgress(getString(R.string.please_wait), getString(R.string.retrieving_info));
                            // A progress dialog stays up until one of the three callbacks below
                            // dismisses it.
                            VolleyConnector.getInstance(view.getContext()).getRequestQueue().add(AttendeesService.getUserIdsRequest(view.getContext(), new VolleyResponseAttendeeListener() {

                                @Override
                                public void onError(VolleyError error) {
                                    // A failure with no network response, such as a timeout, only
                                    // dismisses progress and shows no message.
                                    String json = null;
                                    if (error.networkResponse == null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgress();
                                            }
                                        });
                                        return;
                                    }
                                    // The error body is decoded with the charset named in the
                                    // response headers; the alert then shows the fixed
                                    // user-not-allowed string.
                                    try {
                                        json = new String(
                                                error.networkResponse.data,
                                                HttpHeaderParser
                                                        .parseCharset(error.networkResponse.headers)
                                        );

                                        Gson gson = new Gson();
                                        VolleyErrorModel model = gson.fromJson(json, new TypeToken<VolleyErrorModel>() {
                                        }.getType());
                                        mHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                dismissProgress();
                                                showAlert(getActivity()
                                                        .getResources().getString(com.jalnono.eccore.R.string.error_user_not_allow));
                                            }
                                        });
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    dismissProgress();
                                }

                                @Override
                                public void onResponse(Object obj, int requestId) {
                                    dismissProgress();

                                    // Only a Boolean false counts as "not an attendee"; any other
                                    // reply object, including null, follows the allowed branch.
                                    // For example, a reply of Boolean.TRUE or a list of ids both
                                    // proceed.
                                    if (Boolean.FALSE.equals(obj)) {
                                        // A non-cancelable alert whose only button closes it, so
                                        // the user stays on the list.
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                                                .setMessage(getString(R.string.user_attendance_required))
                                                .setCancelable(false)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create().show();

                                    } else {
                                        // Inserto la información del nuevo evento en el modelo de datos ya que al menos el crece usuario es asistente de dicho evento
                                        ORMInfo.getInstance(view.getContext()).inserEventActual(event.getId());

                                        // Inserto la información del nuevo evento en el modelo de datos ya que al menos el crece usuario es asistente de dicho evento
                                        ORMInfo.getInstance(getContext()).inserEventActual(event.getId());

                                        // Copies the current event id, read back from ORMInfo,
                                        // onto the stored user as the event they are logged into.
                                        ORMUser.getInstance(getContext()).getUser().setEventLoggedIn(ORMInfo.getInstance(view.getContext()).getEventActual());
                                        // Anonymous chat sign-in tied to this user and event; the
                                        // callbacks are empty, so its outcome does not affect
                                        // navigation.
                                        FirebaseManager.getInstance().SignAnonymouslyWithUser(ORMInfo.getInstance(view.getContext()).getEventActual(),
                                                mUser, getActivity(), new IChatLoggin() {
                                                    @Override
                                                    public void onChatLoggedOK(FragmentActivity activity) {

                                                    }

                                                    @Override
                                                    public void onChatLoggedKO() {

                                                    }

                                                    @Override
                                                    public void onTokenGot(String token) {

                                                    }
                                                });


                                        //AÑADIMOS Y LUEGO REFRESCAMOS EL MENÚ.


                                        VolleyConnector.getInstance(view.getContext()).getRequestQueue().add(MenuService.getRequest(view.getContext(), new VolleyResponseListener() {
                                            // Runs after the menu for the current event has been
                                            // fetched from the menu URL in that event's config.
                                            // Navigation happens only here: a full banner with
                                            // code 1234 and type 2, or else the menu directly.
                                            @Override
                                            public void onResponse(Object JSON, int from) {
                                                System.out.println("  LOG: onResponse MenuService desde eventsFrag,et");
                                                if (ORMBanner.getInstance(getActivity()).getCountBannerWithType(event.getId(), "full") > 0) {

                                                    Banner randomBanner = ORMBanner.getInstance(getContext()).getRandomBanner(event.getId(), "full");

                                                    Intent bannerFullIntent = new Intent(view.getContext(), FullBannerActivity.class);
                                                    bannerFullIntent.putExtra("banner", randomBanner.getId());
                                                    bannerFullIntent.putExtra("eventType", 2);
                                                    bannerFullIntent.putExtra("eventId", event.getId());
                                                    bannerFullIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivityForResult(bannerFullIntent, 1234);


                                                } else
                                                    RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2, true);

                                            }

                                            // A failed menu fetch leaves the user on the list with
                                            // progress already dismissed and no message.
                                            @Override
                                            public void onError(String message) {

                                            }
                                        }, ORMConfig.getInstance(view.getContext()).getConfigFromEvent(ORMInfo.getInstance(view.getContext()).getEventActual()).getMenuurl(), ORMInfo.getInstance(view.getContext()).getEventActual()));
                                    }

                                }
                            }, event.getId()));


                        }
                    } else {

                        // No stored user: a full banner is shown with event type 1.
                        if (ORMBanner.getInstance(getActivity()).getCountBannerWithType(event.getId(), "full") > 0) {
                            Banner randomBanner = ORMBanner.getInstance(getContext()).getRandomBanner(event.getId(), "full");
                            Intent bannerFullIntent = new Intent(getActivity(), FullBannerActivity.class);
                            bannerFullIntent.putExtra("banner", randomBanner.getId());
                            bannerFullIntent.putExtra("eventType", 1);
                            bannerFullIntent.putExtra("eventId", event.getId());
                            bannerFullIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Started through the activity with code 12358, so the result goes to
                            // the host activity's onActivityResult, not this fragment's.
                            getActivity().startActivityForResult(bannerFullIntent, 12358);
                        } else {
                            // Prompts for login with this fragment as the callback; its
                            // onUserRegistrationRequestWithEventId opens the login fragment for
                            // this event.
                            showUserAlertForLoginWithEventId(mUserListenerBack, getActivity(), event.getId());
                        }

                    }

                }

                long time = System.currentTimeMillis();
            }
        });
        // Reads the app's manifest meta-data bundle; lookup or null failures are logged and bundle
        // stays null.
        Bundle bundle = null;
        try {
            ApplicationInfo ai = getActivity().getPackageManager()
                    .getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            bundle = ai.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        setActionBarStyle("-1");
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1234 is handled here, and only with RESULT_OK; banners started through the
        // activity (code 12358) never reach this method.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {

                // With RESULT_OK the data intent is read without a null check. A missing eventType
                // defaults to 0, which matches no branch, so nothing opens.
                int eventType = data.getIntExtra("eventType", 0);
                String eventId = data.getStringExtra("eventId");

                // Type 1 opens login for the event; types 2 and 3 both open the main activity on
                // the menu.
                if (eventType == 1) {
                    RoutingManager.getInstance().openLoginFragment(getFragmentManager(), eventId);
                } else if (eventType == 2) {
                    RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2, true);
                } else if (eventType == 3) {
                    RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2, true);
                }

            }

        }

    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        // The items are looked up by id from the inflated main menu; refreshFilterUX must run
        // after this because it toggles menuSearchByFilterItem.
        inflater.inflate(R.menu.main, menu);
        LayoutInflater mInflaterSearch;
        mInflaterSearch = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem myActionMenuItem = menu.findItem(R.id.s_action_search);
        menuSearchByFilterItem = menu.findItem(R.id.s_action_filterbytime);
        menuFilterItem = menu.findItem(R.id.s_action_filter);

        refreshFilterUX();

        // The logout item is shown only when a user is stored, with its icon tinted for the "-1"
        // style.
        if (ORMUser.getInstance(getContext()).getUser() != null) {
            menuFilterItem.setIcon(Styles.getInstance()
                    .getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_logout), "-1", getContext()));
            menuFilterItem.setVisible(true);
        } else menuFilterItem.setVisible(false);
        menuSearchByFilterItem.setIcon(Styles.getInstance()
                .getDrawableBarTintColorEvent(getResources().getDrawable(com.jalnono.eccore.R.drawable.ic_filter_list_black_24dp), "-1", getContext()));

        // Opens the filter dialog preset to the current code; the chosen filter returns through
        // onRefreshRequest on mListenerBack. Returning false leaves the click to the normal menu
        // handling.
        menuSearchByFilterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                EventsFilterFragment eventFilterFragment = EventsFilterFragment.newInstance(mFilteredTimeEvent);
                eventFilterFragment.setlistener(mListenerBack);
                // Show DialogFragment
                eventFilterFragment.show(
                        getActivity().getSupportFragmentManager(), "EventFilterFragment");
                return false;
            }
        });
        menuFilterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Logout order: drop push topic subscriptions, clear local data, sign out of
                // Firebase and sign back in anonymously, then clear the app's saved event before
                // navigating.
                FirebaseMessagingManager.getInstance().unSubscribreToAllEvents(getActivity());

                DatabaseHandler mDatabaseHandler = getDatabaseHandler(getContext());
                mDatabaseHandler.dologout(getActivity(), MainApplication.getCurrent().isMultievent());


                //clean user FIREBASE
                FirebaseManager.getInstance().signOut();
                FirebaseManager.getInstance().SignAnonymouslyWithOutUser();

                MainApplication APP = ((MainApplication) MainApplication.getCurrent());
                APP.clearEvent();

                //go to main event or the login form
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
                // Routing by stored status: 0, 1, 5 and 6 open login with 1; 3, 4, 8 and 9 open
                // the events screen. Any other value, including the -1 default when the key is
                // absent, navigates nowhere, though the logout item is still hidden.
                int globalstatus = sharedPreferences.getInt("globalstatus", -1);

                if (globalstatus == 1) {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);
                } else if (globalstatus == 4) {
                    RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                } else if (globalstatus == 0) {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);
                } else if (globalstatus == 3) {
                    RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                } else if (globalstatus == 5) {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);
                } else if (globalstatus == 6) {
                    RoutingManager.getInstance().openMainActivityAndLogin(getActivity(), 1);
                } else if (globalstatus == 8) {
                    RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                } else if (globalstatus == 9) {
                    RoutingManager.getInstance().openMainActivityAndEvents(getActivity());
                }

                menuFilterItem.setVisible(false);
                return false;
            }
        });


        // Sets the "events" title and hides the menu icon on the support action bar.
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("events", "-1", mActionBar, 2);
        hideMenuIcon(mActionBar);
        myActionMenuItem.setVisible(true);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        // The two checks together cover API 21 and above; setBackgroundTintList needs API 21, so
        // older devices keep the default background.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
            searchView.setBackgroundTintList(getContext().getResources()
                    .getColorStateList(R.color.colorQR));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            searchView.setBackgroundTintList(getContext().getResources()
                    .getColorStateList(R.color.colorQR));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("search query submit");
                return false;
            }

            @Override
            //Se produce cada vez que se escribe en el campo buscador
            public boolean onQueryTextChange(String s) {
                // Every keystroke re-queries the store with the typed text and the current time
                // filter. For example, typing "a" with category "7" and filter 1 calls
                // getEventsListByNameByCategoryIdByTime("a", "7", 1).
                if (mCategoryId != null && !mCategoryId.equals("")) {
                    mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsListByNameByCategoryIdByTime(s, mCategoryId, mFilteredTimeEvent));
                } else {
                    mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsListByNameByTime(s, mFilteredTimeEvent));
                }
                return false;
            }
        });

        setSearchView(searchView, "-1");
        // The custom action bar view is hidden while the search field is open and restored on
        // close; returning false from onClose keeps SearchView's default collapse.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionBar.setDisplayShowCustomEnabled(false);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mActionBar.setDisplayShowCustomEnabled(true);
                return false;
            }
        });

    }

    /**
     * Returns no value; it sets mFilteredTimeEvent and the adapter content. When the config flag
     * is TRUE the code is 0; otherwise the store picks it for the category. Codes 0, 1 and 2
     * reload the list and show the filter item. 3 and -1 hide it without reloading. Any other
     * code, for example 5, shows the item and leaves the list as it is.
     */
    private void refreshFilterUX() {
        // Pick the time filter and decide whether the filter menu item is shown
        if (Boolean.TRUE.equals(AppConfig.SHOW_ALL_EVENTS_BY_DEFAULT)) {
            mFilteredTimeEvent = 0;
        } else {
            mFilteredTimeEvent = ORMevents.getInstance(getContext()).getWhichEventsListToShowWithCategory(mCategoryId);
        }
        if (mFilteredTimeEvent != 3 && mFilteredTimeEvent != -1) {
            if (mFilteredTimeEvent == 2) {
                mAdapter.refresh(
                        ORMevents.getInstance(getContext()).getEventsListPastOrIncoming(2, mCategoryId));
            } else if (mFilteredTimeEvent == 0) {
                mAdapter.refresh(
                        ORMevents.getInstance(getContext()).getEventsListPastOrIncoming(0, mCategoryId));
            } else if (mFilteredTimeEvent == 1) {
                mAdapter.refresh(
                        ORMevents.getInstance(getContext()).getEventsListPastOrIncoming(1, mCategoryId));
            }
            menuSearchByFilterItem.setVisible(true);

        } else {
            menuSearchByFilterItem.setVisible(false);
        }

    }


    /**
     * Local data is drawn first so the list is never blank while waiting. Only when online are the
     * config's event ids, formatted into one string, sent to the server, with this fragment as the
     * listener for onResponse.
     */
    private void serviceCall(ArrayList<String> aList) {
        refreshAdapter();
        if (Utils.isOnline(getContext())) {

            VolleyConnector.getInstance(getContext()).getRequestQueue().add(EventsService.getEventListByIdRequest(getActivity(), this, Utils.getFormattedString(aList)));
        }
    }

    /**
     * With a category, the category's events are shown; if it has none, a non-cancelable alert
     * opens SplashActivity on OK. Without a category, the filter code is recomputed, and the list
     * is replaced only when the query returns at least one event, so an empty result keeps the
     * previous rows.
     */
    public void refreshAdapter() {
        if (mCategoryId != null && !mCategoryId.equals("")) {
            mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId));
            if (ORMevents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId).size() == 0) {
                new AlertDialog.Builder(getContext())
                        .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(getContext().getResources().getString(R.string.error_no_events_founds))
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(getContext(),
                                        SplashActivity.class);
                                getActivity().startActivity(intent);

                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            mFilteredTimeEvent = ORMevents.getInstance(getContext()).getWhichEventsListToShowWithCategory(mCategoryId);
            ArrayList<Event> mlist = ORMevents.getInstance(getContext()).getEventsListPastOrIncoming(mFilteredTimeEvent, mCategoryId);
            if (mlist.size() > 0) {
                if (mEventsList != null) {
                    mEventsList.clear();
                } else
                    mEventsList = new ArrayList<>();
                mEventsList.addAll(mlist);
                if (mAdapter != null) {
                    mAdapter.refresh(mEventsList);
                } else {
                    mAdapter = new EventsListAdapter(getContext());
                    mAdapter.refresh(mEventsList);
                }
            }

        }
        // Rebinds the adapter, which may have been created just above.
        mListView.setAdapter(mAdapter);


    }

    /**
     * The Uri is ignored; the host is told fragment type 1 when a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(1);
        }

    }

    @Override
    public void onResume() {
        // Registration here is paired with unregistration in onPause; unregistering a receiver
        // that was never registered throws IllegalArgumentException, so the two must stay
        // balanced.
        serviceCall(ORMConfig.getInstance(getContext()).getEventList());
        getActivity().registerReceiver(chatBroadcastReceiver, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(chatBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise it stays
        // null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onError(String error) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object JSON, int from) {
        // Only ArrayList replies are handled; any other object is ignored. refreshFilterUX runs
        // last, so for codes 0, 1 and 2 its time-filtered list replaces the rows set just above.
        if (JSON instanceof ArrayList)

        {
            dismissProgress();
            if (mCategoryId != null && !mCategoryId.equals("")) {
                if (ORMevents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId).size() == 0) {
                    new AlertDialog.Builder(getContext())
                            .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                            .setMessage(getContext().getResources().getString(R.string.error_no_events_founds))
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)

                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(),
                                            SplashActivity.class);
                                    getActivity().startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();

                } else {

                    mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsListByCategoryId(mCategoryId));
                }
            } else {
                mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsList());
            }
            refreshFilterUX();
        }
    }

    @Override
    public void onRefreshRequest(String filterEvent) {
        // Any string other than PAST, INCOMING or ALL falls back to code 0, like ALL; menu item
        // visibility is not changed here.
        if (filterEvent.equals("PAST")) {
            mFilteredTimeEvent = 1;
            mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsListPastOrIncoming(mFilteredTimeEvent, mCategoryId));
        } else if (filterEvent.equals("INCOMING")) {
            mFilteredTimeEvent = 2;
            mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsListPastOrIncoming(mFilteredTimeEvent, mCategoryId));
        } else if (filterEvent.equals("ALL")) {
            mFilteredTimeEvent = 0;
            mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsListPastOrIncoming(mFilteredTimeEvent, mCategoryId));
        } else {
            mFilteredTimeEvent = 0;
            mAdapter.refresh(ORMevents.getInstance(getContext()).getEventsListPastOrIncoming(mFilteredTimeEvent, mCategoryId));
        }

    }

    @Override
    public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
        // The context argument is not used; the login fragment opens in the host activity's
        // support fragment manager for the given event.
        RoutingManager.getInstance().openLoginFragment(getActivity().getSupportFragmentManager(), eventId);
    }

    @Override
    public void onUserRegistrationRequest(Context context) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * This fragment always sends 1 as the fragment type.
         */
        void onFragmentInteraction(int fragmentType);
    }

    /**
     * On the unread-message broadcast it only creates an adapter when none exists; the list is not
     * refreshed or rebound.
     */
    private BroadcastReceiver chatBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter == null)
                mAdapter = new EventsListAdapter(getContext());
        }
    };
    /**
     * The action string this receiver is registered for in onResume.
     */
    IntentFilter filter = new IntentFilter("com.jalnono.newmessagenotread");


}

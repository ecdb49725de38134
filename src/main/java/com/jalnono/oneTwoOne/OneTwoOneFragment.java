/*
 * Shows an event's one-to-one web page inside a WebView, logged in automatically. newInstance
 * stores the event id and a web path as arguments, and onCreate reads them back. onCreateView
 * opens a progress dialog and builds an autologin URL from the event's configured base (or a fixed
 * default host), that web path, and the stored user's id and token. It loads the URL with bearer
 * and signature headers, and the dialog closes when the page finishes or fails. The options menu
 * sets the title and points the action-bar button at the menu screen; onMenuClicked leaves through
 * RoutingManager instead.
 */
package com.jalnono.oneTwoOne;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.fragment.MenuFragment;
import com.jalnono.main.fragment.RoutingManager;

import java.util.HashMap;
import java.util.Map;

public class OneTwoOneFragment extends BaseFragment implements IMenuIconActionBar {
    public static final String TAG = "OneTwoOneFragment";
    private WebView tabWebView;
    LayoutInflater mInflater;
    private String mEventId;
    private Context mContext;
    private String mUrlWeb;
    /**
     * Created in onCreateView; the web client callbacks and onDestroyView dismiss it.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment OneTwoOneFragment.
     */
    public static OneTwoOneFragment newInstance(String event_id, String url_web) {
        // The values go into the arguments bundle rather than fields, so they survive when the
        // system re-creates the fragment; onCreate reads them back.
        OneTwoOneFragment fragment = new OneTwoOneFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_EVENTID, event_id);
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB, url_web);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this constructor, so every input must come from
     * the arguments bundle.
     */
    public OneTwoOneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mEventId and mUrlWeb stay null, and both are used later for the
        // config lookup, styling and the URL.
        if (getArguments() != null) {

            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB);

        }

        // Analytics, action bar visibility and styling are all keyed by the event id, so they run
        // after the arguments are read.
        setFirebaseAnalitycs(mEventId,"");
        hideActionbar(false);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        setActionBarStyle(mEventId,getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.fragment_one_two_one, container, false);


        tabWebView = (WebView) view.findViewById(R.id.onetwoone_webview);
        tabWebView.getSettings().setJavaScriptEnabled(true);


        //      SHOW PROGRES BAR
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.show();
        // The custom layout replaces the default dialog content, and setCancelable(true) lets the
        // user close it with back.
        mProgressDialog.setContentView(R.layout.custom_progress_dialog);
        mProgressDialog.setCancelable(true);

        mContext = getContext();
        // Each time the view is built, the cache entry stored under "C_ONE" for this event is
        // deleted.
        ORMCache.getInstance(getActivity()).deleteCache("C_ONE",mEventId);

        // Both callbacks dismiss the dialog, so it closes on success and on error; on error the
        // description is also shown as a toast.
        tabWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();

                mProgressDialog.dismiss();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressDialog.dismiss();
            }
        });
        EventConfig objEventConfig = ORMConfig.getInstance(getContext()).getConfigFromEvent(mEventId);

        String url = "";
        String wL = "";
        // The base is the event's wl value plus "/api/v1/" when it is set and non-empty, e.g. wl
        // "W" gives "W/api/v1/"; otherwise the fixed default host is used.
        if (objEventConfig != null && objEventConfig.getWl() != null && !objEventConfig.getWl().equals("")) {
            wL = objEventConfig.getWl() + "/api/v1/";
        } else {
            wL = "https://api.eventsapp.example/";
        }

        User objUser = ORMUser.getInstance(getContext()).getUser();
         // getUser must return a user here, since its id and token are put into the query string.
         url = String.format("%s/onetoone/autologin/%s/?user_id=%s&user_token=%s", wL, mUrlWeb, objUser.getId(), objUser.getUser_token());

        Map<String, String> addHeaders = new HashMap<String, String>();

        // The "signature" header takes the "aut" preference, which is empty when that preference
        // was never saved; "authorization" carries the stored token as a Bearer value.
        String token = Preferences.getString("aut", "", mContext);
        String autToken = ORMToken.getInstance(mContext).getToken();

        addHeaders.put("authorization", "Bearer " + autToken);
        addHeaders.put("signature", token);


        // The headers are sent with this first request only.
        tabWebView.loadUrl(url,addHeaders);


        return view;
    }



    @Override
    public void onDestroyView() {
        // Dismissed here too, so the dialog does not outlive the view when no web callback
        // arrives.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.jalnono.eccore.R.menu.main, menu);

        MenuItem itemMenuFilter = menu.findItem(R.id.s_action_filter);
        final ActionBar mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        setTitle("121",mEventId,mActionBar,0);

        // The custom action-bar button hides the bar and swaps content_frame to a new
        // MenuFragment.
        ImageView imgBtn = (ImageView) mActionBar.getCustomView().findViewById(com.jalnono.eccore.R.id.action_bar_btn);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuFragment fragment = MenuFragment.newInstance(false);
                mActionBar.hide();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "menuFragment.TAG").commit();
            }
        });
        setMenuIcon(mActionBar, this);

        // The shared main menu includes a filter item that this screen hides.
        itemMenuFilter.setVisible(false);

    }

    @Override
    public void onMenuClicked() {
        // State is saved before the fragment is removed; any exception is printed and swallowed,
        // so a failure leaves the current screen showing.
        try {
            saveState(StaticResources.STATE_MENU);
            getFragmentManager().beginTransaction().remove(this).commit();
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            RoutingManager.getInstance().openMenuFragment(getFragmentManager());
        }catch ( Exception e){
            e.printStackTrace();
        }


    }




}

/*
 * Fragment that loads the URL it was created with into a WebView, with a progress dialog until the
 * page finishes or fails, and a toast showing the error description on failure. newInstance stores
 * the event id and URL as arguments, onCreate reads them, and onCreateView loads the page. The
 * action-bar menu icon chooses where to go next from stored preference flags and, for a non-empty
 * event id, that event's config: login, category events, events list or the menu fragment.
 */
package com.jalnono.web;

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
import android.widget.Toast;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.main.fragment.RoutingManager;

public class PasswordForgottenFragment extends BaseFragment implements IMenuIconActionBar{
    public final static String TAG = "PasswordForgottenFragment";

    LayoutInflater mInflater;

    private String mEventId;
    private String mUrlWeb;

    private WebView tabWebView;
    private ProgressDialog mProgressDialog;

    /**
     * param1 is the event id and param2 the URL; they are kept in the arguments bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static PasswordForgottenFragment newInstance(String param1, String param2) {
        PasswordForgottenFragment fragment = new PasswordForgottenFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_WEB_EVENTID, param1);
        args.putString(StaticResources.FRAGMENT_WEB_PARAM_WEB, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, both fields stay null and that null URL is what onCreateView loads.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_WEB_EVENTID);
            mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_WEB_PARAM_WEB);
        }

        setFirebaseAnalitycs(mEventId, "");

        hideActionbar(false);

        setActionBarStyle(mEventId, getContext());

        // Required so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        LayoutInflater Inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // The shared main menu is reused with its search and filter items hidden.
        MenuItem item1 = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem item2 = menu.findItem(com.jalnono.main.R.id.s_action_filter);

        item1.setVisible(false);
        item2.setVisible(false);


        // Passing this as the listener routes icon taps to onMenuClicked below.
        setMenuIcon(((AppCompatActivity) getActivity()).getSupportActionBar(), this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Dismissed when the view goes away, because the dialog belongs to the view that was
        // loading.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(com.jalnono.main.R.layout.fragment_one_two_one, container, false);

        tabWebView = (WebView) view.findViewById(com.jalnono.main.R.id.onetwoone_webview);
        tabWebView.getSettings().setJavaScriptEnabled(true);

        // A new dialog is created for each created view, so every reload of the view shows the
        // spinner until its page finishes or fails.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.show();
        mProgressDialog.setContentView(com.jalnono.main.R.layout.custom_progress_dialog);
        mProgressDialog.setCancelable(true);

        tabWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // The description comes from the WebView's load error and is shown briefly before
                // the spinner is removed.
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT)
                        .show();

                mProgressDialog.dismiss();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressDialog.dismiss();
            }
        });

        tabWebView.loadUrl(mUrlWeb);

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();

        return view;
    }



    @Override
    public void onMenuClicked() {

        Utils.setUserStatus(getActivity());
        // All three flags are read from the same preferences file and default to false when
        // absent.
        boolean isprivate = getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("ISPRIVATE", false);
        boolean ismultievent = getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("ismultievent", false);
        boolean hasCategories = getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("hasCategories", false);

        // Example: isprivate false, event id "42", that event's config isprivate "true",
        // ismultievent true and hasCategories false lead to openEventsFragment with an empty
        // string argument.
        if(isprivate) {
            RoutingManager.getInstance().openLoginFragment(getFragmentManager(), mEventId);
        } else {
            // An empty event id skips the config lookup and goes straight to login.
            if (!mEventId.equals("")) {
                // The event's privacy setting is stored as text, so it is compared to the string
                // "true".
                if (ORMConfig.getInstance(getContext()).getConfigFromEvent(mEventId).getIsprivate().equals("true")) {
                    if (ismultievent) {
                        if (hasCategories) {
                            RoutingManager.getInstance().openCategoryEventsFragment(getFragmentManager(), getActivity());
                        } else {
                            RoutingManager.getInstance().openEventsFragment(getFragmentManager(), "", getActivity());
                        }
                    } else {
                        RoutingManager.getInstance().openLoginFragment(getFragmentManager(), mEventId);
                    }
                } else {
                    if(hasCategories){
                        RoutingManager.getInstance().openCategoryEventsFragment(getFragmentManager(), getActivity());
                    } else {
                        RoutingManager.getInstance().openMenuFragment(getFragmentManager());
                    }
                }
            } else {
                RoutingManager.getInstance().openLoginFragment(getFragmentManager(), mEventId);
            }
        }

    }

}

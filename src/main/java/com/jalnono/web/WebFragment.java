/*
 * Fragment that shows a web page for an event in a WebView; the event id and URL are passed as
 * arguments through newInstance. The WebView gets JavaScript, DOM storage, app cache, zoom and
 * restricted file access, and on Lollipop and later it blocks mixed content. A progress dialog
 * stays up until the page finishes or fails. Links are handled by scheme: mailto opens a mail app,
 * tel opens the dialer, and anything else loads in the same WebView; downloads go to an external
 * viewer. The menu icon saves the menu state and opens the main activity on menu 2.
 */
package com.jalnono.web;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.main.fragment.RoutingManager;

public class WebFragment extends BaseFragment implements IMenuIconActionBar {
    public final static String TAG = "WebFragment";

    LayoutInflater mInflater;

    private String mEventId;
    private String mUrlWeb;

    private WebView tabWebView;
    private ProgressDialog mProgressDialog;

    /**
     * param1 is the event id and param2 the URL; both are stored in the arguments bundle so they
     * survive when the fragment is recreated.
     */
    public static WebFragment newInstance(String param1, String param2) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_WEB_EVENTID, param1);
        args.putString(StaticResources.FRAGMENT_WEB_PARAM_WEB, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, both fields stay null and onCreateView loads a null URL.
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_WEB_EVENTID);
            mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_WEB_PARAM_WEB);
        }

        setFirebaseAnalitycs(mEventId, "");

        hideActionbar(false);

        setActionBarStyle(mEventId, getContext());

        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        LayoutInflater Inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Search and filter items of the shared main menu are hidden on this screen.
        MenuItem item1 = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem item2 = menu.findItem(com.jalnono.main.R.id.s_action_filter);

        item1.setVisible(false);
        item2.setVisible(false);

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("", mEventId, ab, 0);

        setMenuIcon(ab, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Dismissed with the view so the dialog does not outlive the page it was covering.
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
        // Content and file access are allowed, but pages from file URLs may not read other files
        // or other origins.
        tabWebView.getSettings().setAllowContentAccess(true);
        tabWebView.getSettings().setAllowFileAccess(true);
        tabWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        tabWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // With LOAD_DEFAULT, cached resources are used as their HTTP cache headers allow and are
        // fetched from the network otherwise.
        tabWebView.getSettings().setAppCacheEnabled(true);
        tabWebView.getSettings().setDomStorageEnabled(true);
        tabWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        tabWebView.getSettings().setBuiltInZoomControls(true);
        tabWebView.getSettings().setSupportZoom(true);
        tabWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21. NEVER_ALLOW stops an https page from
        // loading http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        tabWebView.getSettings().setDomStorageEnabled(true);

        // The spinner is shown with a custom layout and can be cancelled with back; the WebView
        // client dismisses it when the page finishes or fails.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.show();
        mProgressDialog.setContentView(com.jalnono.main.R.layout.custom_progress_dialog);
        mProgressDialog.setCancelable(true);

        tabWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                try {
                    Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mProgressDialog.dismiss();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressDialog.dismiss();
            }
        });

        // Downloads are handed to any app that can view the URL, and NEW_TASK starts that app in
        // its own task.
        tabWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 1234);
            }
        });

        // This client dismisses the dialog whether the page finishes or fails, so the spinner
        // never stays up over a failed page.
        tabWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressDialog.dismiss();
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressDialog.dismiss();
            }

            // Returning true in every branch marks the URL as handled. Ordinary links are loaded
            // by hand into this WebView, so they join its history. If no app handles a mailto or
            // tel link, the exception is only logged and the current page stays.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        startActivity(mailIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // The page is loaded without extra headers, after the settings and clients above are in
        // place so they apply to this first request.
        tabWebView.loadUrl(mUrlWeb);

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("web", mEventId, ab, 0);

        return view;
    }



    @Override
    public void onMenuClicked() {

        // The menu state is saved before routing so that the main activity opens on menu 2.
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
    }

}

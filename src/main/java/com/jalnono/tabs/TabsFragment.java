/*
 * Renders an info tab's HTML in a WebView hosted by the main activity. The caller creates the
 * fragment with newInstance and must pass the tab through setTabContent before the view is built,
 * because onCreateView reads mTabContent only then. onCreate takes the event id from the
 * application, styles the action bar and enables the options menu. onCreateOptionsMenu hides
 * search and filter and installs the menu icon, whose click reaches onMenuClicked and routes back
 * to the main activity's menu.
 */
package com.jalnono.tabs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.main.MainApplication;
import com.jalnono.main.fragment.RoutingManager;

/**
 * Shows an info tab's HTML inside MainActivity, as TabsActivity does in its own screen: the header
 * image above the content, mailto and tel links handed to the device. Without tab data it shows
 * the "no data" alert.
 */
public class TabsFragment extends BaseFragment implements IMenuIconActionBar {

    public static final String TAG = "TabsFragment";

    private Tabs mTabContent;
    private String mEventId;

    public static TabsFragment newInstance() {
        return new TabsFragment();
    }

    public void setTabContent(Tabs tabs) {
        mTabContent = tabs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because both onCreateOptionsMenu and the action bar styling need the event id.
        mEventId = MainApplication.getCurrent().getEventId();
        hideActionbar(false);
        setActionBarStyle(mEventId, getContext());
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem item1 = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem item2 = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        item1.setVisible(false);
        item2.setVisible(false);

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("tabs", mEventId, ab, 0);
        setMenuIcon(ab, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.jalnono.main.R.layout.fragment_tabs_content, container, false);
        WebView tabContent = (WebView) view.findViewById(com.jalnono.main.R.id.tabs_content_webview);

        // With no tab the alert is shown and the empty web view is returned, with no client or
        // page set.
        if (mTabContent == null) {
            showAlertMessage(getString(R.string.no_data_available), getContext());
            return view;
        }

        tabContent.getSettings().setJavaScriptEnabled(true);
        tabContent.setWebViewClient(new WebViewClient() {
            // Returning true in every branch keeps the WebView from navigating on its own. mailto
            // links open a send-to intent, tel links open the dialer without placing a call, and
            // all other URLs are loaded into this same view. When no app handles the intent, the
            // exception is printed and the page stays as it is.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        String data = mTabContent.getContent();
        // The wrapper is added only when a header image is set, meaning non-null and non-empty.
        // For example, content "<p>Hi</p>" with image "h.png" becomes a page with h.png at full
        // width above a 10px-padded div holding the paragraph. The viewport meta fixes the scale
        // at 1.0 and the zero margins let the image span the screen. Without an image the content
        // is loaded unchanged.
        if (mTabContent.getHeaderImage() != null && !mTabContent.getHeaderImage().equals("")) {
            data = "<html><head>" +
                    "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" " +
                    "name=\"viewport\" />" +
                    "<style type=\"text/css\">" +
                    "html,body{margin:0; padding:0; width:100%; height:100%} " +
                    "#app-header{width:100%}" +
                    "</style>" +
                    "</head>" +
                    "<body><img id=\"app-header\" src=\"" + mTabContent.getHeaderImage() + "\" />" +
                    "<div style=\"padding: 10px;\"> " + data + " </div>" +
                    "</body></html>";
        }
        // No base URL is given, so the header image and links need absolute addresses to resolve.
        tabContent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        return view;
    }

    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
    }
}

/*
 * Renders a tab's HTML content in a WebView; the content arrives as a serialized Tabs object under
 * the "sss" extra. When the tab has a header image, the content is wrapped in a full page that
 * shows the image above a padded block of text. A progress dialog stays up until the page finishes
 * or fails, and onDestroy dismisses it if it is still showing. Links are handled by scheme: mailto
 * opens a mail app, tel opens the dialer, and anything else loads in the same WebView; downloads
 * go to any app that can view the URL. Back walks the WebView history first and then returns to
 * the main activity's menu 2, as the action-bar menu icon also does.
 */
package com.jalnono.tabs;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.main.fragment.RoutingManager;

public class TabsActivity extends BaseActivity implements IMenuIconActionBar {

    /**
     * Tab received from the launching intent; when it is null, no page is built and only a
     * connection-error alert is shown.
     */
    private Tabs mTabContent;
    private String mEventId;
    /**
     * Stays null when no tab content arrived, which is why onKeyDown checks it before asking for
     * history.
     */
    private WebView tabContent;

    /**
     * Created only when there is tab content, so onDestroy checks it for null.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEventId = extras.getString("eventId");
            mTabContent = (Tabs) extras.getSerializable("sss");
        }
        if (mTabContent != null) {
            // The dialog is shown with a custom spinner layout and can be cancelled with back; the
            // WebView client dismisses it once the page finishes or fails.
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.show();
            mProgressDialog.setContentView(com.jalnono.main.R.layout.custom_progress_dialog);
            mProgressDialog.setCancelable(true);

            setActionBarStyle(mEventId, this);
            ActionBar ab = getSupportActionBar();
            setTitle("tabs", mEventId, ab, this, mTabContent.getId());

            tabContent = (WebView) findViewById(R.id.tab_webview);
            // Content and file access are allowed, but pages loaded from file URLs may not read
            // other files or other origins.
            tabContent.getSettings().setAllowContentAccess(true);
            tabContent.getSettings().setAllowFileAccess(true);
            tabContent.getSettings().setAllowFileAccessFromFileURLs(false);
            tabContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
            tabContent.getSettings().setJavaScriptEnabled(true);
            tabContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            tabContent.getSettings().setDomStorageEnabled(true);
            tabContent.getSettings().setBuiltInZoomControls(true);
            tabContent.getSettings().setSupportZoom(true);
            // Downloads are not saved here; the URL is handed to an external viewer, and NEW_TASK
            // starts that viewer in its own task.
            tabContent.setDownloadListener(new DownloadListener() {

                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 1234);
                }
            });
            tabContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Dismissing on error as well keeps the spinner from covering a page that
                    // never finishes.
                    mProgressDialog.dismiss();
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mProgressDialog.dismiss();
                }

                // Returning true in every branch tells the WebView the app handled the URL.
                // Ordinary links are loaded here by hand, which keeps them in this WebView's back
                // history. If no app handles a mailto or tel link, the exception is only logged
                // and the current page stays.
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

            if (mTabContent != null) {
                String data = mTabContent.getContent();
                // Example: header image "h.png" and content "<p>Hi</p>" give a page whose img with
                // id app-header spans the full width, followed by a div with 10px padding holding
                // "<p>Hi</p>". The viewport meta fixes the width to the device and turns off user
                // scaling. An empty or null header leaves the raw content unchanged.
                if (mTabContent.getHeaderImage() != null && !mTabContent.getHeaderImage().equals("")) {
                    try {
                        data = "<html><head>" +
                                "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" " +
                                "name=\"viewport\" />" +
                                "<style type=\"text/css\">" +
                                "html,body{margin:0; padding:0; width:100%; height:100%} " +
                                "#app-header{width:100%}" +
                                "</style>" +
                                "</head>" +
                                "<body><img id=\"app-header\" src=\" " + mTabContent.getHeaderImage() + "\" />" +
                                "<div style=\"padding: 10px;\"> " + data + " </div>" +
                                "</body></html>";
                    } catch (Exception e) {

                    }
                }
                // With a null base URL, relative links and image paths in the content have nothing
                // to resolve against, so they need absolute URLs.
                tabContent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(getResources().getString(com.jalnono.eccore.R.string.no_data_available))
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                            }
                        })
                        .create()
                        .show();
            }
            // The up arrow is hidden, which leaves the menu icon and the back key as the ways out.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            Utils.setStatusBarCustomColor(this, mEventId);
        } else {
            // No WebView setup happens on this path, so tabContent stays null and back goes
            // straight to the main activity.
            Utils.showAlert(getString(R.string.error_no_connection), this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so its window does not outlive the activity when the
        // activity is closed mid-load.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The shared main menu is reused, but its search and filter items are hidden because this
        // screen has nothing to search or filter.
        MenuItem item1 = menu.findItem(R.id.s_action_search);
        MenuItem item2 = menu.findItem(R.id.s_action_filter);

        item1.setVisible(false);
        item2.setVisible(false);

        setMenuIcon(getSupportActionBar(), this, mEventId);

        return true;
    }

    @Override
    public void onMenuClicked() {
        // The screen finishes and the menu state is saved before routing, so the main activity
        // opens on menu 2 with this screen gone.
        finish();

        saveState(StaticResources.STATE_MENU);
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened inside the WebView, and only the first page leaves
        // the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (tabContent != null)) {
            if (tabContent.canGoBack()) {
                tabContent.goBack();
                return true;
            }
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back on the first page opens the main activity's menu 2 instead of letting the default
        // handler finish this activity.
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        return true;
    }

}

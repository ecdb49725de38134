/*
 * Shows an event web page inside a WebView. The page address comes from a format string passed in
 * the fragment arguments. onCreate reads that string, and onCreateView fills it with a base API
 * address, the stored user's id and token, and a token from the local database before loading it.
 */
package com.jalnono.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.User;
import com.jalnono.main.R;

public class SurveyFragment extends Fragment {
    public static final String TAG = "SurveyFragment";
    LayoutInflater mInflater;
    private String mEventId;
    private String mUrlWeb;

    private WebView tabWebView;

    public SurveyFragment() {
        // Required empty public constructor
    }


    /**
     * Stores param1 and param2 in the arguments bundle. onCreate reads the web format string back
     * from the same key, so param2 must be set here for the page to load.
     */
    public static SurveyFragment newInstance(String param1, String param2) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_EVENTID, param1);
        args.putString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            // onCreateView passes mUrlWeb to String.format, which throws on a null format, so a
            // missing web argument fails when the view is built.
            mUrlWeb = getArguments().getString(StaticResources.FRAGMENT_ONETWOONE_PARAM_WEB);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;

        View v = inflater.inflate(R.layout.fragment_one_two_one, container, false);
        tabWebView = (WebView) v.findViewById(R.id.onetwoone_webview);
        // Enables JavaScript so that scripted survey pages can run inside the WebView.
        tabWebView.getSettings().setJavaScriptEnabled(true);
        // Only onReceivedError is overridden, and it shows the error description in a short toast.
        // A plain WebViewClient also keeps link navigation inside this WebView instead of handing
        // it to another app.
        tabWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT)
                        .show();
            }
        });

        // The stored user must exist here, because its id and token are read without a null check.
        User u = ORMUser.getInstance(getContext()).getUser();
        DatabaseHandler mDatabase = new DatabaseHandler(getContext());
        // The four values fill the format's specifiers in order: base address, user id, user
        // token, database token. A format with fewer specifiers silently ignores the extra
        // arguments.
        String url = String.format(mUrlWeb,"https://events.example/api/v1/", u.getId(), u.getUser_token(), mDatabase.getToken());
        tabWebView.loadUrl(url);

        return v;


    }


}

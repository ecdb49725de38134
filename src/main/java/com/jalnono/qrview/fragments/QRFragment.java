/*
 * Shows the signed-in user's QR code for an event, with the user's name and company. onCreate
 * resolves the user id and the attendee for this event, and keeps the attendee's QR text in
 * stocode when it is non-empty. onCreateView fills in the name and company and posts a task to the
 * image view. That task encodes stocode into a bitmap through TextToImageEncode, showing a
 * progress bar while it runs. The menu icon sends the user back to the main activity's menu.
 */
package com.jalnono.qrview.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.customviews.SwipeRefreshLayoutBottom;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Ponent;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.ponents.adapter.PonentsListAdapter;
import com.jalnono.web.WebFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;

public class QRFragment extends BaseFragment implements IMenuIconActionBar {

    private String mEventId;
    public static final String TAG = WebFragment.class.getSimpleName();
    private SwipeRefreshLayoutBottom mSwipeRefreshLayout;
    /*Adapter*/
    private PonentsListAdapter mAdapter;
    /*Database*/
    private DatabaseHandler mDatabaseHandler;
    private ArrayList<Ponent> mPonentsList = new ArrayList<Ponent>();
    private TextView qrUserName;
    private TextView qrUserCompany;

    private ImageView qrImageView;
    private ProgressBar qrProgress;
    private String mUserId;
    /**
     * Stays null unless the attendee has a non-empty QR code. In that case the image is left
     * without a bitmap.
     */
    private String stocode;
    LayoutInflater mInflater;

    public static QRFragment newInstance(String eventId) {
        QRFragment fragment = new QRFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_WEB_EVENTID);
        }

        setFirebaseAnalitycs(mEventId, "");

        hideActionbar(false);
        setActionBarStyle(mEventId, getContext());
        setHasOptionsMenu(true);

        mUserId = ORMUser.getInstance(getContext()).getUser().getId();
        String id = ORMAttendee.getInstance(getContext()).getAttendeeId(mUserId,mEventId);
        Attendee tempUser = null;
        // Attendee details are loaded only when an attendee id exists for this user and event,
        // although the lookup itself is keyed by user id alone.
        if(id != null)
            tempUser =  ORMAttendee.getInstance(getContext()).getAttendeeInfo(mUserId);

        if(tempUser != null && tempUser.getQr_code() != null && !tempUser.getQr_code().equals("")){
            stocode = tempUser.getQr_code();
        }

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("qr", mEventId, actionBar, 0);
    }


    /***********************************************************
     * Methods for OptionsMenu
     * - createOptionsMenu
     **********************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both the search and filter actions are hidden because this screen has nothing to search.
        inflater.inflate(R.menu.main, menu);

        LayoutInflater inflaterAc = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MenuItem actionSearch = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem actionFilter = menu.findItem(com.jalnono.main.R.id.s_action_filter);

        actionSearch.setVisible(false);
        actionFilter.setVisible(false);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();


        setMenuIcon(actionBar, this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(com.jalnono.main.R.layout.fragment_qr, container, false);
        setHasOptionsMenu(true);


        qrUserCompany = (TextView)view.findViewById(com.jalnono.main.R.id.qr_usercompany);

        qrImageView = (ImageView) view.findViewById(com.jalnono.main.R.id.qr_image);
        qrUserName = (TextView) view.findViewById(com.jalnono.main.R.id.qr_username);
        // The name and company are read from the attendee info for mUserId when it exists.
        Attendee attendeeInfo = ORMAttendee.getInstance(getContext()).getAttendeeInfo(mUserId);
        if (attendeeInfo != null)
            qrUserName.setText(attendeeInfo.getFullName());

        // The company line is removed from the layout when the attendee is missing or the company
        // is null or empty.
        if(attendeeInfo != null && attendeeInfo.getCompany() != null &&
                !attendeeInfo.getCompany().equals(""))
            qrUserCompany.setText(attendeeInfo.getCompany());
        else
            qrUserCompany.setVisibility(View.GONE);

        qrProgress = (ProgressBar) view.findViewById(com.jalnono.main.R.id.progress_qr);

        // Posting defers the encoding until the image view has been attached, and it runs on the
        // UI thread.
        qrImageView.post(new Runnable(){
            @Override
            public void run(){
                qrProgress.setVisibility(View.VISIBLE);

                // The code is drawn only when a user is stored and a QR text was found in
                // onCreate.
                if(getDatabaseHandler(getContext()).getUser()!=null && stocode != null) {
                    Bitmap QR = null;
                    try {
                        QR = TextToImageEncode(stocode);
                        qrImageView.setImageBitmap(QR);
                    } catch (WriterException e) {
                       e.printStackTrace();
                    }
                    // After a WriterException, QR is still null, so the image is cleared instead
                    // of keeping an old bitmap.
                    qrImageView.setImageBitmap(QR);
                }

                // The progress bar is hidden at the end of the task whether or not a code was
                // drawn.
                qrProgress.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onMenuClicked() {
        saveState(StaticResources.STATE_MENU);

        // Returns through the main activity and opens its menu, passing 2 as the routing argument.
        RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
    }

    /**
     * Asks ZXing for a 200 by 200 QR_CODE matrix of the text. An IllegalArgumentException from
     * encode yields null, while a WriterException propagates to the caller.
     */
    Bitmap TextToImageEncode(String Value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.DATA_MATRIX.QR_CODE,
                    200, 200, null
            );

        } catch (IllegalArgumentException Illegalargumentexception) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        // Pixels are stored row by row, so cell (x, y) sits at y * width + x. For example, with a
        // width of 200, cell (5, 3) is at index 605.
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {

                // Set cells take the foreground color resource and clear cells take the background
                // one.
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(com.jalnono.main.R.color.QRforeground) : getResources().getColor(com.jalnono.main.R.color.QRbackground);
            }
        }
        // The bitmap has the matrix's dimensions in ARGB_4444, which uses 16 bits per pixel.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, 200, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

}

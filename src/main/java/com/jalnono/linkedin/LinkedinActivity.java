/*
 * Shows an event profile screen after login, where the attendee can link LinkedIn, pick a new
 * photo, or skip ahead, and then routes into the main app according to the status passed in.
 * onCreate reads the event id, status and optional LinkedIn JSON from the intent extras and caches
 * the stored token, user and attendee id; onResume fills in the avatar and wires the buttons. The
 * chosen photo path lives under the activity-private preference key IMAGE: the picker callback and
 * the LinkedIn bitmap target write it, and the skip handler reads it and uploads the image before
 * exitActivity clears it. Permission answers are kept in the same preferences and checked before
 * the picker or the LinkedIn link screen opens.
 */
package com.jalnono.linkedin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.BlurTransform;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.LInkedinV2Data;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.photoUrl;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.MenuService;
import com.jalnono.eccore.services.NotesService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Also implements the action-bar menu icon callback, which routes to the main menu like the
 * non-first login statuses.
 */
public class LinkedinActivity extends BaseActivity implements IMenuIconActionBar {
    private static final String host = "api.linkedin.com";
    /**
     * Both come from the launching intent's extras; mLogStatus later selects the route taken by
     * exitActivity and is passed on to the LinkedIn link screen.
     */
    private String mEventId, mLogStatus;

    private Button btnUpdate;
    private RelativeLayout rlBeforeLogged;
    private RelativeLayout rlAfterLogged;
    private TextView txtSkip;
    private TextView txtHello;
    private TextView txtName;
    private TextView txtCompany;
    private TextView txtInfo;
    private TextView txtheadline;
    private CircleImageView imCirImageView;
    /**
     * Read once in onCreate; the LinkedIn photo upload in the target uses this instance for the
     * user_id query parameter and the User-Token header.
     */
    private User user;
    /**
     * JSON from the "MyData" extra; when present, onResume parses it as LinkedIn profile data and
     * pushes the names to the user update request.
     */
    String LinkedinDataString;
    private CustomImageView border;
    private LinkedinActivity activity;
    /**
     * Stays null when no user is stored at onCreate time; it is passed as the last argument of the
     * user update request.
     */
    private String attendeeId;
    /**
     * Assigned in onCreate and used as the context for preferences, Picasso and the picker, so
     * getMyProfileImage and saveMyProfileImage depend on onCreate having run.
     */
    private Activity mActivity;
    CustomImageView selectPic;
    /**
     * Content type for both multipart photo uploads.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Created while the activity is constructed, so it is bound to that thread's Looper and its
     * posted runnables run on the UI thread.
     */
    final Handler mHandler = new Handler();
    private Tabs mTabContent;
    /**
     * Cached bearer token; the skip upload instead reads a fresh token from ORMToken at click
     * time.
     */
    String token;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkedin);

        // The extras must carry "eventId": when the bundle is missing, mEventId stays null and the
        // equals call below throws.
        Bundle b = getIntent().getExtras();
        if(b != null) {
            mEventId = b.getString("eventId");
            mLogStatus = b.getString("status");
            LinkedinDataString = b.getString("MyData");
            setActionBarStyle(mEventId, this);
        }

        getSupportActionBar().hide();

        // The menu request is queued only for a non-empty event id, and both listener callbacks
        // ignore the result.
        if(!mEventId.equals("")) {
            VolleyConnector.getInstance(this).getRequestQueue().add(MenuService.getRequest(this, new VolleyResponseListener() {
                @Override
                public void onError(String message) {

                }

                @Override
                public void onResponse(Object response, int requestType) {

                }
            }, ORMConfig.getInstance(this).getConfigFromEvent(ORMInfo.getInstance(this).getEventActual()).getMenuurl(), ORMInfo.getInstance(this).getEventActual()));
        }

        Utils.setStatusBarCustomColor(this, mEventId);

        // The token, user and attendee id are captured once here; onResume re-reads the user from
        // ORMUser on every resume.
        token = ORMToken.getInstance(this).getToken();
        user = ORMUser.getInstance(this).getUser();
        if (user != null) {
            attendeeId = ORMAttendee.getInstance(this).getAttendeeId(user.getId(), mEventId);
        }


        // Must be set before getMyProfileImage or saveMyProfileImage is called, since both go
        // through this reference.
        mActivity = this;

        rlBeforeLogged = (RelativeLayout) findViewById(R.id.notlogged);
        rlAfterLogged = (RelativeLayout) findViewById(R.id.logged);

        txtHello = (TextView) findViewById(R.id.attendee_hello);
        txtSkip = (TextView) findViewById(R.id.linkedin_skip);

        btnUpdate = (Button) findViewById(R.id.loggin);

        imCirImageView = (CircleImageView) findViewById(R.id.user_circle_image);

        selectPic = (CustomImageView) findViewById(R.id.my_profile_change_pic_btn );


        border = (CustomImageView) findViewById(R.id.border);
        // The border shape is styled by event id on the photo picker button.
        selectPic.setShapeBorder(mEventId);
    }



    /**
     * Returns the file whose path is stored under IMAGE in this activity's private preferences, or
     * null when no path is stored or onCreate has not yet set mActivity. The file is not checked
     * for existence.
     */
    public File getMyProfileImage() {
        if(mActivity!=null) {
            SharedPreferences prefs = mActivity.getPreferences(MODE_PRIVATE);
            String restoredImagePath = prefs.getString("IMAGE", "");
            if (restoredImagePath.equals("")) {
                return null;
            } else {
                return new File(restoredImagePath);
            }
        } else {
            return null;
        }
    }

    @Override
    protected void onResume() {

        // Likes and cached notes are requested on every resume; the notes request is queued only
        // when NotesService returns one.
        VolleyConnector.getInstance(this).getRequestQueue().add(LikeService.getSessionLikeRequest(this, null, mEventId));
        CustomJsonArrayRequestContext notesRequest = NotesService.getCachedNotesRequest(this, null, mEventId);
        if(notesRequest != null){
            VolleyConnector.getInstance(this).getRequestQueue().add(notesRequest);
        }

        final User user = ORMUser.getInstance(this).getUser();

        // Without a stored user the screen closes at once, and none of the listeners below are
        // wired.
        if(user == null){
            finish();
        } else {
            // A locally saved image (from the picker or the LinkedIn target) takes priority over
            // the user's remote photo URL.
            if (getMyProfileImage() != null) {
                Picasso.with(this).load(getMyProfileImage()).into(imCirImageView);
                border.setShapeBorder(mEventId);
                imCirImageView.setPadding(8, 8, 8, 8);
            } else {
                // These three values are treated as "no real photo": the empty string, a bare
                // portal address and the stock avatar path.
                if(user.getPhoto_url().equals("") || user.getPhoto_url().equals("https://portal.example") || user.getPhoto_url().equals("/img/user2.png")){
                    // The address has no host, so the view is left showing the event-tinted
                    // default avatar placeholder; the larger padding of 50 shrinks that icon
                    // inside the circle, while real photos use 8.
                    Picasso.with(this).load("http://").placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_default), mEventId)).into(imCirImageView);
                    border.setShapeBorder(mEventId);
                    imCirImageView.setPadding(50, 50, 50, 50);
                } else {
                    Picasso.with(this).load("" + user.getPhoto_url()).into(imCirImageView);
                    border.setShapeBorder(mEventId);
                    imCirImageView.setPadding(8,8,8,8);
                }

                if (!user.getPhoto_url().contains("/img/user2.png")) {
                    user.getPhoto_url().equals("");
                }
            }

            if (user != null) {
                // The greeting uses the stored first name; the LinkedIn branch below may overwrite
                // it with the LinkedIn first name.
                String s = String.format(getResources().getString(R.string.hello_link_attendee), user.getFirst_name());
                txtHello.setText(s);
            }

            txtSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip uploads only when an image path was saved; with none it goes straight
                    // to exitActivity.
                    final File imagePath = getMyProfileImage();
                    if (imagePath != null) {
                        Bitmap bm = BitmapFactory.decodeFile(imagePath.getPath());

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        // PNG is lossless, so the quality argument of 0 has no effect on the
                        // output.
                        bm.compress(Bitmap.CompressFormat.PNG, 0, stream);

                        final byte[] byteArray = stream.toByteArray();

                        final User user = ORMUser.getInstance(v.getContext()).getUser();

                        final OkHttpClient client = new OkHttpClient();
                        // The upload is a single multipart form part named "photo" holding the PNG
                        // bytes.
                        RequestBody requestBody = new MultipartBuilder()
                                .type(MultipartBuilder.FORM)
                                .addPart(
                                        Headers.of("Content-Disposition", "form-data; name=\"photo\"; filename=\"ic_notification.png\""),
                                        RequestBody.create(MEDIA_TYPE_PNG, byteArray))
                                .build();

                        // The user id goes both into the path and into the user_id query
                        // parameter; for id 42 the URL ends in /users/42/save_photo?user_id=42.
                        final String userId = ORMUser.getInstance(v.getContext()).getUser().getId();
                        String url = "https://portal.example/api/v1/users/" + userId + "/save_photo";
                        url += "?user_id=" + user.getId();
                        // The signature header value is read from the "aut" preference, defaulting
                        // to an empty string.
                        String signature = Preferences.getString("aut", "", v.getContext());


                        Request request = new Request.Builder()
                                .url(url)
                                .addHeader("authorization", "Bearer " + ORMToken.getInstance(v.getContext()).getToken())
                                .addHeader("signature", signature)
                                .addHeader("User-Token", user.getUser_token())
                                .post(requestBody)
                                .build();

                        // The call is asynchronous and its callbacks run on an OkHttp worker
                        // thread, so any UI work inside them is posted through mHandler.
                        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                // A network failure only hides the progress indicator; the saved
                                // image path has already been cleared by exitActivity.
                                dismissProgress();
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                // Only status 400 is handled as an error; every other status,
                                // including other failures, goes to the parse branch, where a body
                                // that is not valid JSON is caught as JsonSyntaxException.
                                int codeHttp = response.code();
                                if (codeHttp == 400) {
                                    // The body is closed because the 400 branch never reads it.
                                    response.body().close();
                                    if (mActivity != null) {
                                        // The helper thread just hands the runnable to mHandler,
                                        // so the toast and Picasso calls happen on the UI thread;
                                        // they run only if mActivity is still set.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    mHandler.post(new Runnable() {
                                                        public void run() {
                                                            dismissProgress();
                                                            Toast.makeText(mActivity, getResources().getString(com.jalnono.eccore.R.string.error_bad_connection), Toast.LENGTH_SHORT).show();
                                                            // The saved path is cleared so the next resume falls
                                                            // back to the user's remote photo.
                                                            saveMyProfileImage("");
                                                            if(user.getPhoto_url() != null && !user.getPhoto_url().equals("")){
                                                                // Picasso cancels an earlier request for the same
                                                                // ImageView when a new one starts, so of these three
                                                                // loads the blurred load of the stored photo URL is
                                                                // the one that settles.
                                                                Picasso.with(mActivity).load(imagePath).placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);
                                                                Picasso.with(mActivity).load(user.getPhoto_url()).placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);
                                                                Picasso.with(mActivity).load(user.getPhoto_url()).transform(new BlurTransform(mActivity)).into(imCirImageView);


                                                            } else {
                                                                // With no remote photo URL, the hostless address
                                                                // leaves the event-tinted default logo placeholder
                                                                // showing.
                                                                Picasso.with(mActivity).load("https://").placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);
                                                                Picasso.with(mActivity).load("https://").transform(new BlurTransform(mActivity)).into(imCirImageView);
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                }
                                            }
                                        }).start();
                                    }
                                } else {
                                    // On success the response is expected to be JSON with a photo
                                    // URL, which is written to the stored user so later resumes
                                    // load the uploaded picture.
                                    String result = response.body().string();

                                    Gson gson = new Gson();
                                    try {
                                        photoUrl photoPath = gson.fromJson(String.valueOf(result), photoUrl.class);

                                        ORMUser.getInstance(mActivity).updatePictureUser(photoPath.getPhoto_url(), userId);
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    // Runs right after the upload is queued, without waiting for its result; the
                    // upload already holds the encoded bytes and the user id, so exitActivity
                    // clearing IMAGE does not affect it.
                    exitActivity();
                }
            });

            activity = this;

            btnUpdate.setOnClickListener(new View.OnClickListener() {

                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {

                    // The activity-private preferences hold the "granted" flag written by
                    // onRequestPermissionsResult.
                    SharedPreferences prefs1 = getPreferences(MODE_PRIVATE);

                    SharedPreferences settings = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = settings.edit();
                    // The access token stored in "user_info" is blanked and committed
                    // synchronously before the link flow starts.
                    edit.putString("accessToken", "");
                    edit.commit();


                    // From M on, the stored "granted" flag is checked. Below M the link screen
                    // opens straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The "granted" flag is true after any two-result permission answer,
                        // whether or not the user allowed it; it does not mean both permissions
                        // are held.
                        boolean granted = prefs1.getBoolean("granted", false);
                        if (!granted) {
                            ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            askForLinkedinCOnection();
                        }
                    } else {
                        askForLinkedinCOnection();
                    }

                }
            });

            activity = this;

            selectPic.setImageDrawable(getResources().getDrawable(R.drawable.ic_brush_black_24dp), mEventId);

            selectPic.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {
                    // Same flag as the update button: it records that a permission answer was
                    // received.
                    SharedPreferences prefs1 = getPreferences(MODE_PRIVATE);
                    boolean granted = prefs1.getBoolean("granted", false);
                    // The request goes out only when no answer has been recorded yet and at least
                    // one of camera or storage is missing; the else branch therefore runs when
                    // both are held, or when an answer was recorded but a permission is still
                    // missing.
                    if (!granted && (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                        ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        // This branch is entered when either permission is missing. Holding both
                        // goes straight to the chooser in the else branch.
                        if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // Reached only when a permission answer was recorded but camera or
                            // storage is still missing; the per-permission results saved by
                            // onRequestPermissionsResult decide whether the chooser opens anyway
                            // or permissions are requested again on M and above.
                            SharedPreferences prefs = mActivity.getPreferences(Context.MODE_PRIVATE);
                            boolean camera = prefs.getBoolean("camera_granted", false);
                            boolean access = prefs.getBoolean("access_granted", false);


                            if (camera && access) {
                                EasyImage.openChooserWithGallery(mActivity, "", 0);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }

                        } else {
                            EasyImage.openChooserWithGallery(mActivity, "", 0);
                        }
                    }
                }
            });

            // This branch runs on every resume while the extra is present, so the update request
            // and photo upload are queued again each time.
            if (LinkedinDataString != null) {
                Gson gson = new Gson();
                System.out.println("XX : " + LinkedinDataString);
                // Gson returns null for an empty JSON string, which is why v2Data is checked
                // before use.
                LInkedinV2Data v2Data = new Gson().fromJson(LinkedinDataString, LInkedinV2Data.class);

                if (v2Data != null) {
                    final String firstName = v2Data.getLinkedinFirstName();
                    final String lastName = v2Data.getLinkedinLastName();
                    String photoUrl = v2Data.getLinkedinPictureUrl();

                    String sH = String.format(getResources().getString(R.string.hello_link_attendee), firstName);
                    txtHello.setText(sH);
                    // The same LinkedIn photo is loaded twice: into the target, which saves and
                    // uploads it, and into the circle view for display.
                    if (photoUrl != null) {
                        // Picasso keeps its reference to a Target weak, so this target is held in
                        // a field to keep it alive until the load finishes.
                        Picasso.with(getApplicationContext()).load(photoUrl).into(target);
                        Picasso.with(getApplicationContext()).load(photoUrl).into(imCirImageView);
                        imCirImageView.setPadding(8,8,8,8);
                    }

                    // Sends the LinkedIn first and last name as a PUT user update with every other
                    // field empty or null; both success and error end in exitActivity, so the
                    // screen closes once the server answers either way.
                    VolleyConnector.getInstance(getApplicationContext()).getRequestQueue().add(UserService.getPutUpdateUserRequest(
                            getApplicationContext(),
                            new VolleyResponseListener() {
                                @Override
                                public void onError(String message) {
                                    exitActivity();
                                }

                                @Override
                                public void onResponse(Object response, int requestType) {
                                    exitActivity();
                                }
                            },  firstName, lastName,
                            "", "", "", "", "", "", "", "", "", "", null, null,
                            ORMUser.getInstance(getApplicationContext()).getUser().getId(), attendeeId));
                }


            }
        }
        super.onResume();
    }

    /**
     * Receives the LinkedIn photo bitmap, writes it to a local PNG whose path becomes the saved
     * profile image, and uploads the same bytes to the user's save_photo endpoint.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

            try {
                // Store the loaded bitmap locally, then upload it as the profile photo
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The PNG bytes in this stream are used twice, for the local file and for the
                // upload body.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                try {
                    File file;
                    // The file goes to external storage when it is mounted, otherwise under the
                    // data directory; an existing file with the same name is overwritten.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        file = new File(Environment.getExternalStorageDirectory(), "/WBRLSITPRO.png");
                    }else {
                        file = new File(Environment.getDataDirectory(), "/WBRLSITPRO.png");
                    }
                    // createNewFile returns false if the file already exists, and the
                    // FileOutputStream below then truncates it.
                    file.createNewFile();

                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(stream.toByteArray());
                    } finally {
                        fos.close();
                    }
                    // Saved before the upload so the photo persists locally even if the upload
                    // fails.
                    saveMyProfileImage(file.getPath());

                    byte[] byteArray = stream.toByteArray();

                    final OkHttpClient client = new OkHttpClient();
                    // A 1000 ms connect timeout makes a slow network fail fast; onFailure below
                    // does nothing in that case.
                    client.setConnectTimeout(1000, TimeUnit.MILLISECONDS);

                    // Same multipart layout as the skip upload, with a different file name in the
                    // form part.
                    RequestBody requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addPart(
                                    Headers.of("Content-Disposition", "form-data; name=\"photo\"; filename=\"profile.png\""),
                                    RequestBody.create(MEDIA_TYPE_PNG, byteArray))
                            .build();

                    // userId comes from a fresh read of ORMUser, while the user_id query parameter
                    // and User-Token header use the user field captured in onCreate.
                    final String userId = ORMUser.getInstance(getApplicationContext()).getUser().getId();
                    String url = "https://portal.example/api/v1/users/" + userId + "/save_photo";
                    // Throws if no user was stored at onCreate; the outer catch only prints the
                    // stack trace.
                    url += "?user_id=" + user.getId();
                    String signature = Preferences.getString("aut", "", getApplicationContext());

                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader("authorization", "Bearer " + token)
                            .addHeader("signature", signature)
                            .addHeader("User-Token", user.getUser_token())
                            .post(requestBody)
                            .build();

                    // Enqueued on OkHttp's worker thread; the stored picture URL is updated from
                    // there, not on the UI thread.
                    client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {

                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The body is read as text for any status; if it is not valid JSON,
                            // the syntax exception is caught and printed.
                            String result = response.body().string();
                            try {
                                photoUrl photoPath = new Gson().fromJson(String.valueOf(result), photoUrl.class);
                                ORMUser.getInstance(mActivity).updatePictureUser(photoPath.getPhoto_url(), userId);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // Runs after the parse attempt whether or not it succeeded.
                            dismissProgress();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Opens the LinkedIn link screen with the same event id and status, so that screen can
     * continue the same routing.
     */
    private void askForLinkedinCOnection() {

        Intent intent = new Intent(this, LinkedinLinkActivity.class);
        // CLEAR_TOP removes activities above an existing instance of the link screen in the task
        // instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("eventId", mEventId);
        intent.putExtra("status", mLogStatus);
        startActivity(intent);
    }


    /**
     * Clears the saved image path, finishes, then opens the main screen that matches mLogStatus;
     * mLogStatus must be non-null here since equals is called on it.
     */
    private void exitActivity() {
        // Clearing IMAGE first means the next time this screen resumes it shows the remote photo,
        // not a stale local file.
        saveMyProfileImage("");
        finish();

        // Status "1" goes to the main activity with the events list; "2", "3" and "4" all open the
        // main activity with menu index 2; any other value only finishes this screen.
        if (mLogStatus.equals("1")) {
            finish();
            RoutingManager.getInstance().openMainActivityAndEvents(this);
        } else if (mLogStatus.equals("2")) {
            finish();
            RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        } else if (mLogStatus.equals("3")) {
            finish();
            RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        } else if (mLogStatus.equals("4")) {
            finish();
            RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu shows no items.
        return true;
    }

    @Override
    public void onMenuClicked() {
        // Same destination as statuses 2 to 4 in exitActivity.
        RoutingManager.getInstance().openMainActivityAndMenu(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // EasyImage picker request codes
        if (requestCode == 7460 || requestCode == 7458 || requestCode == 7459 || requestCode == 7457) {
            // The callback below receives the picked file; it downsamples, scales and caches the
            // image, then shows it.
            EasyImage.handleActivityResult(requestCode, resultCode, data, mActivity, new DefaultCallback() {
                @Override
                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                    Bitmap bm = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try {
                        //decode a downsampled image
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inSampleSize = 8;

                        o.inSampleSize = 2;
                        // A sample size of 2 decodes every other pixel in each dimension, so a
                        // 2000x1500 photo decodes as 1000x750.
                        bm = BitmapFactory.decodeFile(imageFile.getPath(), o);

                        int width = 500;
                        // Keeps the aspect ratio at a width of 500: for a 1000x750 decode, 500 /
                        // 1000.0 * 750 = 375. The double cast prevents integer division, which
                        // would give 0 for any image wider than 500 pixels.
                        int height = (int) (500 / (double) bm.getWidth() * bm.getHeight());
                        bm = Bitmap.createScaledBitmap(bm, width, height, true);

                        //file for cache the new image
                        File fScaled = new File(imageFile.getParent(), "s_" + imageFile.getName());
                        // The scaled copy sits next to the original with an "s_" prefix, written
                        // as JPEG at quality 85.
                        FileOutputStream out = new FileOutputStream(fScaled);
                        bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.flush();
                        out.close();
                        // Saving the scaled path makes it the image that onResume shows and that
                        // skip uploads.
                        saveMyProfileImage(fScaled.getPath());
                        Picasso.with(mActivity).load(fScaled).placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(R.drawable.img_user_logo_default), mEventId)).into(imCirImageView);
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }

                public File getMyProfileImage() {
                    //try to get avatar
                    if (activity != null) {
                        SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);
                        String restoredImagePath = prefs.getString("IMAGE", "");
                        if (restoredImagePath.equals("")) {
                            return null;
                        }
                        File photo = new File(restoredImagePath);
                        return photo;
                    }
                    return null;
                }


                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                }
            });
        } else if (requestCode == 435) {
            // For this request code, a result without data closes the screen.
            if (data == null) {
                finish();
            }
        }
    }

    @Override
    public void saveMyProfileImage(String name1) {
        // Uses commit, so the path is written before the next read in getMyProfileImage; an empty
        // string means no saved image.
        SharedPreferences.Editor editor = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("IMAGE", name1);
        editor.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fewer than two results, as when the request is interrupted and comes back empty, leaves
        // the stored flags unchanged; the request code is not checked.
        if (grantResults.length < 2) {
            return;
        }
        // "granted" is set to true for any complete answer, even a denial, and the two results are
        // stored separately below.
        SharedPreferences.Editor edit = getPreferences(MODE_PRIVATE).edit();
        edit.putBoolean("granted", true);
        // Results follow the requested order, camera then storage; 0 equals
        // PackageManager.PERMISSION_GRANTED.
        edit.putBoolean("camera_granted", grantResults[0] == 0);
        edit.putBoolean("access_granted", grantResults[1] == 0);
        edit.commit();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void ensurePermissions(String... permissions) {
        boolean grant = false;

        for (String permission : permissions) {
            // The loop does not stop at the first missing permission, but the outcome is the same:
            // grant becomes true if any permission is not held.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                grant = true;
            }
        }

        // If any permission is missing, all of them are requested again. If all are already held,
        // the LinkedIn link screen opens.
        if (grant == true) {
            // Requests the whole list again, including permissions already held; the answer
            // arrives in onRequestPermissionsResult.
            requestPermissions(permissions, 6969);
        } else {
            askForLinkedinCOnection();
        }
    }

}

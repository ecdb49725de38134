/*
 * Shows and edits the signed-in user's profile for one event. The local user record fills the text
 * fields, and the user can pick a photo from the camera or gallery through EasyImage and rotate it
 * in 90-degree steps. Saving sends the field update through the Volley queue and uploads the photo
 * as a multipart PNG with OkHttp. The picked image path is shared through saveMyProfileImage and
 * getMyProfileImage by the picker, the rotate button, the save action and onResume, and it is
 * cleared on pause and on menu navigation. The event id from the arguments drives colors, the
 * title and the attendee lookup, so instances should come from newInstance.
 */
package com.jalnono.myprofile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalnono.eccore.R;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.BlurTransform;
import com.jalnono.eccore.customviews.CropCircleTransformation;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.IRefreshMyProfileBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.photoUrl;
import com.jalnono.eccore.services.UserService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.main.fragment.RoutingManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link com.jalnono.myprofile.MyProfileFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyProfileFragment extends BaseFragment implements VolleyResponseListener, IMenuIconActionBar {


    private ImageView imUserImageBg;
    IRefreshMyProfileBack listenerBack;
    public static final String TAG = "MyProfileFragment";
    /**
     * Set to this fragment in onCreateOptionsMenu and read by the save click handler, so the
     * update request can only be built after the menu has been created.
     */
    private VolleyResponseListener mVolleyListener;
    /**
     * Host activity callback, assigned in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private String mImgFile = "";
    private File mFileImage = null;
    private CircleImageView imCirImageView;
    private String userId;
    private TextView txtmail;
    private EditText etfirstName, etlastName, etCompany, etRole, etTelefono, etLink, etBio;
    /**
     * Mirrors the "granted" preference, which onRequestPermissionsResult writes once a two-entry
     * permission result arrives; while it is false, opening the view asks for permissions.
     */
    boolean asked = false;
    CustomImageView selectPic,rotatePic;
    private String mEventId;
    /**
     * Stays "" until onCreateOptionsMenu resolves it from userId and the event, and it is sent
     * with the profile update.
     */
    private String mAttendeeId = "";
    private CustomImageView border;

    /**
     * Content type of the single photo part in the upload request, which matches the PNG
     * re-encoding done before sending.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
    /**
     * Bound to the looper of the thread that constructs the fragment; the upload callback's 400
     * branch posts its view updates through it.
     */
    final Handler mHandler = new Handler();
    /**
     * Latest rotated preview; when it is non-null, saving writes and uploads this bitmap instead
     * of the stored image file.
     */
    private Bitmap rotatedImg;
    /**
     * Cumulative rotation in degrees, raised by 90 on each rotate tap. It is always applied to the
     * stored file, so a third tap shows the original turned by 270 degrees.
     */
    private int angle=0;



    /**
     * Stores the event id under the same key onCreate reads back, so a fragment built with the
     * no-argument constructor alone has a null event id.
     */
    public static MyProfileFragment newInstance(String eventId) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        fragment.setArguments(args);
        return fragment;
    }

    public MyProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the event id before styling the status bar and logging analytics, then fetches fresh
     * user info only when a local user exists and the device is online.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionbar(false);

        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            setFirebaseAnalitycs(mEventId,"");

        }
        // Runs even without arguments, in which case it receives a null event id.
        Utils.setStatusBarCustomColor(getActivity(),mEventId);

        if(ORMUser.getInstance(getContext()).getUser() != null){
            // userId stays null when no user is stored; the attendee lookup and the upload URL are
            // built from it later.
            this.userId = ORMUser.getInstance(getContext()).getUser().getId();

            if(Utils.isOnline(getActivity())) {
                // Passing this fragment as the listener routes the reply to onResponse or onError
                // below.
                VolleyConnector.getInstance(getContext()).getRequestQueue().add(UserService.getUserInfoRequest(getContext(), this));

            }
        }
    }

    public void setListener(IRefreshMyProfileBack listenerBack)
    {
        this.listenerBack = listenerBack;
    }

    /**
     * Only stores the file in mFileImage; refreshImage does exactly the same.
     */
    public void setImageChoosen(File image)
    {
        mFileImage = image;
    }
    public void refreshImage(File image)
    {
        mFileImage = image;
    }



    /**
     * Turns the shared main menu into a save menu. The filter item gets a save icon tinted for the
     * event and a click handler, and the search item is hidden. Because onResume invalidates the
     * menu, this runs again on each resume and re-resolves the attendee id.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.size();
        LayoutInflater inflater2 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mVolleyListener = this;
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(com.jalnono.main.R.id.s_action_search);
        MenuItem itemFilter = menu.findItem(com.jalnono.main.R.id.s_action_filter);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        setTitle("my_profile", mEventId, actionBar, 1);
        setMenuIcon(actionBar,this);
        setActionBarStyle(mEventId,getContext());

        itemFilter.setIcon(Styles.getInstance().getDrawableBarTintColorEvent(getResources().getDrawable(R.drawable.ic_save_black_24dp),mEventId,getContext()));
        itemFilter.setVisible(true);
        item.setVisible(false);
        // Resolved here rather than in onCreate, so it uses the userId known when the menu is
        // built.
        mAttendeeId = ORMAttendee.getInstance(getContext()).getAttendeeId(this.userId, mEventId);

        itemFilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Shown before validation; it is dismissed in the empty-name branch, or later by
                // onResponse or onError once the Volley reply arrives.
                showProgress(getString(com.jalnono.main.R.string.please_wait),
                        getString(com.jalnono.main.R.string.progress_dialog_sending));

                // Spaces are stripped before the check, so a first name such as "   " counts as
                // empty and shows the error alert.
                if(etfirstName.getText().toString().replace(" ","").equals("")) {
                    showAlert(getResources().getString(com.jalnono.main.R.string.error_no_name_on_myprofile));
                    dismissProgress();
                }
                else {

                    // Prefixing each value with "" yields a plain String per field. Four
                    // positional text fields are sent empty and both coordinates are 0.0, with
                    // userId and mAttendeeId last.
                    VolleyConnector.getInstance(getContext()).getRequestQueue().add(UserService.getPutUpdateUserRequest(getContext(), mVolleyListener, "" + etfirstName.getText().toString(),
                            "" + etlastName.getText().toString(), "" + etCompany.getText().toString(), "" + etRole.getText().toString(), "" + etTelefono.getText().toString(),
                            "" + etLink.getText().toString(), "" + etBio.getText().toString(), "", "", "",
                            "", "" + txtmail.toString(), 0.0, 0.0, userId, mAttendeeId));
                }
                // The photo part below sits outside the name check, so it runs whether or not the
                // field update was sent.
                File image = getMyProfileImage();
                if(rotatedImg != null) {
                    // Writes the rotated preview as a JPEG named "angle" at the external storage
                    // root, overwriting any earlier one, and records that path as the profile
                    // image so later loads show the rotated version.
                    image = persistImage(rotatedImg,"angle");
                    saveMyProfileImage(image.getPath());
                }
               if( image != null) {
                    // The stored file is decoded and re-encoded as PNG; the quality argument of 0
                    // is ignored because PNG is lossless.
                    Bitmap bm = BitmapFactory.decodeFile(image.getPath());

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    byte[] byteArray = stream.toByteArray();
                   // Read before the call so the callbacks can fall back to this user's current
                   // photo URL.
                   final User userSaved = ORMUser.getInstance(getContext()).getUser();

                   // A fresh client is made per save, with a 1-second connect timeout and a
                   // 15-second read timeout.
                   OkHttpClient client = new OkHttpClient();
                    client.setConnectTimeout(1, TimeUnit.SECONDS);
                    client.setReadTimeout(15, TimeUnit.SECONDS);

                    // One form-data part named "photo" with a fixed filename carries the PNG
                    // bytes.
                    RequestBody requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addPart(
                                    Headers.of("Content-Disposition", "form-data; name=\"photo\"; filename=\"ic_notification.png\""),
                                    RequestBody.create(MEDIA_TYPE_PNG, byteArray))
                            .build();
                    String postUrl = "https://portal.example/api/v1/users/" + userId + "/save_photo";

                    // The stored user's id is also added as a query parameter.
                    postUrl = postUrl + "?user_id=" + userSaved.getId();


                    // The signature comes from preferences and is "" when nothing has been stored.
                    String signature = Preferences.getString("aut", "", getActivity());

                    // Three auth headers are sent: a bearer token from the token table, the stored
                    // signature and the user's own token.
                    Request request = new Request.Builder()
                            .url(postUrl)
                            .addHeader("authorization", "Bearer " + ORMToken.getInstance(getActivity()).getToken())
                            .addHeader("signature", signature)
                            .addHeader("User-Token", userSaved.getUser_token())
                            .post(requestBody)
                            .build();
                   // This second progress dialog is closed by whichever callback branch runs.
                   showProgress("Uploading Image","Please wait.. ");

                        // OkHttp runs these callbacks on a background thread, which is why the
                        // view updates below go through mHandler or runOnUiThread. A failure only
                        // closes the progress dialog.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Request request, IOException e) {
                                dismissProgress();
                            }

                            @Override
                            public void onResponse(Response response) throws IOException {
                                // On 400 the body is closed unread, the stored image path is
                                // cleared and both image views revert to the user's server photo
                                // or the default placeholder.
                                if(response.code() == 400){
                                    response.body().close();
                                    if(getActivity() != null) {
                                        // The extra thread only posts a Runnable to mHandler, so
                                        // the view work itself runs on the handler's thread.
                                        Thread thread = new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    mHandler.post(new Runnable() {
                                                        public void run() {
                                                            dismissProgress();
                                                            Toast.makeText(getActivity(), getResources().getString(com.jalnono.eccore.R.string.error_bad_connection), Toast.LENGTH_SHORT).show();
                                                            saveMyProfileImage("");
                                                            if (userSaved.getPhoto_url() != null && !userSaved.getPhoto_url().equals("")) {
                                                                Picasso.with(getContext()).load(userSaved.getPhoto_url() + "").placeholder(getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default)).into(imCirImageView);
                                                                Picasso.with(getContext()).load(userSaved.getPhoto_url() + "").transform(new BlurTransform(getContext())).into(imUserImageBg);


                                                            } else {
                                                                // With no stored photo URL, the default user
                                                                // drawable is set as the placeholder for both views.
                                                                Picasso.with(getContext()).load("https://").placeholder(getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default)).into(imCirImageView);
                                                                Picasso.with(getContext()).load("https://").transform(new BlurTransform(getContext())).into(imUserImageBg);

                                                            }

                                                        }
                                                    });
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                        thread.start();
                                    }


                                }else {
                                    // Every non-400 code reaches this branch, and its body is
                                    // parsed as a photo URL object.
                                    String jsonData = response.body().string();
                            try {
                                final photoUrl photo = new Gson().fromJson(String.valueOf(jsonData), photoUrl.class);

                                // Skips the update when the fragment is no longer attached by the
                                // time the response arrives.
                                if (getContext() != null) {
                                    // Saving the new URL in the local user record lets refreshInfo
                                    // show it on the next resume.
                                    ORMUser.getInstance(getContext()).updatePictureUser(photo.getPhoto_url(), userId);

                                    // Picasso must target views from the main thread, so loading
                                    // is moved there.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Picasso.with(MyProfileFragment.this.getContext()).load(photo.getPhoto_url() + "").placeholder(getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default)).into(imCirImageView);
                                            Picasso.with(MyProfileFragment.this.getContext()).load(photo.getPhoto_url() + "").transform(new BlurTransform(getContext())).into(imUserImageBg);
                                        }
                                    });

                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                                }
                                // Runs after both branches, so in the 400 case the dialog is
                                // dismissed here and again on the handler.
                                dismissProgress();



                            }
                        });



                }



                // Returning true marks the save click as handled.
                return true;
            }
        });

    }

    /**
     * Binds the views, colors the labels with the event's primary color and hides the phone and
     * link fields when the app config flag is set. It asks for the camera and storage permissions
     * once, then wires the picker and rotate buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.jalnono.main.R.layout.fragment_myprofile, container, false);
        imUserImageBg = (ImageView) view.findViewById(com.jalnono.main.R.id.user_image);
        imCirImageView = (CircleImageView) view.findViewById(com.jalnono.main.R.id.user_circle_image);
        CustomButtom buttom = (CustomButtom) view.findViewById(com.jalnono.main.R.id.my_profile_selecplace);
        selectPic = (CustomImageView) view.findViewById(com.jalnono.main.R.id.my_profile_change_pic_btn);
        rotatePic = (CustomImageView) view.findViewById(com.jalnono.main.R.id.my_profile_rotate_pic_btn);
        border = (CustomImageView) view.findViewById(com.jalnono.main.R.id.profile_image_border);
        etfirstName = (EditText) view.findViewById(com.jalnono.main.R.id.my_profile_first_name);
        etlastName = (EditText) view.findViewById(com.jalnono.main.R.id.my_profile_last_name);
        etCompany = (EditText) view.findViewById(com.jalnono.main.R.id.my_profile_company);
        etRole = (EditText) view.findViewById(com.jalnono.main.R.id.my_profile_role);
        etTelefono = (EditText) view.findViewById(com.jalnono.main.R.id.my_profile_telefono);
        etLink = (EditText) view.findViewById(com.jalnono.main.R.id.my_profile_url);
        etBio = (EditText) view.findViewById(com.jalnono.main.R.id.my_profile_bio);
        TextView txtVersion = (TextView) view.findViewById(com.jalnono.main.R.id.version_label_myprofile);
        TextView social_label = (TextView) view.findViewById(com.jalnono.main.R.id.social_links_label);
        TextView txt_profile = (TextView) view.findViewById(com.jalnono.main.R.id.profile_label);
        txtVersion.setTextColor(Styles.getInstance().getPrimaryColor(mEventId, getContext()));
        txtVersion.setText("v1.0");
        social_label.setTextColor(Styles.getInstance().getPrimaryColor(mEventId, getContext()));
        txt_profile.setTextColor(Styles.getInstance().getPrimaryColor(mEventId, getContext()));
        txtmail = (TextView) view.findViewById(com.jalnono.main.R.id.my_profile_email);
        selectPic.setShapeBorder(mEventId);
        rotatePic.setShapeBorder(mEventId);

        getDatabaseHandler(getContext()).getUser();

        if (AppConfig.HIDE_ITEMS_MYPROFILE) {
            etTelefono.setVisibility(View.GONE);
            etLink.setVisibility(View.GONE);

        }
        social_label.setVisibility(View.GONE);

        // Without this flag onCreateOptionsMenu is never called, and the save item would not
        // appear.
        setHasOptionsMenu(true);
        refreshUX();
        buttom.setColor(mEventId,null);
        // Once a permission result has been stored, opening the view no longer asks automatically;
        // only a picker tap does.
        asked = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("granted",false);
        if(!asked) {
            // Only has an effect on Marshmallow and later
            ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        selectPic.setImageDrawable(getResources().getDrawable(com.jalnono.main.R.drawable.ic_brush_black_24dp),mEventId);

        selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser opens when both permissions are granted. Otherwise it relies on the
                // stored answers, and then both must have been granted.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                    EasyImage.openChooserWithGallery(MyProfileFragment.this, "", 0);

                }else {
                    // Uses the answers saved by onRequestPermissionsResult; both must be true to
                    // open the chooser.
                    boolean allowed = getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("camera_granted",false);
                    allowed = allowed && getActivity().getPreferences(Context.MODE_PRIVATE).getBoolean("access_granted",false);
                    if(allowed)
                        EasyImage.openChooserWithGallery(MyProfileFragment.this, "", 0);
                    else {
                        ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    }

                }

            }

        });
        rotatePic.setImageDrawable(getResources().getDrawable(com.jalnono.main.R.drawable.ic_rotate_right_24dp),mEventId);
       rotatePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The matrix is rebuilt from the cumulative angle and applied to the stored file,
                // not to the previous preview. Two taps therefore show the file rotated 180
                // degrees rather than compounding earlier turns.
                Matrix matrix = new Matrix();
                angle += 90;
                matrix.setRotate(angle);
                File image = getMyProfileImage();
                if (image != null) {
                    Bitmap bm = BitmapFactory.decodeFile(image.getPath());

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    // Filtered rotation of the whole bitmap; at 90 or 270 degrees width and height
                    // swap, for example 500x375 becomes 375x500.
                    rotatedImg = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                    if (rotatedImg != null) {
                        // Only the circular view shows the preview, passed to Glide as JPEG bytes;
                        // the blurred background keeps the unrotated image.
                        Glide.with(MyProfileFragment.this.getActivity()).
                                load(bitmapToByte(rotatedImg)).
                                asBitmap().into(imCirImageView);
                    }

                }

            }

        });
        return view;
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to the named file at the external storage root,
     * replacing its content. The File is returned even when writing failed, because all exceptions
     * are caught.
     */
    private File persistImage(Bitmap bitmap, String name) {
        File filesDir = new File(Environment.getExternalStorageDirectory(),name);
        OutputStream os;
        try {
            os = new FileOutputStream(filesDir, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return filesDir;
    }
    /**
     * Encodes the bitmap as a JPEG at quality 100 into memory, so Glide can load it as a byte
     * array.
     */
    private byte[] bitmapToByte(Bitmap b)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Requests the given permissions if any of them is not granted yet.
     *
     * @param permissions permissions to check
     */
    private void ensurePermissions(String... permissions) {
        boolean missing = false;
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    perm)
                    != PackageManager.PERMISSION_GRANTED) {
                missing = true;
                break;
            }
        }
        if(missing) {
            requestPermissions(
                    permissions,
                    0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Needs at least two results, read in the order ensurePermissions passes them: index 0 is
        // camera and index 1 is storage. A cancelled request with an empty result array stores
        // nothing.
        if(requestCode == 0 && grantResults.length >= 2){
            SharedPreferences.Editor edit = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
            edit.putBoolean("granted",true);
            edit.putBoolean("camera_granted",grantResults[0] == PackageManager.PERMISSION_GRANTED);
            edit.putBoolean("access_granted",grantResults[1] == PackageManager.PERMISSION_GRANTED);
            // commit writes synchronously, so a picker tap right after the dialog already sees the
            // new values.
            edit.commit();
        }
    }

    /**
     * Reloads the fields and photo and shows the rotate button only when a local image path is
     * stored. Invalidating the menu makes onCreateOptionsMenu run again.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshInfo();
        if(getMyProfileImage() == null)
        rotatePic.setVisibility(View.GONE);
        else rotatePic.setVisibility(View.VISIBLE);
        getActivity().invalidateOptionsMenu();


    }
    /**
     * Picks the photo source in this order: a locally stored image (Glide blur of 25 behind it and
     * a circle crop in front), then the server URL, then the event-tinted default drawable.
     */
    private void refreshInfo(){
        User user = getDatabaseHandler(getContext()).getUser();
        txtmail.setText(user.getEmail());
        etfirstName.setText(user.getFirst_name());
        etlastName.setText(user.getLast_name());
        etCompany.setText(user.getCompany());
        etRole.setText(user.getRole());
        etTelefono.setText(user.getPhone());
        etLink.setText(user.getSite_url());
        etBio.setText(user.getLong_bio());
        etTelefono.setText(user.getPhone());
        String url = user.getPhoto_url() + "";
        // URLs containing "svg" and two fixed default addresses are treated as no photo, so they
        // fall through to the default branch.
        if (url.contains("svg") || url.equals("/img/user2.png") || url.equals("https://portal.example")) {
            url = "";
        }
        if(getMyProfileImage() != null){
            Glide.with(this).
                    load(getMyProfileImage()).
                    bitmapTransform(new BlurTransformation(getActivity(),25)).
                    into(imUserImageBg);
            Glide.with(this).
                    load(getMyProfileImage()).
                    bitmapTransform(new CropCircleTransformation(getActivity())).
                    into(imCirImageView);


        } else if (!url.equals("") && url != null) {
            // Photos get 8 px padding inside the circle, while the default icon below gets 50 px.
            imCirImageView.setPadding(8,8,8,8);

            Picasso.with(getContext()).load(user.getPhoto_url()).into(imCirImageView);
            Picasso.with(getContext()).load(user.getPhoto_url()).placeholder(com.jalnono.main.R.drawable.background_default).transform(new BlurTransform(getContext())).into(imUserImageBg);
            border.setShapeBorder(mEventId);
        } else {
            imCirImageView.setPadding(50, 50, 50, 50);
            Picasso.with(getContext()).load("https://").placeholder(com.jalnono.main.R.drawable.background_default).transform(new BlurTransform(getContext())).into(imUserImageBg);
            Picasso.with(getContext()).load("https://").placeholder(Styles.getInstance().getDrawableColorEvent(getResources().getDrawable(com.jalnono.main.R.drawable.img_user_default),mEventId)).into(imCirImageView);
            border.setShapeBorder(mEventId);
        }

    }
    /**
     * Clears the stored image path whenever the fragment pauses. Launching the picker also pauses
     * it, then onActivityResult stores the new path before onResume reads it, so only a pick
     * survives this step.
     */
    @Override
    public void onPause() {
        saveMyProfileImage("");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Throws a RuntimeException when the host activity does not implement
     * OnFragmentInteractionListener, so this fragment cannot attach anywhere else.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Any Volley error only closes the progress dialog; no message is shown.
     */
    @Override
    public void onError(String message) {
        dismissProgress();
    }

    @Override
    public void onResponse(Object object, int request) {
        dismissProgress();
        // Only replies tagged 18 show the updated toast; any other reply just closes the progress
        // dialog.
        if (request == 18) {
            try {
                Toast.makeText(getActivity().getBaseContext(), getActivity().getResources().getString(com.jalnono.main.R.string.myprofile_updated), Toast.LENGTH_SHORT).show();

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * EasyImage turns the picker result into a file. The picked image is shrunk, saved as a new
     * file and its path recorded, and onResume then displays it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setHasOptionsMenu(true);

        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                try {
                    //We need to recreate our bitmap
                    BitmapFactory.Options options_ = new BitmapFactory.Options();
                    options_.inSampleSize = 8; //1/8 of source
                    // The later assignment is the one that applies, so decoding halves each
                    // dimension; for example, 4000x3000 decodes to 2000x1500.
                    options_.inSampleSize = 2;

                    // Continuing that example, scaling gives a width of 500 and a height of (500 /
                    // 2000.0) * 1500 = 375.
                    Bitmap Imgbitmap = BitmapFactory.decodeFile(imageFile.getPath(), options_);
                    // Scale to a width of 500 px, keeping the aspect ratio
                    Bitmap thumbnailPic = Bitmap.createScaledBitmap(Imgbitmap, 500, (int) ((double) 500 / Imgbitmap.getWidth() * Imgbitmap.getHeight()), true);

                    // The thumbnail is written next to the source with an "s_" prefix as a JPEG at
                    // quality 85, and the source file is left untouched.
                    File file = new File(imageFile.getParent(), "s_"+imageFile.getName());
                    FileOutputStream outStream = null;
                    outStream = new FileOutputStream(file);
                    thumbnailPic.compress(Bitmap.CompressFormat.JPEG, 85, outStream);
                    outStream.flush();
                    outStream.close();

                    saveMyProfileImage(file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });

        // Matches the 8 px padding refreshInfo uses for a real photo.
        imCirImageView.setPadding(8,8,8,8);
    }
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }
    /**
     * Clears the stored image and saves the menu state before leaving. finish only schedules the
     * close, so getActivity is still usable for the routing call after it.
     */
    @Override
    public void onMenuClicked() {
        saveMyProfileImage("");
        saveState(StaticResources.STATE_MENU);
        getActivity().finish();
        RoutingManager.getInstance().openMainActivityAndMenu(getActivity(), 2);
    }
    private void refreshUX()
    {

    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int option);

    }


}

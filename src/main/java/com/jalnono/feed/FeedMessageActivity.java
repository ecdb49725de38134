/*
 * Lets the user write a feed post for one event, with an optional photo, and push it to the
 * Firebase database under feeds/<eventId>. onCreate reads the event id and a serializable
 * IFirebaseBack from the intent, colors the views for the event, and wires the add-image, rotate,
 * send and cancel buttons. A picked photo comes back through onActivityResult and is decoded at
 * half size into resized. The rotate button changes only the preview and the shared angle field.
 * On send, resized is rotated by angle, scaled to 800 px wide, JPEG-encoded and uploaded to
 * Firebase Storage; the download URL then becomes the post's image, and sendMessageFirebase writes
 * the post, notifies firebaseBack and closes the screen.
 */
package com.jalnono.feed;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomEditText;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.FeedImage;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.ecfirebase.R;
import com.jalnono.ecstaticresources.AppConfig;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Implements IMenuIconActionBar so that onMenuClicked can close the screen and report code 1
 * through firebaseBack.
 */
public class FeedMessageActivity extends BaseActivity implements IMenuIconActionBar {

    private CustomButtom btn_send;
    private CustomImageView btn_addImage;
    private ImageView im_showimage_rotate;
    private CustomEditText et_message;
    private CustomEditText et_title;
    /**
     * Id of the stored user from ORMUser, used both as the post's author and as the Storage folder
     * for uploaded images.
     */
    private String userId;
    /**
     * resized holds the picked photo decoded at half scale and is never rotated in place, so each
     * rotation and the upload start from it. While it is null, send posts without an image.
     */
    private Bitmap resized, bmp;
    private String eventId;
    private String imgName;
    /**
     * Width and height of the image as shown or sent; the send path overwrites them with the
     * scaled JPEG size, which the download-URL callback later reads into FeedImage.
     */
    private int h = 0, w = 0;
    private byte[] bitmapdata;
    private ImageView im_showimage;
    private ByteArrayOutputStream stream;
    /**
     * Callback from the intent extra "s"; cancel, back, menu and a completed send each report
     * through it with a code.
     */
    private IFirebaseBack firebaseBack;
    private ProgressDialog mProgressDialog;
    private CustomImageView imageBorder;

    private Activity activity;
    private FeedMessage messageToSend;
    private IMenuIconActionBar mListener;

    private static final int CAMERA_PIC_REQUEST = 123;
    private static final int GALLERY_PIC_REQUEST = 456;

    Uri uri;
    private AlertDialog.Builder getImageFrom;
    private Bitmap rotatedImg;
    private Uri selectedImage;

    /**
     * Running rotation in degrees, raised by 90 on each rotate tap and never reset; three taps
     * give 270, and five give 450, which turns the image the same way as 90.
     */
    private int angle = 0;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_message);
        FirebaseStorage.getInstance();
        userId = ORMUser.getInstance(this).getUser().getId();
        activity = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key here is "event_id"; eventId picks the colors of the border, buttons and
            // status bar and the feeds/<eventId> path that posts are written to.
            eventId = extras.getString("event_id");
            firebaseBack = (IFirebaseBack) extras.getSerializable("s");
        }

        imageBorder = (CustomImageView)findViewById(R.id.image_border);
        imageBorder.setShapeBackground(eventId);

        hideActionbar(true);

        this.btn_send = (CustomButtom) findViewById(R.id.feed_send);
        CustomButtom btn_cancel = (CustomButtom) findViewById(R.id.feed_cancel);

        // At startup only the camera permission is checked, but camera and storage are requested
        // together with request code 0, whose result onRequestPermissionsResult handles.
        if(ContextCompat.checkSelfPermission(this,  Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this,  new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        //Modificar statusbar
        Utils.setStatusBarCustomColor(this, eventId);

        this.btn_send.setColor(eventId, null);
        btn_cancel.setColor(eventId, null);

        this.btn_addImage = (CustomImageView) findViewById(R.id.feed_addimage);
        this.im_showimage = (ImageView) findViewById(R.id.feed_showimage);
        this.im_showimage_rotate = (ImageView) findViewById(R.id.feed_showimage_rotate);
        this.et_message = (CustomEditText) findViewById(R.id.feed_message);
        this.et_title = (CustomEditText)findViewById(R.id.feed_title);

        int primaryColor = Styles.getInstance().getPrimaryColor(eventId);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, primaryColor);

        imageBorder.setShapeBackground(eventId);
        et_title.setShapeBackground(eventId);
        et_message.setShapeBackground(eventId);

        // With the title hidden, the send handler takes the branch that skips the empty-title
        // check.
        if (AppConfig.REMOVE_FEED_TITLE) {
            et_title.setVisibility(View.GONE);
        }

        btn_addImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cameraicon), eventId);
        btn_addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chooser is blocked when either camera or storage is denied. In that
                // case it still opens if both stored flags are true; otherwise permissions are
                // requested.
                if(ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

                    // Both flags are read from this activity's private preferences and default to
                    // false when absent.
                    SharedPreferences prefs = activity.getPreferences(MODE_PRIVATE);

                    if(prefs.getBoolean("camera_granted", false) && prefs.getBoolean("access_granted", false) )
                        EasyImage.openChooserWithGallery(FeedMessageActivity.this, "", 0);
                    else
                        ensurePermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }else{
                    // Both permissions are granted, so EasyImage's chooser opens and the picked
                    // file comes back through onActivityResult.
                    EasyImage.openChooserWithGallery(FeedMessageActivity.this, "", 0);
                }
            }
        });


        im_showimage_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Matrix matrix = new Matrix();

                // Rotation always starts from the unrotated resized bitmap with the running total,
                // so a tap never turns an already turned copy; after two taps the preview is
                // resized turned 180 degrees.
                angle = angle + 90;
                matrix.setRotate(angle);

                // recreate the new Bitmap and set it back
                if (resized != null) {

                    Bitmap t = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);

                    im_showimage.setImageBitmap(t);
                    // A 90 or 270 degree turn swaps the dimensions, so 2000x1500 becomes
                    // 1500x2000.
                    h = t.getHeight();
                    w = t.getWidth();
                }

            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Both branches run the same upload steps. With titles removed the post is sent at
                // once; otherwise an empty title shows an alert and nothing is sent.
                if(AppConfig.REMOVE_FEED_TITLE){

                    mProgressDialog = ProgressDialog.show(FeedMessageActivity.this,getResources().getString(R.string.sending_data), getResources().getString(R.string.please_wait));
                    mProgressDialog.setCancelable(true);
                    // Stays disabled until the upload finishes or fails, so a second tap cannot
                    // start another upload.
                    btn_send.setEnabled(false);

                    if (resized != null) {
                        try {

                            Matrix matrix = new Matrix();
                            // The stored angle is applied to resized again here, so the sent image
                            // matches the turned preview.
                            matrix.setRotate(angle);


                            Bitmap rotatedImg = null;

                            try {

                                rotatedImg = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);

                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            int dstWidth = 800;
                            // The height keeps the aspect ratio at a fixed 800 px width; 2000x1500
                            // gives 800 * 0.75 = 600, and 1500x2000 gives 1066 after the cast
                            // truncates 1066.67.
                            int dstHeight = (int)(dstWidth * ((double)rotatedImg.getHeight()/rotatedImg.getWidth()));

                            // compress bitmap
                            Bitmap compressedBitmap = Bitmap.createScaledBitmap(rotatedImg, dstWidth, dstHeight, false);

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // JPEG at quality 80; these bytes are what gets uploaded.
                            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

                            // Kept in fields because the nested download-URL callback builds
                            // FeedImage from w and h.
                            w = compressedBitmap.getWidth();
                            h = compressedBitmap.getHeight();
                            byte[] bitmapdata = bytes.toByteArray();

                            Date today = Calendar.getInstance().getTime();
                            // The object path is the user's folder plus the current time in
                            // milliseconds, as <userId>/<millis>.jpg.
                            imgName = userId + "/" + today.getTime() + ".jpg";


                            // The upload targets the child imgName of the bucket root; the success
                            // callback resolves the same path again through the imgName field.
                            StorageReference mountainImagesRef = FirebaseStorage.getInstance().getReference().child(imgName);
                            UploadTask uploadTask = mountainImagesRef.putBytes(bitmapdata);
                            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    // Handle successful uploads on complete
                                    FirebaseStorage.getInstance().getReference().child(imgName).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri downloadUri) {

                                            String profilePic = downloadUri.toString();
                                            String message = et_message.getText().toString();
                                            String title = et_title.getText().toString();
                                            // Seconds since the epoch, because the millisecond
                                            // time is divided by 1000.
                                            Long time = Calendar.getInstance().getTime().getTime()/1000;
                                            FeedImage image = new FeedImage(profilePic, w, h);
                                            ArrayList<String> likes = new ArrayList<>();
                                            // The post is built only after the download URL
                                            // arrives, so its image field holds that URL together
                                            // with the scaled width and height.
                                            messageToSend = new FeedMessage(title, userId, message, time, image, false, likes);
                                            sendMessageFirebase(messageToSend);
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception exception) {
                                            // Sending is re-enabled and the error text is shown;
                                            // the screen stays open.
                                            btn_send.setEnabled(true);
                                            Utils.showAlert(exception.getLocalizedMessage(), FeedMessageActivity.this);
                                        }
                                    });

                                    // Runs as soon as the upload completes, while the download-URL
                                    // request may still be pending.
                                    mProgressDialog.dismiss();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception exception) {
                                    // Handle unsuccessful uploads

                                    mProgressDialog.dismiss();
                                    // A failed upload only closes the dialog and re-enables
                                    // sending; no message is shown.
                                    btn_send.setEnabled(true);
                                }
                            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception thrown while rotating, scaling, encoding or starting
                            // the upload lands here and re-enables sending.
                            btn_send.setEnabled(true);
                        }
                    } else {
                        // With no photo, the post carries an empty image URL with a 0x0 size and
                        // is written right away.
                        FeedImage image = new FeedImage("",0,0);
                        messageToSend = new FeedMessage(et_title.getText().toString(), userId, et_message.getText().toString(), Calendar.getInstance().getTime().getTime()/1000, image, false, new ArrayList<String>());

                        sendMessageFirebase(messageToSend);
                        // Called after sendMessageFirebase has already called finish.
                        mProgressDialog.dismiss();
                    }

                }else{

                    // Only an exactly empty title is rejected; a title made only of spaces passes.
                    if(et_title.getText().toString().equals("")){
                        Utils.showAlert(view.getContext().getString(R.string.error_empty_feed_post), view.getContext());
                    }else {

                        mProgressDialog = ProgressDialog.show(FeedMessageActivity.this,getResources().getString(R.string.sending_data), getResources().getString(R.string.please_wait));
                        mProgressDialog.setCancelable(true);
                        btn_send.setEnabled(false);

                        // The same image path as the titles-removed branch: rotate by angle, scale
                        // to 800 px wide, encode as JPEG at 80, upload, then post with the
                        // download URL.
                        if (resized != null) {
                            try {

                                Matrix matrix = new Matrix();
                                matrix.setRotate(angle);


                                Bitmap rotatedImg = null;

                                try {

                                    rotatedImg = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                int dstWidth = 800;
                                // The same aspect-preserving height as above; a 1000x1000 image
                                // gives 800x800.
                                int dstHeight = (int)(dstWidth * ((double)rotatedImg.getHeight()/rotatedImg.getWidth()));

                                // compress bitmap
                                Bitmap compressedBitmap = Bitmap.createScaledBitmap(rotatedImg, dstWidth, dstHeight, false);

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

                                w = compressedBitmap.getWidth();
                                h = compressedBitmap.getHeight();
                                byte[] bitmapdata = bytes.toByteArray();

                                Date today = Calendar.getInstance().getTime();
                                // A new timestamped name for each send, so a retry after a failure
                                // uploads to a fresh path.
                                imgName = userId + "/" + today.getTime() + ".jpg";


                                StorageReference mountainImagesRef = FirebaseStorage.getInstance().getReference().child(imgName);
                                UploadTask uploadTask = mountainImagesRef.putBytes(bitmapdata);
                                uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                        // Handle successful uploads on complete
                                        FirebaseStorage.getInstance().getReference().child(imgName).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                            @Override
                                            public void onSuccess(Uri downloadUri) {

                                                String profilePic = downloadUri.toString();
                                                String message = et_message.getText().toString();
                                                String title = et_title.getText().toString();
                                                Long time = Calendar.getInstance().getTime().getTime()/1000;
                                                FeedImage image = new FeedImage(profilePic, w, h);
                                                ArrayList<String> likes = new ArrayList<>();
                                                messageToSend = new FeedMessage(title, userId, message, time, image, false, likes);
                                                // The write happens only in this callback; a failed
                                                // URL lookup leaves the screen open.
                                                sendMessageFirebase(messageToSend);
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception exception) {
                                                btn_send.setEnabled(true);
                                                Utils.showAlert(exception.getLocalizedMessage(), FeedMessageActivity.this);
                                            }
                                        });

                                        mProgressDialog.dismiss();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        // Handle unsuccessful uploads

                                        mProgressDialog.dismiss();
                                        // The same silent failure handling as in the other branch:
                                        // the dialog closes and the button works again.
                                        btn_send.setEnabled(true);
                                    }
                                }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                btn_send.setEnabled(true);
                            }
                        } else {
                            FeedImage image = new FeedImage("",0,0);
                            // The title and message are read at click time, and the timestamp is
                            // in seconds.
                            messageToSend = new FeedMessage(et_title.getText().toString(), userId, et_message.getText().toString(), Calendar.getInstance().getTime().getTime()/1000, image, false, new ArrayList<String>());

                            sendMessageFirebase(messageToSend);
                            mProgressDialog.dismiss();
                        }
                    }
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports code 3 with the event id before closing, as the back button does.
                FeedMessageActivity.this.firebaseBack.onChatRequestBack(3, getBaseContext(), eventId);
                finish();
            }
        });

        // Builds a two-item dialog: item 0 starts the camera writing to a new file in the app
        // folder, and item 1 opens the gallery picker. Their results arrive in onActivityResult
        // with request codes 0 and 1, and that method hands them to EasyImage.
        getImageFrom = new AlertDialog.Builder(this);
        getImageFrom.setTitle("Select:");

        final CharSequence[] opsChars = {getResources().getString(R.string.takepic), getResources().getString(R.string.opengallery)};
        getImageFrom.setItems(opsChars, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(which == 0) {

                    // The file name carries the current milliseconds, so each capture gets its own
                    // file.
                    File mFile = new File(Utils.appFolderCheckandCreate(), "img" + new Date().getTime() + ".jpg");
                    uri = Uri.fromFile(mFile);

                    Intent pictureActionIntent = null;

                    pictureActionIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    pictureActionIntent.putExtra("return-data", true);
                    startActivityForResult(pictureActionIntent, 0);
                }
                else if(which == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks each permission and stops at the first one not granted; if any is missing, all of
     * them are requested together with code 0. Below API 23 nothing is requested, since runtime
     * permissions start there.
     */
    private void ensurePermissions(String... permissions) {
        boolean mustAskPermission = false;
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                mustAskPermission = true;
                break;
            }
        }
        // Only ask for these permissions on runtime when running Android 6.0 or higher
        if (mustAskPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 0);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    btn_send.setEnabled(true);
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        EasyImage.handleActivityResult(requestCode, resultCode, intent, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inPreferredConfig = Bitmap.Config.ARGB_8888;

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;

                    // The second assignment wins, so the file is decoded at half width and height;
                    // 4000x3000 becomes a 2000x1500 bitmap.
                    options.inSampleSize = 2;
                    resized = BitmapFactory.decodeFile(imageFile.getPath(), options);

                    File resizedImageFile = new File(imageFile.getParent(), "s_" + imageFile.getName());

                    FileOutputStream out = new FileOutputStream(resizedImageFile);
                    out.flush();
                    out.close();

                    // Swaps the add-image button for the preview and the rotate control. An
                    // IOException from the stream above skips this step, leaving resized set but
                    // not shown.
                    im_showimage.setVisibility(View.VISIBLE);
                    btn_addImage.setVisibility(View.GONE);
                    im_showimage_rotate.setVisibility(View.VISIBLE);

                    im_showimage.setImageBitmap(resized);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces likes with an empty list, then pushes the post under a new generated key in
     * feeds/<eventId>. The write is not awaited: the callback gets code 3 and the activity
     * finishes right away.
     */
    private void sendMessageFirebase(FeedMessage messageToSend){

        btn_send.setEnabled(false);
        messageToSend.setLikes(new ArrayList<String>());

        FirebaseManager.getInstance().getFirebaseReference().child("feeds").child(eventId).push().setValue(messageToSend);
        firebaseBack.onChatRequestBack(3, getBaseContext(), eventId);
        finish();

    }

    @Override
    public void onBackPressed() {
        // Reports code 3 before the default back handling finishes the activity.
        firebaseBack.onChatRequestBack(3, getBaseContext(), eventId);
        super.onBackPressed();
    }

    /**
     * Rotates about the origin with postRotate; createBitmap with filtering sizes the result to
     * the rotated bounds, so a 90 degree turn makes a WxH bitmap HxW.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    @Override
    public void onMenuClicked() {
        this.finish();
        firebaseBack.onChatRequestBack(1, getBaseContext(), eventId);
    }
}

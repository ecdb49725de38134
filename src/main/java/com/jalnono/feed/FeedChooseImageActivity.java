/*
 * Lets a user compose a feed post with a title, a message and an optional picture taken with the
 * camera or picked from the gallery, then writes it under feeds/<event id> in the Firebase
 * database. onCreate wires the views and dialogs; the chooser dialog starts a camera or gallery
 * activity, and onActivityResult passes the returned Uri to handleSmallCameraPhoto, which decodes
 * it into bmp and a 500-pixel-wide preview in resized. The rotate button adds 90 to angle and
 * previews the turn. On send, bmp is rotated by that same angle, scaled to 800 pixels wide and
 * uploaded as JPEG to Firebase Storage, and its download URL goes into the message.
 * sendMessageFirebase stores the message, reports code 3 to the IFirebaseBack callback and closes
 * the screen.
 */
package com.jalnono.feed;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IFirebaseBack;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.FeedImage;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.ecfirebase.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen state lives in fields shared by the click listeners, the activity-result handler and the
 * upload callbacks, so the order is: choose an image, optionally rotate, then send.
 */
public class FeedChooseImageActivity extends BaseActivity implements IMenuIconActionBar {
    private final static int CAMERA_PIC_REQUEST = 123;
    private final static int GALLERY_PIC_REQUEST = 456;
    private String userId;
    private FeedMessage messageToSend;
    /**
     * File Uri the camera was asked to write to; set when the camera option is chosen and read
     * back in onActivityResult for request code 0.
     */
    Uri uri;
    private EditText et_title;
    private ImageView im_showimage, im_showimage_rotate;
    /**
     * w and h are the preview's pixel size and are sent in FeedImage; angle is the rotation in
     * degrees, grows by 90 per rotate click and is reset to 0 whenever a new image is decoded.
     */
    private int h = 0, w = 0, angle = 0;
    private ProgressDialog mProgressDialog;
    private ByteArrayOutputStream stream;
    private byte[] bitmapdata;
    /**
     * bmp is the full decoded image that gets uploaded; resized is the 500-pixel-wide preview that
     * the rotate button turns.
     */
    private Bitmap bmp, resized, rotatedImg;
    private Uri selectedImage;
    private EditText et_message;
    private AlertDialog.Builder getImageFrom;
    private String imgName;
    private String eventId;
    /**
     * Callback taken from the launching intent's "s" extra and told the exit code when the screen
     * closes.
     */
    private IFirebaseBack firebaseBack;
    private CustomButtom btn_send;
    private IMenuIconActionBar mListener;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_message);
        // Final so the send listener's upload code can reach it.
        final FirebaseStorage storage = FirebaseStorage.getInstance();
        userId = ORMUser.getInstance(this).getUser().getId();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            eventId = extras.getString("event_id");
            firebaseBack = (IFirebaseBack) extras.getSerializable("s");
        }
        btn_send = (CustomButtom) findViewById(R.id.feed_send);
        CustomButtom btn_cancel = (CustomButtom) findViewById(R.id.feed_cancel);
        // Camera and storage permissions are asked together under request code 0 only when the
        // camera one is missing; onRequestPermissionsResult reads the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        setActionBarStyle(eventId, this);
        com.jalnono.eccore.Utils.setStatusBarCustomColor(this, eventId);
        btn_send.setColor(eventId, null);
        btn_cancel.setColor(eventId, null);
        CustomImageView iv_addimage = (CustomImageView) findViewById(R.id.feed_addimage);
        im_showimage = (ImageView) findViewById(R.id.feed_showimage);
        im_showimage_rotate = (ImageView) findViewById(R.id.feed_showimage_rotate);
        et_message = (EditText) findViewById(R.id.feed_message);
        et_title = (EditText) findViewById(R.id.feed_title);
        int strokeColor = Styles.getInstance().getPrimaryColor(eventId);
        // One drawable, a 1-pixel border in the event's primary colour, is shared as the
        // background of both text fields.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, strokeColor);
        et_title.setTextColor(strokeColor);
        et_title.setBackground(gd);
        et_title.setHintTextColor(strokeColor);
        et_message.setBackground(gd);
        et_message.setHintTextColor(strokeColor);
        et_message.setTextColor(strokeColor);
        iv_addimage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_a_photo_black_24dp), eventId);
        iv_addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getImageFrom is built further down in onCreate; clicks only arrive after
                // onCreate returns, so it is set by then.
                getImageFrom.show();
            }
        });
        im_showimage_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix matrix = new Matrix();
                // The rotation is always applied to the unturned preview, so angle is cumulative:
                // after three clicks it is 270 and a 500x375 preview shows as 375x500, giving w =
                // 375 and h = 500.
                angle = angle + 90;
                matrix.setRotate(angle);
                Bitmap rotatedBitmap = null;
                // With no image chosen yet only angle changes; it is reset to 0 when an image is
                // later decoded.
                if (resized != null) {
                    rotatedBitmap = Bitmap.createBitmap(resized, 0, 0, resized
                            .getWidth(), resized.getHeight(), matrix, true);
                    im_showimage.setImageBitmap(rotatedBitmap);
                    h = rotatedBitmap.getHeight();
                    w = rotatedBitmap.getWidth();
                }
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog opens before the branch; each path below dismisses it.
                mProgressDialog = ProgressDialog.show(FeedChooseImageActivity.this, getResources().getString(R.string.sending_data), getResources().getString(R.string.please_wait));
                mProgressDialog.setCancelable(true);
                if (bmp != null) {
                    try {
                        Bitmap rotatedBitmap = null;
                        Matrix matrix = new Matrix();
                        // Uses the same cumulative angle as the preview so the upload matches what
                        // the user saw.
                        matrix.setRotate(angle);
                        try {
                            rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp
                                    .getWidth(), bmp.getHeight(), matrix, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Keeps the aspect ratio at 800 pixels wide: a 2000x1500 bitmap turned 90
                        // degrees becomes 1500x2000, ratio 1.333, scaled to 800x1066.
                        double ratio = (double) rotatedBitmap.getHeight() / rotatedBitmap.getWidth();
                        Bitmap resized = Bitmap.createScaledBitmap(rotatedBitmap, 800, (int) (800 * ratio), false);
                        ByteArrayOutputStream outStudent = new ByteArrayOutputStream();
                        resized.compress(Bitmap.CompressFormat.JPEG, 80, outStudent);
                        byte[] uploadData = outStudent.toByteArray();
                        // Storage path is the user id plus the current time in milliseconds; the
                        // success listener reads this same field to find the object.
                        imgName = userId + "/" + Calendar.getInstance().getTime().getTime() + ".jpg";
                        StorageReference storageRef = storage.getReference();
                        UploadTask uploadTask = storageRef.child(imgName).putBytes(uploadData);
                        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                                FirebaseStorage ref = FirebaseStorage.getInstance();
                                // A fresh reference to the uploaded object is needed to ask for
                                // its download URL.
                                StorageReference starsRef = ref.getReference().child(imgName);
                                starsRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        String auxUrl = uri.toString();
                                        String message = et_message.getText().toString();
                                        String title = et_title.getText().toString();
                                        // Timestamp stored in seconds, not milliseconds.
                                        Long a = Calendar.getInstance().getTime().getTime() / 1000;
                                        // w and h come from the preview, not the 800-pixel upload;
                                        // a 1000x750 bitmap is sent as 500x375.
                                        FeedImage feedImage = new FeedImage(auxUrl, w, h);
                                        ArrayList<String> likes = new ArrayList<String>();
                                        messageToSend = new FeedMessage(title, userId, message, a, feedImage, false, likes);
                                        sendMessageFirebase(messageToSend);
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        Toast.makeText(FeedChooseImageActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                                // Dismissed when the upload finishes, while the download URL
                                // request is still pending.
                                mProgressDialog.dismiss();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                mProgressDialog.dismiss();
                            }
                        }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a picture the message carries an empty URL and a 0x0 size.
                    FeedImage feedImage = new FeedImage("", 0, 0);
                    messageToSend = new FeedMessage(et_title.getText().toString(), userId,
                            et_message.getText().toString(), Calendar.getInstance().getTime().getTime()
                            / 1000, feedImage, false, new ArrayList<String>());
                    sendMessageFirebase(messageToSend);
                    mProgressDialog.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports code 3, the same code sendMessageFirebase reports; the action-bar
                // menu reports 1.
                firebaseBack.onChatRequestBack(3, getBaseContext(), eventId);
                finish();
            }
        });
        // Item 0 opens the camera and item 1 the gallery, and each index is also the request code
        // onActivityResult switches on.
        getImageFrom = new AlertDialog.Builder(this);
        getImageFrom.setTitle("Select:");
        final CharSequence[] opsChars = {getResources().getString(R.string.takepic), getResources().getString(R.string.opengallery)};
        getImageFrom.setItems(opsChars, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The camera writes straight into this file through EXTRA_OUTPUT, so the
                    // result intent's data is not used; the Uri is kept in the field for
                    // onActivityResult.
                    String nameJpg = "img" + new Date().getTime();
                    File root = new File(Utils.appFolderCheckandCreate(), nameJpg + ".jpg");
                    uri = Uri.fromFile(root);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 0);
                } else if (which == 1) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto, 1);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Index 0 and 1 follow the order the permissions were requested in: camera, then
            // storage.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                btn_send.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 1 are the camera and gallery requests started by the chooser dialog.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    im_showimage.setVisibility(View.VISIBLE);
                    im_showimage_rotate.setVisibility(View.VISIBLE);
                    if (resultCode == RESULT_OK) {
                        // The camera result is read from the file Uri saved when the capture was
                        // started.
                        handleSmallCameraPhoto(uri);
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    im_showimage.setVisibility(View.VISIBLE);
                    im_showimage_rotate.setVisibility(View.VISIBLE);
                    // The gallery returns the picked image's content Uri in the result intent.
                    selectedImage = data.getData();
                    if (resultCode == RESULT_OK) {
                        selectedImage = data.getData();
                        handleSmallCameraPhoto(selectedImage);
                    }
                }
                break;
        }
    }

    /**
     * Looks up the image's file path through the MediaStore DATA column, decodes that file in
     * ARGB_8888 and fills bitmapdata, w, h and the preview with a 500-pixel-wide PNG copy.
     */
    protected void uploadFile(Uri selectedImageUri, int angle) {
        // Map the path to the columns we want
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Get a cursor on the data
        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decode the bitmap
        Bitmap bm = null;
        bm = BitmapFactory.decodeFile(path, options);
        if (bm != null) {
            // A 1200x900 image gives ratio 0.75 and a 500x375 result, so h = 375 and w = 500.
            double ratio = (double) bm.getHeight() / bm.getWidth();
            Bitmap resized = Bitmap.createScaledBitmap(bm, 500, (int) (500 * ratio), false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.PNG, 100, stream);
            bitmapdata = stream.toByteArray();
            h = (int) (500 * ratio);
            w = 500;
            im_showimage.setImageBitmap(resized);
        }
    }

    /**
     * Decodes the chosen image into bmp and builds the preview; bmp is cleared first, so if
     * decoding fails the send button posts a text-only message even while an older preview is
     * still on screen.
     */
    private void handleSmallCameraPhoto(Uri data) {
        bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        // The second assignment is the one used: every other pixel row and column is read, so a
        // 4000x3000 photo decodes as 2000x1500.
        options.inSampleSize = 2;
        InputStream input;
        try {
            input = getContentResolver().openInputStream(data);
            bmp = BitmapFactory.decodeStream(input, null, options);
            if (input != null) input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Nothing could be decoded from the selected image
        if (bmp == null) {
            return;
        }
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.toByteArray();
            double ratio = (double) bmp.getHeight() / bmp.getWidth();
            // The preview keeps the aspect ratio at 500 pixels wide; the 2000x1500 bitmap gives
            // ratio 0.75 and a 500x375 preview.
            resized = Bitmap.createScaledBitmap(bmp, 500, (int) (500 * ratio), false);
            this.stream = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.JPEG, 80, this.stream);
            bitmapdata = this.stream.toByteArray();
            h = (int) (500 * ratio);
            w = 500;
            // A new image starts unrotated, so the next rotate click shows 90 degrees.
            angle = 0;
            im_showimage.setImageBitmap(resized);
            new ExifInterface(data.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the message under a new push() key below feeds/<event id>, reports code 3 and closes
     * the screen; the database write is started without waiting for it to complete.
     */
    private void sendMessageFirebase(FeedMessage messageToSend) {
        // Likes are replaced with an empty list, so every new post starts with none.
        messageToSend.setLikes(new ArrayList<String>());
        FirebaseManager.getInstance().getFirebaseReference().child("feeds").child(eventId).push().setValue(messageToSend);
        firebaseBack.onChatRequestBack(3, getBaseContext(), eventId);
        finish();

    }

    /**
     * Rotates src by degree around its origin; createBitmap with filtering on sizes the result to
     * the rotated bounds, so 90 degrees turns 400x300 into 300x400.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    public void onMenuClicked() {
        // The action-bar menu closes the screen and reports code 1, where cancel and send report
        // 3.
        finish();
        firebaseBack.onChatRequestBack(1, getBaseContext(), eventId);
    }
}

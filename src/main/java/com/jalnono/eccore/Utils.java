/*
 * Static helpers shared across the app: HH:mm time arithmetic and formatting, null-safe string
 * conversion, status-bar and banner colouring, login alert dialogs that pass the request to a
 * callback, image encoding and rotation, connectivity and task checks, request header assembly,
 * and choosing a language from the ones the current event lists. Most helpers are stateless and
 * independent of one another. The only shared mutable field is pendingTargets, which keeps Picasso
 * targets reachable until their load ends. setUserStatus and the two language helpers read the
 * same SharedPreferences file, opened with an empty name: setUserStatus writes globalstatus there,
 * and the language helpers read a saved language that overrides their own result.
 */
package com.jalnono.eccore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.AppTokenManager;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.ecstaticresources.BrandingResources;
import com.google.gson.Gson;
import com.scottyab.rootbeer.RootBeer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Utils {


    /**
     * Both times are parsed as HH:mm on the same epoch day, and the result is end minus start in
     * milliseconds. An end of 00:00 becomes 24:00, which the lenient default parser rolls into the
     * next day, so a slot that ends at midnight comes out positive: 22:30 to 00:00 gives 5400000.
     * An end earlier than the start gives a negative value. Unparseable text leaves the result at
     * 0, and a null end throws before parsing starts.
     */
    public static long interval(String strt, String en) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        if (en.equals("00:00")) {
            en = "24:00";
        }
        Date start;
        Date end;
        long difference = 0;
        try {
            start = format.parse(strt);
            end = format.parse(en);

            difference = end.getTime()
                    - start.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarCustomColor(Activity activity, String bar) {
        // Translucent status must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        if (bar == null || bar.equals("")) {
            window.setStatusBarColor(Color.parseColor("#f06c46"));
        } else {
            // A -1 from getBarColor makes the key fall back to its primary colour. With a null or
            // empty key, a fixed orange is used instead.
            if (Styles.getInstance().getBarColor(bar) == -1)
                window.setStatusBarColor(Styles.getInstance().getPrimaryColor(bar));
            else
                window.setStatusBarColor(Styles.getInstance().getBarColor(bar));
        }
    }

    public static Integer getWIFIspeed(Context mContext) {
        Integer speed = 0;
        final WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // The link speed comes from WifiInfo in Mbps. The result is 0 only when no connection info
        // is returned.
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            speed = wifiInfo.getLinkSpeed();
        }

        return speed;

    }


    public static boolean isOnline(Context ctx) {

        getWIFIspeed(ctx);

        try {
            // Online means an active network exists and is both available and connected. Any
            // exception from the system service is logged and reported as offline.
            ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isAvailable() || !netInfo.isConnected())
                return false;
            else
                return true;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return false;
    }


    public static String getNameString(String firstName, String lastName) {

        // Null parts become empty strings before joining, so (null, null) yields a single space
        // and ("A", null) yields "A ".
        if (firstName == null)
            firstName = "";
        if (lastName == null)
            lastName = "";
        return firstName + " " + lastName;
    }

    public static String getFormattedName(String firstName, String lastName) {
        // Same null handling as getNameString, but joined with a comma, so ("A", "B") gives "A, B"
        // and (null, null) gives ", ".
        if (firstName == null)
            firstName = "";
        if (lastName == null)
            lastName = "";



        return firstName + ", " + lastName;


    }

    //Method for add a 0 when the code is Hexadecimal format.

    public static String beautyHexString(String hexa) {
        // Only strings shorter than two characters are padded, so "a" becomes "0a" while "1f" and
        // longer strings pass through unchanged. A null input throws.
        if (hexa.length() < 2) {
            hexa = "".concat("0").concat(hexa);
        }
        return hexa;
    }


    /**
     * The view must be an ImageView holding a BitmapDrawable, or the casts throw.
     */
    public static int findColor(View view, int x, int y) throws NullPointerException {
        ImageView img = (ImageView) view;


        BitmapDrawable drawable = (BitmapDrawable) img.getDrawable();
        Bitmap bitmap = drawable.getBitmap();

//This is to scale the co-ordinates to the appropriate pixel, may not be necessary for all
// applications

//get various height and width, use whichever you want
        double height = img.getHeight();
        double width = img.getWidth();
        // The touch point is scaled from view coordinates to bitmap pixels by the ratio of bitmap
        // size to view size. For example, a 200-px-wide view showing a 400-px bitmap maps x=50 to
        // X=100.
        double myWidthRatio = bitmap.getWidth() / width;

        double myHeightRatio = bitmap.getHeight() / height;

        int X = (int) (x * myWidthRatio);
        int Y = (int) (y * myHeightRatio);
        int redBucket = 0;
        int greenBucket = 0;
        int blueBucket = 0;
        int pixelCount = 0;
        // The RGB values of the 3x3 block centred on (X, Y) are averaged, and alpha is ignored.
        // Pixels outside the bitmap make getPixel throw and are skipped, so at an edge fewer
        // samples are averaged, e.g. 4 at a corner.
        for (int c1 = X - 1; c1 <= X + 1; c1++) {
            for (int c2 = Y - 1; c2 <= Y + 1; c2++) {

                try {
                    int color = bitmap.getPixel((int) c1, (int) c2);
                    redBucket += Color.red(color);
                    greenBucket += Color.green(color);
                    blueBucket += Color.blue(color);

                    pixelCount++;
                } catch (Exception e) {

                }

            }
        }
        // If every sample is out of range, pixelCount stays 0 and the integer division throws
        // ArithmeticException.
        return Color.rgb(redBucket / pixelCount, greenBucket / pixelCount, blueBucket / pixelCount);
    }

    public static Long getLongFromObject(Object object) {
        if (object == null)
            return 0L;
        try {
            // Parsing goes through toString, so null, non-numeric text and decimals such as "1.5"
            // all give 0L.
            return Long.parseLong(object.toString());
        } catch (NumberFormatException nfe) {
            return 0L;
        }
    }

    public static Boolean getBooleanFromObject(Object object) {
        if (object == null)
            return false;
        // Boolean.valueOf is true only for "true" in any letter case. "1", "yes" and null all give
        // false.
        return Boolean.valueOf(object.toString());
    }

    public static String checkObjectForNull(Object object) {
        if (object == null)
            return "";
        return object.toString();
    }


    public static int convertDpToPx(Context context, int dp) {
        // Physical horizontal dpi (xdpi) over the 160 baseline is used here, not the logical
        // density, so the result follows the panel's measured dpi: 10 dp at xdpi 320 gives 20 px.
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));

    }

    public static int convertPxToDp(Context context, int px) {

        // getSystem is static, so the system display metrics are used whatever the context. The
        // cast truncates: 45 px at density 2.0 gives 22.
        return (int) (px / (context.getResources()).getSystem().getDisplayMetrics().density);
    }

    public static void showAlertUserLogged(String message, IUserRegistrationBack back, final Context context) {

        // The dialog cannot be cancelled, so only its two buttons close it. Cancel just dismisses.
        // Login dismisses first and then hands the context to the callback to start registration.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        String app_name_title = context.getString(R.string.app_name_title);
        String cancel_text = context.getString(R.string.cancel);
        String accept_text = context.getString(R.string.login);
        builder.setTitle(app_name_title).setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancel_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(accept_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                                back.onUserRegistrationRequest(context);
                            }
                        }).create().show();
    }

    public static void showUserAlertForLoginWithEventId(String message, IUserRegistrationBack back, final Context context, final String designId) {

        // This is the same dialog as showAlertUserLogged, except that Login passes designId on so
        // the callback can return to that event after registration.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        String app_name_title = context.getString(R.string.app_name_title);
        String cancel_text = context.getString(R.string.cancel);
        String accept_text = context.getString(R.string.login);
        builder.setTitle(app_name_title).setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancel_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(accept_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                                back.onUserRegistrationRequestWithEventId(context, designId);
                            }
                        }).create().show();
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static String getHash(Context ctx, String packageName) {
        String app_hash = "";
        try {
            // Getting application signature
            PackageInfo info = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                if (info.packageName.equals(packageName)) {
                    ctx.getResources().getBoolean(com.jalnono.ecstaticresources.R.bool.hash);

                    app_hash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not possible to get app hash code.
        } catch (NoSuchAlgorithmException e) {
            // This only happens if SHA doesnt exist, this will abort the signatures cross check.
        }
        // An unknown package or a missing digest algorithm leaves the empty string as the result.
        return app_hash;
    }

    public static void showAlert(String message, Context context) {

        try {
            // A null context shows nothing. A missing title resource is caught and printed instead
            // of propagating. The OK label is a fixed string, not a resource.
            if (context != null) {
                String appTitleName;
                AlertDialog.Builder alertBox = new AlertDialog.Builder(
                        context, R.style.dialogs);

                appTitleName = context.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title);

                alertBox.setTitle(appTitleName)
                        .setMessage(message).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is compressed as JPEG at quality 100. Base64.DEFAULT wraps its output with
        // line breaks, so the receiver must accept wrapped Base64.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    public static Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) {

        // The image is rotated by the MediaStore orientation in degrees. When a rotated copy is
        // made, the input bitmap is recycled, so callers must drop their reference and use only
        // the returned bitmap. With a rotation of 0 the same instance comes back.
        int rotation = getRotation(context, selectedImage);
        if (rotation != 0) {

            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);

            Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
            img.recycle();
            return rotatedImg;
        } else {
            return img;
        }
    }

    private static int getRotation(Context context, Uri selectedImage) {
        int rotation = 0;
        // Only the first row's orientation column is read. A null or empty cursor leaves the
        // rotation at 0, and the cursor is closed whenever one was returned.
        Cursor mediaCursor = context.getContentResolver().query(selectedImage, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (mediaCursor != null && (mediaCursor.getCount() != 0) && mediaCursor.moveToNext()) {
            rotation = mediaCursor.getInt(0);
        }
        if (mediaCursor != null) {
            mediaCursor.close();
        }
        return rotation;
    }

    public static String getFormattedString(ArrayList<String> data) {

        // The elements are joined with commas and no spaces. The loop stops one element early, so
        // no trailing comma is written, and i is left on the last index for the final append: [a,
        // b, c] gives "a,b,c". A null or empty list gives an empty string.
        if (data != null && data.size() != 0) {
            String result = "";
            int i;
            for (i = 0; i < data.size() - 1; i++) {
                result += (String) data.get(i) + ",";
            }
            result += (String) data.get(i);
            return result;
        } else
            return "";

    }

    public static void exportDatabase(Context context) {
        // The export runs only when the branding flag enables it. Otherwise this call does
        // nothing.
        if (BrandingResources.EXPORT_DATABASE) {
            DatabaseHandler dbhandler = new DatabaseHandler(context);
            dbhandler.exportDDBB();
        }
    }

    public static String getFormattedDate(String date) {

        // The input is epoch seconds as text, multiplied by 1000 for Date, and formatted in the
        // default locale and time zone: "86400" gives Jan 02 1970 in UTC. Non-numeric text throws
        // NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        String dateReal = "";
        if (date != null && !date.equals("")) {

            Long newDate = Long.parseLong(date);
            dateReal = sdf.format(new Date(newDate * 1000));
        }


        return dateReal;

    }

    public static String appFolderCheckandCreate() {

        String appFolderPath = "";
        // An empty string is returned when external storage cannot be written. Otherwise the
        // result is the path of a MyApp folder under it, created if it is absent; the path is
        // returned whether or not mkdirs succeeds.
        File externalStorage = Environment.getExternalStorageDirectory();

        if (externalStorage.canWrite()) {
            appFolderPath = externalStorage.getAbsolutePath() + "/MyApp";
            File dir = new File(appFolderPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        return appFolderPath;
    }


    public static void setUserStatus(Context context) {
        // Four inputs are folded into one code stored as globalstatus: the multi-event flag, the
        // private flag, whether a logged-in user exists, and the categories flag.
        SharedPreferences pref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean multievent = pref.getBoolean("ismultievent", false);
        boolean isprivate = pref.getBoolean("ISPRIVATE", false);
        boolean hascategories = pref.getBoolean("hasCategories", false);
        User user = ORMUser.getInstance(context).getUser();

        int status = 0;
        // Multi-event codes: private with a user gives 1 (15 with categories); private with no
        // user stays 0 even when categories are set; public with no user gives 3 (14); public with
        // a user gives 4 (16).
        if (multievent) {
            if (isprivate) {
                if (user != null) {
                    status = 1;
                    if (hascategories)
                        status = 15;
                }// User is Logged in the event
            } else {
                if (user == null) {
                    status = 3;
                    if (hascategories)
                        status = 14;
                } else {
                    status = 4;
                    if (hascategories)
                        status = 16;
                }

            }
        } else {
            // Single-event codes: private with no user gives 5 (10 with categories); private with
            // a user gives 6 (11); public with no user gives 9 (13); public with a user gives 8
            // (12).
            if (isprivate) {
                if (user == null) {
                    status = 5;
                    if (hascategories)
                        status = 10;
                }//User is not subscribed
                else {
                    status = 6;
                    if (hascategories)
                        status = 11;
                }
                // User is subscribed to the event
            } else {
                if (user == null) {
                    status = 9;
                    if (hascategories)
                        status = 13;
                }
                else {
                    status = 8;
                    if (hascategories)
                        status = 12;
                }

            }
        }


        SharedPreferences.Editor prefsEditor;

        prefsEditor = pref.edit();
        prefsEditor.putInt("globalstatus", status);
        // commit writes synchronously, so any reader of globalstatus right after this call sees
        // the new code.
        prefsEditor.commit();

    }

    // Decrypts a Base64 encoded DESede value; returns "" on failure.
    public static String dc(String encrypted) throws Exception {
        String decrypted = "";
        try {
            // The input is Base64-decoded first. The passphrase bytes are then hashed with MD5,
            // and Arrays.copyOf pads the 16-byte digest with zeros to the 24 bytes DESede expects.
            byte[] decodedValue = Base64.decode(encrypted.getBytes("utf-8"), Base64.DEFAULT);
            byte[] passbyte = "YOUR_SECRET_KEY".getBytes("utf-8");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] keybyte = Arrays.copyOf(digest.digest(passbyte), 24);

            SecretKeySpec key = new SecretKeySpec(keybyte, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // doFinal throws on a wrong key or bad padding. The catch below swallows it, which is
            // why the empty initial value is what comes back.
            byte[] decValue = cipher.doFinal(decodedValue);
            decrypted = new String(decValue, "UTF-8");
        } catch (Exception e) {
        }


        return decrypted;
    }

    // Finishes the activity on a rooted device; always false in the develop environment.
    public static boolean cr(AppCompatActivity activity) {
        RootBeer rootBeer = null;
        boolean isRooted = false;
        if (activity != null) {
            rootBeer = new RootBeer(activity);
            // The activity is finished as soon as root is detected, before the develop flag is
            // checked. So in the develop environment the activity still closes, even though false
            // is returned.
            if (rootBeer.isRooted()) {
                isRooted = true;
                activity.finish();
            }
        }
        return  Boolean.TRUE.equals(BrandingResources.DEVELOP_ENVIRONMENT) ? false : isRooted;

    }


    // Tamper check; the signature hash is computed but the result is always false.
    public static boolean ctm(Context context) {
        boolean tampered = false;

        Boolean beforeNougat = !"".equals(Utils.getHash(context, "com.jalnono.dgpublishing"));

        if (Boolean.TRUE.equals(BrandingResources.DEVELOP_ENVIRONMENT)) {
            beforeNougat = false;
        }

        return tampered;
    }


    /*
 * Translate the hash bytes into a string.
 */
    public static String bytesToHexString(byte[] bytes) {
        // Each byte is masked with 0xff so negative bytes map to 0–255 instead of sign-extended
        // values, and single digits get a leading zero: {0x0a, (byte) 0xff} gives "0aff".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xff);
            if (hex.length() == 1) {
                buffer.append('0');
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }


    public static String getLanguage(Context c) {
        // A language is chosen in this order: the device language if the event lists it; otherwise
        // EN if the event lists it; otherwise the event's default. A non-empty saved language
        // overrides all of these. The result is returned as a query fragment such as
        // "languaje=EN".
        SharedPreferences pref = c.getSharedPreferences("", Context.MODE_PRIVATE);
        String designId = Preferences.getString("eventId", "", c);
        String APPlanguage = Locale.getDefault().getLanguage().toLowerCase();
        boolean finished = false;


        ArrayList<String> languages = ORMLanguages.getInstance(c).getLanguagesFromEvent(designId);

        System.out.println(" OOOOO LOCALE  " + APPlanguage);


        String app_language = APPlanguage;
        String language = APPlanguage;
        // Find out if there is a translation in the current lang
        // Add Chinese Lang
        if (languages.contains("CN")) {
            languages.add("ZH");
        }

        Event myEvent = Preferences.getEvent(designId, c);

        int k = 0;
        while (Boolean.FALSE.equals(finished) && k < languages.size()) {
            // Entries may arrive wrapped in brackets, so both brackets are stripped and the entry
            // is lowercased before it is compared.
            String dev_language = languages.get(k).replace("[", "").trim();

            dev_language = dev_language.replace("]", "").trim();

            if (dev_language.toLowerCase().equals(app_language)) {

                if (APPlanguage.toLowerCase().equals("zh")) {
                    dev_language = "CN";
                }
                language = dev_language;
                finished = true; // we find the language
                break;
            } else {
                // Every non-matching entry resets the fallback, and a match breaks out of the
                // loop, so the fallback survives only when no entry matches. Device "fr" with [EN,
                // ES] gives EN. With a null event, or an empty list, the device language remains.
                if (myEvent != null) {

                    if (languages.contains("EN")) {
                        language = "EN";

                    } else {

                        language = myEvent.getDefault_languaje();
                    }

                }
            }
            k++;
        }

        // A saved language takes precedence over the one resolved above
        if (!"".equals(pref.getString("language", "")))
            language = pref.getString("language", "");

        System.out.println(" OOOOO  " + language);
        return "languaje=" + language;
    }

    /**
     * Content-Type and User-Token are added only for a non-null user. The bearer token, the
     * signature stored under aut (empty if unset) and the app token serialized as JSON are added
     * on every call.
     */
    public static Map<String, String> getHeaders(User user, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        String key = Preferences.getString("aut", "", context);
        if (user != null) {
            params.put("Content-Type", "application/x-www-form-urlencoded");
            params.put("User-Token", user.getUser_token());
        }
        params.put("authorization", "Bearer " + ORMToken.getInstance(context).getToken());
        params.put("signature", key);
        params.put("X-App-Details", new Gson().toJson(AppTokenManager.getInstance().getToken()));


        return params;
    }


    public static String getISOLanguage(Context c) {
        // This uses the same resolution as getLanguage, with two differences: the fallback is the
        // event's default only, with no EN preference, and the bare code is returned without the
        // query prefix.
        SharedPreferences pref = c.getSharedPreferences("", Context.MODE_PRIVATE);
        String designId = Preferences.getString("eventId", "", c);
        String APPlanguage = Locale.getDefault().getLanguage().toLowerCase();
        boolean finished = false;


        ArrayList<String> languages = ORMLanguages.getInstance(c).getLanguagesFromEvent(designId);

        String app_language = APPlanguage;
        String language = APPlanguage;
        // Find out if there is a translation in the current lang
        // Add Chinese Lang
        if (languages.contains("CN")) {
            languages.add("ZH");
        }

        Event myEvent = Preferences.getEvent(designId, c);

        int k = 0;
        while (Boolean.FALSE.equals(finished) && k < languages.size()) {
            String dev_language = languages.get(k).replace("[", "").trim();

            dev_language = dev_language.replace("]", "").trim();

            if (dev_language.toLowerCase().equals(app_language)) {

                if (APPlanguage.toLowerCase().equals("zh")) {
                    dev_language = "CN";
                }
                language = dev_language;
                finished = true; // we find the language
                break;
            } else {
                if (myEvent != null) {
                    language = myEvent.getDefault_languaje();

                }
            }
            k++;
        }


        // A saved language takes precedence over the one resolved above
        if (!"".equals(pref.getString("language", "")))
            language = pref.getString("language", "");


        return language;
    }

    public static String getFormatedOpenningClose(String opening, String closing, String t) {

        // With the AM/PM flag set, both HH:mm values become h:mma with the space removed, so 14:05
        // gives 2:05PM. If a parse fails, any value not yet converted keeps its original text.
        if (Boolean.TRUE.equals(BrandingResources.AMPM_DATAFORMAT)) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm aa");

            try {
                Date _24HourDt = df.parse(opening);
                opening = simpleDateFormat.format(_24HourDt);
                opening = opening.replace(" ", "");
                _24HourDt = df.parse(closing);
                closing = simpleDateFormat.format(_24HourDt);
                closing = closing.replace(" ", "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // A null opening becomes empty, so an opening-less range such as "" to "18:00" gives " -
        // 18:00". When there is no closing time, the opening alone is returned.
        if (opening == null || opening.equals(""))
            opening = "";
        if (closing != null && !closing.equals("")) {
            // For t equal to "AR" the order is reversed, giving "closing - opening".
            if (t.equals("AR")) {
                opening = closing + " - " + opening;
            } else {
                opening = opening + " - " + closing;
            }
        }


        return opening;
    }

    /**
     * Picasso holds targets only weakly. Each Target is kept here until it loads or fails, so it
     * cannot be garbage-collected mid-load and silently drop its callback.
     */
    private static final List<Target> pendingTargets = new ArrayList<>();

    public static void uploadColoredbanner(final Context c, final ImageView bannerImage, String icon) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The target removes itself first so the list does not grow. It then shows the
                // bitmap and asynchronously paints the view background with the dominant palette
                // colour.
                pendingTargets.remove(this);
                bannerImage.setImageBitmap(bitmap);

                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        Palette.Swatch vibrant = palette.getDominantSwatch();
                        // When the palette has no dominant swatch, the background is left as it
                        // was.
                        if (vibrant == null) {
                            // If we do not have a dominant color
                            return;
                        }
                        bannerImage.setBackgroundColor(vibrant.getRgb());

                    }
                });
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pendingTargets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        pendingTargets.add(target);
        Picasso.with(c).load(icon).into(target);
    }

    /*
    Here we get all running tasks (Activities). In this case we set a limit of "Integer.MAX_VALUE"
    we check for each the top activity is this is equal to 'MainFeedActivity' and if so we
    return a true value for the method. Otherwise we return a false value.
     */
    public static boolean isRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            // The check is a substring match on the component's string form, so any activity whose
            // name contains MainFeedActivity counts.
            if (task.topActivity.toString().contains("MainFeedActivity")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isAppOnForeground(Activity context) {
        boolean  isOnForeground = false;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only a process with foreground importance and exactly the hard-coded process name
            // sets the result. A null activity gives false.
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appProcess.processName.equals("com.jalnono.dgpublishing")) {
                        isOnForeground = true;
                    }
                }
            }
        }
        return isOnForeground;
    }

    public static void setStreamColors(Stream stream, TextView streamTitle, RelativeLayout streamContainer) {
        if (stream != null) {
            // The stream colour drives both the container background and the title text. Without a
            // colour, the background is transparent and the title grey. Color.parseColor throws
            // IllegalArgumentException on malformed colour text.
            if (stream.getColor()!=null && !stream.getColor().equals("")) {
                streamContainer.setBackgroundColor(Color.parseColor(stream.getColor()));
            } else {
                streamContainer.setBackgroundColor(Color.TRANSPARENT);
            }

            // A missing or empty name hides the title. A null stream hides the title and clears
            // the background as well.
            if (stream.getName() != null && !stream.getName().equals("")) {
                streamTitle.setVisibility(View.VISIBLE);
                streamTitle.setText(stream.getName());
                if (stream.getColor()!=null && !stream.getColor().equals("")) {
                    streamTitle.setTextColor(Color.parseColor(stream.getColor()));
                } else {
                    streamTitle.setTextColor(Color.parseColor("#808080"));
                }
            } else {
                streamTitle.setVisibility(View.GONE);
            }
        } else {
            streamContainer.setBackgroundColor(Color.TRANSPARENT);
            streamTitle.setVisibility(View.GONE);
        }
    }

    public static String formatFilterResult(String result) {
        // All square brackets are removed, so a list's string form "[a, b]" becomes "a, b".
        return result.toString().replace("[", "").replace("]", "");
    }

    /**
     * Returns true if the top activity of the current task does not belong to this application.
     * Being static, every activity can call it without instantiating any objects.
     */
    public static boolean isApplicationBroughtToBackground(Activity activity) {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                try {
                    // The top activity's class name is compared with every activity this package
                    // declares. Any match means the app is still in front.
                    PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
                    for (ActivityInfo activityInfo : info.activities) {
                        if (topActivity.getClassName().equals(activityInfo.name)) {
                            return false;
                        }
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    // If the app's own package cannot be resolved, it is treated as still in the
                    // foreground.
                    return false;
                }


                return true;
            }
        // An empty task list also counts as being in the background.
        return true;

    }
    /*
    The following checks will prevent the case that any variables defined or instantiated could be passed as null values to set widget values
     */
    public static String checkForNull(String input){
        if(input==null)
            return "";
        return input;


    }

    /**
     *
     * @param input
     * String
     * @return "" or input string
     * Returns "" if the input string variable is null otherwise returns the input string
     */
    public static String getStringNotNull(String input){
     if(input!=null)
         return input;
        else
         return "";
    }

}

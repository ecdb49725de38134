// Stand-in for EasyImage: a chooser between the gallery and the camera, whose result comes back as a readable image file.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    private static final int REQ_PICK_PICTURE_FROM_DOCUMENTS = 7457;
    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 7458;
    private static final int REQ_TAKE_PICTURE = 7459;
    private static final int REQ_SOURCE_CHOOSER = 7460;
    private static final String PREFS = "easyimage";
    private static final String KEY_PHOTO = "last_photo";
    private static final String KEY_TYPE = "type";

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public interface Callbacks {

        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.startActivityForResult(chooser(activity, chooserTitle, type), REQ_SOURCE_CHOOSER);
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        fragment.startActivityForResult(chooser(fragment.getActivity(), chooserTitle, type), REQ_SOURCE_CHOOSER);
    }

    private static File folder(Context context, boolean shared) {
        File base = shared && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File folder = new File(base, "EasyImage");
        folder.mkdirs();
        return folder;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The gallery, with the camera offered beside it; the camera writes into a file whose path is
     * kept in preferences, so it is still known if the app is restarted meanwhile.
     */
    private static Intent chooser(Context context, String title, int type) {
        File photo = new File(folder(context, true), "photo_" + System.currentTimeMillis() + ".jpg");
        prefs(context).edit().putString(KEY_PHOTO, photo.getPath()).putInt(KEY_TYPE, type).commit();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        return Intent.createChooser(gallery, title).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
    }

    /**
     * Handles only this class's request codes (7457 to 7460). A picked image is first copied into
     * the app's cache, so callers always get a file they can read and write beside.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode < REQ_PICK_PICTURE_FROM_DOCUMENTS || requestCode > REQ_SOURCE_CHOOSER) return;
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        File photo = new File(prefs.getString(KEY_PHOTO, ""));
        boolean fromCamera = requestCode == REQ_TAKE_PICTURE
                || requestCode == REQ_SOURCE_CHOOSER && (data == null || data.getData() == null);
        ImageSource source = fromCamera ? ImageSource.CAMERA
                : requestCode == REQ_PICK_PICTURE_FROM_DOCUMENTS ? ImageSource.DOCUMENTS : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            if (fromCamera) photo.delete();
            callbacks.onCanceled(source, type);
            return;
        }
        File image;
        try {
            if (fromCamera) {
                if (photo.length() == 0) throw new FileNotFoundException("No photo in " + photo);
                image = photo;
            } else {
                image = copy(activity, data.getData());
            }
        } catch (IOException e) {
            callbacks.onImagePickerError(e, source, type);
            return;
        }
        callbacks.onImagePicked(image, source, type);
    }

    private static File copy(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException("Cannot open " + uri);
        File file = new File(folder(context, false), "picked_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}

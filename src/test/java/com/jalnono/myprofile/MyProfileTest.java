/*
 * Tests the My profile screen, opened from the menu after logging in, with camera and storage
 * permissions granted before each test. In the first test the edited fields and a picked gallery
 * image are saved. The test then checks them in the backend's users and uploads data and opens the
 * registration answers. In the second test a blank first name is refused with a dialog and the
 * stored name is kept. The photo is a PNG written to the app's cache directory and returned as the
 * chooser's result.
 */
package com.jalnono.myprofile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnono.AppTestBase;
import com.jalnono.AppDriver;
import com.jalnono.PeopleSteps;
import com.jalnono.main.MainProfileActivity;
import com.jalnono.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyProfileTest extends AppTestBase {

    @Before
    public void openMyProfile() {
        // Robolectric records these permissions as granted on the application, so no permission
        // dialog comes up during the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_myprofile);
    }

    @Test
    public void editedFieldsAndANewPhotoAreSavedAndMyRegistrationAnswersShow() throws Exception {
        assertEquals(MainProfileActivity.class, app.current().getClass());
        assertEquals("Ana", text(R.id.my_profile_first_name));
        assertEquals("Nubes SL", text(R.id.my_profile_company));

        ((EditText) app.current().findViewById(R.id.my_profile_first_name)).setText("Anna");
        ((EditText) app.current().findViewById(R.id.my_profile_company)).setText("Nubes Cloud");
        pickPhoto();
        app.click(app.current().findViewById(R.id.s_action_filter));
        // Waits up to 10000 ms until the backend holds an upload and a toast has been shown; both
        // must hold before the field and photo checks below.
        app.runUntil(() -> backend.data().getAsJsonArray("uploads").size() > 0 && ShadowToast.getTextOfLatestToast() != null, 10000);

        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        JsonObject ana = user("1001");
        assertEquals("Anna", ana.get("first_name").getAsString());
        assertEquals("Nubes Cloud", ana.get("company").getAsString());
        // The last name was never edited and must keep its stored value, so the save leaves
        // untouched fields as they were.
        assertEquals("Lopez", ana.get("last_name").getAsString());
        JsonObject upload = backend.data().getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals("1001", upload.get("user_id").getAsString());
        // The user's photo URL must end with the path the upload recorded, which ties the new
        // photo to this user's upload.
        assertTrue(ana.get("photo_url").getAsString().endsWith(upload.get("path").getAsString()));

        app.click(app.view("My registration"));
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Dietary needs", "Vegetarian", "T-shirt size", "M")));
    }

    @Test
    public void aBlankFirstNameShowsTheMessageAndIsNotSent() {
        ((EditText) app.current().findViewById(R.id.my_profile_first_name)).setText("  ");
        // Two spaces count as blank: the dialog asks for the first name, and the backend still
        // holds the original one.
        app.click(app.current().findViewById(R.id.s_action_filter));

        assertEquals("Please write your first name", AppDriver.dialog());
        assertEquals("Ana", user("1001").get("first_name").getAsString());
    }

    /**
     * Reads the text of an EditText on the screen that is current now.
     */
    private String text(int id) {
        return ((EditText) app.current().findViewById(id)).getText().toString();
    }

    /** Taps the photo button and picks an image in the gallery the chooser offers. */
    private void pickPhoto() throws Exception {
        Activity activity = app.current();
        activity.findViewById(R.id.my_profile_change_pic_btn).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued on the application; taking it here keeps it out of any
        // later getNextStartedActivity call.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File picture = new File(activity.getCacheDir(), "gallery.png");
        // A real 600 by 400 RGB image with one red pixel at (10, 10), written as a PNG file the
        // app can open from the returned file URI.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        ImageIO.write(image, "png", picture);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.settle();
    }

    /**
     * Returns the user with this id from the backend's users array, or null when there is none.
     */
    private JsonObject user(String id) {
        for (JsonElement u : backend.data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
        }
        return null;
    }
}

/*
 * Robolectric tests of the step after login where the user may link a LinkedIn profile. The
 * @Before method enters the event, logs in from the menu and waits up to 20 s for LinkedinActivity
 * and its greeting, so every test starts there. One test links and expects a photo upload and the
 * move on to MainActivity; the other picks a photo first and expects it uploaded only on skipping.
 * uploads reads the uploads the test backend recorded.
 */
package com.jalnono.linkedin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkedinTest extends AppTestBase {

    @Before
    public void logIn() {
        PeopleSteps.enterEvent(app, "Open Tech Summit");
        PeopleSteps.menuItem(app, R.id.btn_menu_login);
        ((EditText) app.current().findViewById(R.id.input_email)).setText("ana@example.com");
        ((EditText) app.current().findViewById(R.id.input_password)).setText("ana-pass");
        app.current().findViewById(R.id.btn_login).performClick();
        // Login is asynchronous, so the test polls; destroyFinished then drops the finished login
        // screen so current and texts see only LinkedinActivity.
        app.runUntil(() -> app.current() instanceof LinkedinActivity, 20000);
        app.destroyFinished();
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("Hello Ana, link your attendee profile"));
    }

    @Test
    public void linkingLinkedInTakesItsNameAndPhotoAndGoesOnToTheMenu() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Mounted external storage and granted permissions let the photo be saved without prompts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.click(app.current().findViewById(R.id.loggin));
        assertEquals(LinkedinLinkActivity.class, app.current().getClass());
        app.click(app.current().findViewById(R.id.linkedin_link_connect));

        // Both conditions are polled together for up to 10 s because the upload and the switch to
        // MainActivity may finish in either order.
        app.runUntil(() -> uploads().size() > 0 && app.current() instanceof MainActivity, 10000);
        // The upload must belong to the logged-in user "1001".
        assertEquals("1001", uploads().get(0).getAsJsonObject().get("user_id").getAsString());
        assertTrue(app.texts().toString(), app.texts().contains("My badge"));
    }

    @Test
    public void aPhotoChosenHereIsUploadedWhenSkipping() throws Exception {
        Activity linkedin = app.current();
        // The first tap only asks for permissions: the test takes that request, drains the started
        // activity, grants the asked permissions and reports both as granted (0), so the second
        // tap opens the chooser.
        linkedin.findViewById(R.id.my_profile_change_pic_btn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(linkedin).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        linkedin.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});

        linkedin.findViewById(R.id.my_profile_change_pic_btn).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(linkedin).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A real 600 by 400 PNG in the cache dir is returned as the chooser's result uri.
        File picture = new File(linkedin.getCacheDir(), "gallery.png");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(linkedin).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.settle();
        // Choosing the picture alone uploads nothing; the upload waits for the skip button.
        assertTrue(uploads().toString(), uploads().size() == 0);

        app.click(linkedin.findViewById(R.id.linkedin_skip));
        app.runUntil(() -> uploads().size() > 0, 10000);
        assertEquals("1001", uploads().get(0).getAsJsonObject().get("user_id").getAsString());
        assertEquals(MainActivity.class, app.current().getClass());
    }

    private JsonArray uploads() {
        return backend.data().getAsJsonArray("uploads");
    }
}

/*
 * Robolectric tests of the event feed: posts are written straight into the Firebase database under
 * "feeds/11", then the test enters the event, logs in and opens the feed. openFeed seeds one
 * hidden post, one plain post and one with an image, so every test starts from the same three
 * posts. The tests check ordering and hiding, the menu's unread badge, composing a post with a
 * camera photo, likes and comments, and opening an image full screen; snapshot reads back what the
 * app wrote.
 */
package com.jalnono.feed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.jalnono.AppDriver;
import com.jalnono.SignedInTestBase;
import com.jalnono.eccore.model.FeedImage;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.ecfirebase.R;
import com.jalnono.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends SignedInTestBase {

    /**
     * Seconds, not milliseconds; offsets from this value order the seeded posts as -A oldest, -B,
     * then -C newest.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Each post has author "1002", a 40 by 30 image record and an empty likes list; an empty image
     * string marks a post without a picture.
     */
    private static void post(String key, String title, long timeStamp, boolean hidden, String image) {
        FirebaseDatabase.getInstance().getReference("feeds/11/" + key).setValue(
                new FeedMessage(title, "1002", title + " text", timeStamp, new FeedImage(image, 40, 30), hidden, new ArrayList<String>()));
    }

    private void openFeed() {
        post("-A", "Welcome", NOW - 300, false, "");
        post("-B", "Moderated", NOW - 200, true, "");
        post("-C", "Keynote photos", NOW - 100, false, "file:///photos/keynote.jpg");
        enterEvent("Open Tech Summit");
        logIn("ana@example.com", "ana-pass");
        topTask(MainFeedActivity.class);
        tap("Feed");
    }

    @Test
    public void feedShowsVisiblePostsNewestFirst() {
        openFeed();
        assertEquals(MainFeedActivity.class, app.current().getClass());
        List<String> texts = app.texts();
        // The hidden post "-B" is left out, and "Keynote photos" (100 s old) is listed above
        // "Welcome" (300 s old).
        assertFalse(texts.contains("Moderated"));
        assertTrue(texts.indexOf("Keynote photos") >= 0);
        assertTrue(texts.indexOf("Keynote photos") < texts.indexOf("Welcome"));
    }

    @Test
    public void menuFlagsPostsNotSeenUntilTheFeedIsRead() {
        openFeed();
        // The feed's list is kept so that, after the feed is closed and destroyed, the test can
        // show its adapter stopped taking new posts.
        ListView left = app.current().findViewById(R.id.messageRecyclerView);
        topTask(MainActivity.class);
        app.back();
        app.destroyFinished();
        // With the feed already read, the menu's alert icon is hidden; a new post stamped NOW
        // makes it visible again.
        assertEquals(View.GONE, app.current().findViewById(R.id.btn_menu_feed).findViewById(R.id.ic_alert).getVisibility());
        post("-D", "Lunch", NOW, false, "");
        app.settle();
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.btn_menu_feed).findViewById(R.id.ic_alert).getVisibility());
        // the feed left behind no longer hears of posts
        assertEquals(2, left.getAdapter().getCount());
    }

    @Test
    public void postsATitleTextAndATakenPhoto() throws Exception {
        openFeed();
        // Both permissions are granted up front so the image picker starts without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapMenuItem(R.id.s_action_filter);
        Activity composer = app.current();
        assertEquals(FeedMessageActivity.class, composer.getClass());
        // Sending with an empty title and message shows the empty-post error and keeps the
        // composer open.
        app.click(composer.findViewById(R.id.feed_send));
        List<String> alert = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(alert.toString(), alert.contains(composer.getString(R.string.error_empty_feed_post)));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) composer.findViewById(R.id.feed_title)).setText("Hackathon");
        ((EditText) composer.findViewById(R.id.feed_message)).setText("Teams form at noon");
        composer.findViewById(R.id.feed_addimage).performClick();
        // The add-image tap starts a chooser for a result; its first initial intent is the camera
        // capture, so the test writes a real 64 by 48 JPEG at that intent's output uri and returns
        // RESULT_OK with no data, as a camera would.
        ShadowActivity.IntentForResult chooser = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(chooser.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(picture, "jpg", new File(photo.getPath()));
        shadowOf(composer).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, composer.findViewById(R.id.feed_showimage).getVisibility());
        app.click(composer.findViewById(R.id.feed_send));

        assertEquals(MainFeedActivity.class, app.current().getClass());
        assertEquals("Hackathon", app.texts().get(2));
        // Push keys are generated, so the new post is found by its title; its author must be the
        // logged-in user "1001" and its image url must point at a file that exists.
        Map<?, ?> posts = (Map<?, ?>) snapshot("feeds/11").getValue();
        Map<?, ?> posted = null;
        for (Object p : posts.values()) if ("Hackathon".equals(((Map<?, ?>) p).get("title"))) posted = (Map<?, ?>) p;
        assertEquals("Teams form at noon", posted.get("message"));
        assertEquals("1001", posted.get("userId"));
        String url = (String) ((Map<?, ?>) posted.get("image")).get("url");
        assertTrue(url, new File(Uri.parse(url).getPath()).isFile());
    }

    @Test
    public void likeAndCommentAPost() {
        openFeed();
        ListView list = app.current().findViewById(R.id.messageRecyclerView);
        View first = list.getChildAt(0);
        // Liking the top row, post "-C", stores the user's id as the only like; the count is read
        // from a freshly fetched row because the list rebinds.
        app.click(first.findViewById(R.id.feed_item_like));
        assertEquals(Arrays.asList("1001"), snapshot("feeds/11/-C/likes").getValue());
        TextView likes = list.getChildAt(0).findViewById(R.id.feed_item_like_count);
        assertEquals("1", likes.getText().toString());

        app.click(first.findViewById(R.id.feed_item_comments));
        assertEquals(MainCommentsFeedActivity.class, app.current().getClass());
        EditText comment = app.current().findViewById(R.id.editTextMessage);
        // A comment of spaces only writes nothing under comments; real text is stored and shown.
        comment.setText("   ");
        app.click(app.current().findViewById(R.id.buttonMessage));
        assertEquals(null, snapshot("feeds/11/-C/comments").getValue());
        comment.setText("Great shots");
        app.click(app.current().findViewById(R.id.buttonMessage));
        assertTrue(app.texts().toString(), app.texts().contains("Great shots"));
    }

    @Test
    public void feedImageOpensFullScreen() {
        openFeed();
        ListView list = app.current().findViewById(R.id.messageRecyclerView);
        View image = list.getChildAt(0).findViewById(R.id.feed_item_image);
        // The image view takes the width and height stored with the post, 40 by 30 from post.
        assertEquals(40, image.getLayoutParams().width);
        assertEquals(30, image.getLayoutParams().height);
        app.click(image);
        assertEquals(FullImageActivity.class, app.current().getClass());
        // The full screen view receives the post's image url through the "feedImage" extra.
        assertEquals("file:///photos/keynote.jpg", app.current().getIntent().getStringExtra("feedImage"));
    }
}

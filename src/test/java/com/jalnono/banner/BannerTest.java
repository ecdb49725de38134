/*
 * Checks both kinds of banner for Open Tech Summit. A full-screen banner is shown when the event
 * is picked again from the event list, and the app then goes on to the main menu. Small banners
 * rotate on the chat room list, driven by starting BannerIntentService by hand. Rotation is read
 * from the broadcast intents with action "com.jalnono.banner" that Robolectric records.
 */
package com.jalnono.banner;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnono.SignedInTestBase;
import com.jalnono.chat.MainListRoomActivity;
import com.jalnono.eccore.manager.BannerIntentService;
import com.jalnono.main.MainActivity;
import com.jalnono.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BannerTest extends SignedInTestBase {

    @Test
    public void enteringAnEventWithAFullBannerShowsItForItsPreviewTime() {
        enterEvent("Open Tech Summit");
        // Reopens the event list; its first row is expected to be the event whose full banner has
        // id "861".
        tap("Events");
        ListView events = app.current().findViewById(R.id.events_list);
        View row = events.getChildAt(0);
        events.performItemClick(row, 0, events.getItemIdAtPosition(0));
        app.runUntil(() -> app.current() instanceof FullBannerActivity, 5000);
        assertEquals("861", app.current().getIntent().getStringExtra("banner"));

        // The banner screen must give way to MainActivity on its own within 5000, with no tap.
        app.runUntil(() -> app.current() instanceof MainActivity, 5000);
        app.settle();
        assertEquals(true, app.texts().contains("Agenda"));
    }

    @Test
    public void smallBannersRotateOnTheScreen() {
        enterEvent("Open Tech Summit");
        tap("Chat");
        MainListRoomActivity screen = (MainListRoomActivity) app.current();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_banner).getVisibility());

        // Robolectric records a started service without running it, so the test builds and starts
        // it itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BannerIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BannerIntentService.class, started).create().startCommand(0, 1);
        app.runUntil(() -> shown().size() >= 3, 10000);
        // The first three broadcasts must go 862, 863 and back to 862, so the two banners
        // alternate.
        assertEquals("[862, 863, 862]", shown().subList(0, 3).toString());
        ImageView image = screen.findViewById(R.id.content_banner);
        // The banner image must also get a drawable within 10000.
        app.runUntil(() -> image.getDrawable() != null, 10000);
    }

    /**
     * Returns the "banner" extra of each recorded broadcast with the banner action, in recorded
     * order.
     */
    private static List<String> shown() {
        List<String> ids = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.jalnono.banner".equals(i.getAction())) ids.add(i.getStringExtra("banner"));
        }
        return ids;
    }
}

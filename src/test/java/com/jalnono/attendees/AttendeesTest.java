package com.jalnono.attendees;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalnono.AppTestBase;
import com.jalnono.PeopleSteps;
import com.jalnono.main.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttendeesTest extends AppTestBase {

    @Test
    public void listShowsThePublicAttendeesSearchesByWordAndOpensOne() {
        PeopleSteps.loggedIn(app, "ana@example.com", "ana-pass");
        PeopleSteps.menuItem(app, R.id.btn_menu_attendees);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Ana Lopez") && shown.contains("Ben Okafor"));
        assertFalse("private profile listed", shown.contains("Dev Patel"));

        app.click(app.current().findViewById(R.id.s_action_search));
        find(app.current().getWindow().getDecorView(), SearchView.class).setQuery("data", false);
        app.settle();
        ListView list = app.current().findViewById(R.id.attendee_list);
        assertEquals(1, list.getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        app.settle(1000);
        assertEquals(AttendeesDetail.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Ben Okafor", "Sales lead", "Datawise")));
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Stores one menu JSON for event 11 through ORMMenu and reads it back, first with no user and then
 * with a user whose ticket and delegate category are set. The read must sort items by their order
 * field. When the menu is stored with a user, each item whose right for that user's ticket or
 * category is inactive must be dropped.
 */
package com.jalnono.eccore.database;

import android.content.Context;

import com.google.gson.Gson;
import com.jalnono.AppTestBase;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.MyAttendee;
import com.jalnono.eccore.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ORMMenuTest extends AppTestBase {

    /**
     * Items are listed out of order. Leads and agenda carry inactive ticket rights, qr an inactive
     * delegate-category right, and speakers an active right for ticket 41.
     */
    private static final String MENU = "{\"config\":{\"tint_color\":\"#000000\"},\"items\":["
            + "{\"order\":3,\"action\":\"leads\",\"ticket_rights\":[{\"id\":\"41\",\"active\":false}]},"
            + "{\"order\":1,\"action\":\"agenda\",\"ticket_rights\":[{\"id\":\"42\",\"active\":false}]},"
            + "{\"order\":4,\"action\":\"qr\",\"delegate_categories_rights\":[{\"id\":\"51\",\"active\":false}]},"
            + "{\"order\":2,\"action\":\"speakers\",\"ticket_rights\":[{\"id\":\"41\",\"active\":true}]}]}";

    @Test
    public void theStoredMenuIsReadInOrderWithoutTheItemsTheUsersTicketOrCategoryTurnsOff() {
        Context context = RuntimeEnvironment.getApplication();
        ORMMenu orm = ORMMenu.getInstance(context);

        orm.insertMenu(new Gson().fromJson(MENU, Menu.class), "11", null);
        // Without a user no rights are applied, so all four items come back sorted by order 1 to
        // 4.
        assertEquals("[agenda, speakers, leads, qr]", actions(orm.getMenu("11")));

        // The user's ticket and delegate category come from the attendee record, as at login.
        ORMUser.getInstance(context).insertUser(new Gson().fromJson("{\"id\":\"1001\"}", User.class), "11");
        // Ticket 41 and category 51 remove leads (41 inactive) and qr (51 inactive). Agenda stays
        // because its right is for ticket 42, and speakers stays with 41 active.
        ORMUser.getInstance(context).updateCategoryAndTickedInfo("11", "1001", context, new MyAttendee("41", "51"));
        // The menu is stored again with the user, because filtering happens on insert. The config
        // tint is kept alongside.
        orm.insertMenu(new Gson().fromJson(MENU, Menu.class), "11", ORMUser.getInstance(context).getUser());
        assertEquals("[agenda, speakers]", actions(orm.getMenu("11")));
        assertEquals("#000000", orm.getMenu("11").getConfig().getTintColor());
    }

    /**
     * Joins the item actions in list order so one string comparison checks both content and order.
     */
    private static String actions(Menu menu) {
        List<String> actions = new ArrayList<>();
        for (Item item : menu.getItemList()) actions.add(item.getAction());
        return actions.toString();
    }
}

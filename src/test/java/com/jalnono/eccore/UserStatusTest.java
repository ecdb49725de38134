/*
 * Runs Utils.setUserStatus over every combination of four inputs and compares the integer it
 * stores under "globalstatus" with the expected code in each row. Before each call, the three
 * flags are written to the default shared preferences and the user is inserted or deleted. This
 * way every row sets all inputs afresh instead of inheriting the previous row's state.
 */
package com.jalnono.eccore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The app's status by its kind (one event or several, private or public), the stored user and the categories. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UserStatusTest {

    @Test
    public void theStatusTable() {
        // multi-event, private, user, categories -> status
        Object[][] table = {
                {true, true, true, false, 1}, {true, true, true, true, 15}, {true, true, false, false, 0}, {true, true, false, true, 0},
                {true, false, false, false, 3}, {true, false, false, true, 14}, {true, false, true, false, 4}, {true, false, true, true, 16},
                {false, true, false, false, 5}, {false, true, false, true, 10}, {false, true, true, false, 6}, {false, true, true, true, 11},
                {false, false, false, false, 9}, {false, false, false, true, 13}, {false, false, true, false, 8}, {false, false, true, true, 12},
        };
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        User user = new Gson().fromJson("{\"id\": \"1001\"}", User.class);
        for (Object[] row : table) {
            // commit rather than apply, so the flags are on disk before setUserStatus reads them.
            prefs.edit().putBoolean("ismultievent", (Boolean) row[0]).putBoolean("ISPRIVATE", (Boolean) row[1])
                    .putBoolean("hasCategories", (Boolean) row[3]).commit();
            if ((Boolean) row[2]) ORMUser.getInstance(context).insertUser(user, "");
            else ORMUser.getInstance(context).deleteUser();
            Utils.setUserStatus(context);
            // The row itself is the failure message. The default of -1 shows when no status was
            // written at all.
            assertEquals(java.util.Arrays.toString(row), row[4], prefs.getInt("globalstatus", -1));
        }
    }
}

package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.Translation;
import com.jalnono.eccore.model.Config;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;

/**
 * The event menu: its items in menuTable and its config in menuconfigTable, per event.
 * menuTable columns hold the Item fields: color the title colour, heigth the background
 * colour, witdh the width, colortxt the config colour the title falls back to, secondTitle the
 * item's second title, else the title of its selected state (shown on login while a user is
 * logged in).
 */
public class ORMMenu extends ORMbase {

    private static ORMMenu ourInstance = new ORMMenu();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;
    private static Context mContext;

    public static ORMMenu getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        mContext = context;
        return ourInstance;
    }

    private ORMMenu() {
    }

    /**
     * Replaces the event's menu. With a user, the items whose ticket or delegate rights turn
     * them off for the user's ticket or delegate type are left out.
     */
    public void insertMenu(Menu menu, String eventId, User user) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            cidatabase.delete("menuTable", "eventId = ?", new String[]{String.valueOf(eventId)});
            cidatabase.delete("menuconfigTable", "eventId = ?", new String[]{String.valueOf(eventId)});

            Config config = menu.getConfig();
            String configColor = "";
            if (config != null) {
                ContentValues values = new ContentValues();
                values.put("eventId", eventId);
                values.put("color", config.getBackgorundColor());
                values.put("header", config.getHeaderImage());
                values.put("colortext", config.getTintColor());
                values.put("backimage", config.getBackgroundImage());
                cidatabase.insertOrThrow("menuconfigTable", null, values);
                configColor = config.getTintColor();
            }

            for (Item item : menu.getItemList()) {
                if (user != null && (Boolean.FALSE.equals(item.getHmTicketRights().get(user.getTicketId()))
                        || Boolean.FALSE.equals(item.getHmDelegateRights().get(user.getDelegateType())))) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("eventId", eventId);
                values.put("color", item.getTitleColor());
                values.put("title", item.getTitle());
                values.put("icon", item.getIcon());
                values.put("witdh", item.getWidth());
                values.put("heigth", item.getBackgorundColor());
                values.put("action", item.getAction());
                values.put("object", item.getObject());
                values.put("is_private", String.valueOf(item.isPrivate()));
                values.put("withorder", item.getOrder());
                values.put("colortxt", configColor);
                values.put("secondTitle", item.getSecondTitle().equals("") ? item.getSecondStatus().getTitle() : item.getSecondTitle());
                cidatabase.insertOrThrow("menuTable", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The stored menu of the event, items in order; empty when none is stored. A "tabs" item
     * carries the stored tab its object names.
     */
    public Menu getMenu(String eventId) {
        ArrayList<Item> items = getItems("SELECT * FROM menuTable WHERE eventId = ? ORDER BY withorder",
                new String[]{String.valueOf(eventId)});
        Config config = null;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT color, header, colortext, backimage FROM menuconfigTable WHERE eventId = ?",
                    new String[]{String.valueOf(eventId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    config = new Config(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open menuconfigTable in database");
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        for (Item item : items) {
            if (item.getAction().equals("tabs")) {
                item.setTabInfo(ORMtabs.getInstance(mContext).getTabListByIdByEventId(eventId, item.getObject()));
            }
        }
        Menu menu = new Menu(items);
        menu.setConfig(config);
        return menu;
    }

    /**
     * Title of the event's item with this action, or "" when the menu has none.
     */
    public String getItemTitle(String eventId, String action) {
        ArrayList<Item> items = getItems("SELECT * FROM menuTable WHERE eventId = ? AND action = ? ORDER BY withorder",
                new String[]{String.valueOf(eventId), String.valueOf(action)});
        return items.size() > 0 ? items.get(0).getTitle() : "";
    }

    /**
     * Title of the event's item with this action and object (a "tabs" item and its tab id), or
     * "" when the menu has none.
     */
    public String getItemTabTitle(String eventId, String action, String object) {
        ArrayList<Item> items = getItems("SELECT * FROM menuTable WHERE eventId = ? AND action = ? AND object = ? ORDER BY withorder",
                new String[]{String.valueOf(eventId), String.valueOf(action), String.valueOf(object)});
        return items.size() > 0 ? items.get(0).getTitle() : "";
    }

    /**
     * The item title passed through the menu translation, or the default translation of the
     * action when the menu has no such item.
     */
    public String getItemTitleWithTraslation(String eventId, String action, Context context) {
        String title = getItemTitle(eventId, action);
        if (!title.equals("")) {
            return Translation.getMenuString(action, context, title);
        }
        return Translation.getMenuStringFromAction(context, action);
    }

    public boolean isItemOnMenu(String eventId, String action) {
        return getItems("SELECT * FROM menuTable WHERE eventId = ? AND action = ?",
                new String[]{String.valueOf(eventId), String.valueOf(action)}).size() > 0;
    }

    public boolean isTabIncluded(String eventId, String action) {
        return isItemOnMenu(eventId, action);
    }

    // Builds items from whole menuTable rows: 0 eventId, 1 color, 2 title, 3 icon, 4 witdh,
    // 5 heigth, 6 action, 7 object, 8 is_private, 9 withorder, 10 colortxt, 11 secondTitle.
    private ArrayList<Item> getItems(String sql, String[] args) {
        ArrayList<Item> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    items.add(new Item(cursor.getString(1),
                            cursor.getString(5),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(6),
                            cursor.getString(7),
                            Boolean.parseBoolean(cursor.getString(8)),
                            cursor.getInt(9),
                            cursor.getString(10),
                            cursor.getString(11)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open menuTable in database");
            items = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            items = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}

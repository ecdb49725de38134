/*
 * Caches each event's exhibitors, the categories each exhibitor belongs to and the exhibitor
 * filter in SQLite, and answers filtered and searched exhibitor lists from that cache. Callers
 * must call getInstance first, because it sets the static dbHelper that every method uses. Each of
 * the two insert methods does all its work on one transaction. The three public exhibitor queries
 * all route to getExhibitors, which builds one SQL string together with a matching positional
 * argument list. The filter readers build on getExhibitorsFilterGroupList and
 * getExhibitorsFilterCategoryListMS. Database errors are printed or logged and turn into empty
 * results.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Dupla;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.ExhibitorCategory;
import com.jalnono.eccore.model.ExhibitorFilter;
import com.jalnono.eccore.model.ExhibitorGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Exhibitors of each event (exhibitorTable), the filter categories each one is in
 * (exhibitorCategoryTable) and the filter itself: groups (ExhibitorsFilterGroup) holding
 * categories (ExhibitorsFilterCategory).
 */
public class ORMExhibitor extends ORMbase {

    private static ORMExhibitor ourInstance = new ORMExhibitor();
    /**
     * Null until getInstance runs, and replaced on each later call.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Shared handle that each method reassigns; the reads close it in finally.
     */
    private static SQLiteDatabase cidatabase;

    public static ORMExhibitor getInstance(Context context) {
        // Each call builds a new DatabaseHandler and overwrites the shared helper.
        dbHelper = new DatabaseHandler(context).getData();
        return ourInstance;
    }

    private ORMExhibitor() {
    }

    /**
     * Stores the exhibitors under eventId. With delete true and a non-empty list, the event's
     * exhibitors and their categories are replaced.
     */
    public void insertExhibitorList(List<Exhibitor> exhibitors, boolean delete, String eventId) {
        // The database is opened outside the try, so a failure to open reaches the caller rather
        // than the catch.
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // An empty list never clears anything, even with delete true. With delete false, the
            // new rows are added alongside what the event already holds.
            if (delete && exhibitors.size() > 0) {
                cidatabase.delete("exhibitorTable", "eventId = ?", new String[]{String.valueOf(eventId)});
                // Memberships are cleared along with the exhibitors they point to, so old category
                // links do not match new rows with the same id.
                cidatabase.delete("exhibitorCategoryTable", "eventId = ?", new String[]{String.valueOf(eventId)});
            }
            for (Exhibitor exhibitor : exhibitors) {
                ContentValues values = new ContentValues();
                values.put("first_name", exhibitor.getFirst_name());
                values.put("last_name", exhibitor.getLast_name());
                values.put("role", exhibitor.getRole());
                values.put("company", exhibitor.getCompany());
                values.put("photo_url", exhibitor.getPhoto_url());
                values.put("email", exhibitor.getEmail());
                values.put("id", exhibitor.getId());
                values.put("eventId", eventId);
                values.put("language", exhibitor.getLanguaje());
                values.put("translation_of", exhibitor.getTranslation_of());
                values.put("porder", exhibitor.getOrder());
                values.put("description", exhibitor.getDescription());
                values.put("rate", exhibitor.getRate());
                values.put("twitter", exhibitor.getTwitter());
                values.put("linkedin", exhibitor.getLinkedin());
                values.put("youtube", exhibitor.getYoutube());
                values.put("instagram", exhibitor.getInstagram());
                values.put("stand", exhibitor.getStand());
                values.put("link", exhibitor.getLink());
                // A failed insert jumps to the catch, so this exhibitor's categories and all later
                // exhibitors are not written. The transaction still ends in finally.
                cidatabase.insertOrThrow("exhibitorTable", null, values);

                // Exhibitors sent without categories are in none.
                if (exhibitor.getCategory_ids() != null) {
                    for (String categoryId : exhibitor.getCategory_ids()) {
                        ContentValues category = new ContentValues();
                        // Each row holds one exhibitor id and one category id, and getExhibitors
                        // matches these rows by id and eventId.
                        category.put("id", exhibitor.getId());
                        category.put("categoryId", categoryId);
                        category.put("eventId", eventId);
                        cidatabase.insertOrThrow("exhibitorCategoryTable", null, category);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    // Replaces the event's filter groups and categories.
    public void insertExhibitorFilterList(ExhibitorFilter filter, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            // Both deletes run even when both lists are null, so an empty filter leaves the event
            // with no groups or categories.
            cidatabase.delete("ExhibitorsFilterGroup", "eventId = ?", new String[]{String.valueOf(eventId)});
            cidatabase.delete("ExhibitorsFilterCategory", "eventId = ?", new String[]{String.valueOf(eventId)});
            // The payload may leave out either list.
            if (filter.getGroups() != null) {
                for (ExhibitorGroup group : filter.getGroups()) {
                    ContentValues values = new ContentValues();
                    values.put("eventId", eventId);
                    values.put("groupId", group.getId());
                    values.put("name", group.getName());
                    cidatabase.insertOrThrow("ExhibitorsFilterGroup", null, values);
                }
            }
            if (filter.getCategories() != null) {
                for (ExhibitorCategory category : filter.getCategories()) {
                    ContentValues values = new ContentValues();
                    values.put("eventId", eventId);
                    // A category links to its group only through groupId, which
                    // getExhibitorsFilterCategoryListMS groups by.
                    values.put("groupId", category.getGroup_id());
                    values.put("categoryId", category.getId());
                    values.put("name", category.getName());
                    values.put("descripcion", category.getDescription());
                    cidatabase.insertOrThrow("ExhibitorsFilterCategory", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        } finally {
            endTransaction(cidatabase);
        }
    }

    /**
     * The event's exhibitors that pass the filter. selectedByGroup maps a group id to the
     * category ids picked in it: an exhibitor must be in one of the picked categories of every
     * group that has picks. Without such a map, filterResult ("1, 4, 7") is used as one group. With
     * neither, all the event's exhibitors are returned.
     */
    public ArrayList<Exhibitor> getExhibitorsList(String eventId, HashMap<String, ArrayList<String>> selectedByGroup, String filterResult) {
        // An empty word skips the text search, so only the filter applies.
        return getExhibitors("", eventId, selectedByGroup, filterResult);
    }

    /**
     * Same filter, also limited to exhibitors whose first name, last name, company or role
     * starts with word.
     */
    public ArrayList<Exhibitor> getExhibitorsListBySearchWordWithExhibitorArea(String word, String eventId, HashMap<String, ArrayList<String>> selectedByGroup, String filterResult) {
        return getExhibitors(word, eventId, selectedByGroup, filterResult);
    }

    /**
     * Passes an empty filterResult, so only selectedByGroup can narrow the list. A null or empty
     * map returns every exhibitor of the event that matches word.
     */
    public ArrayList<Exhibitor> getExhibitorsListBySearchWord(String word, String eventId, HashMap<String, ArrayList<String>> selectedByGroup) {
        return getExhibitors(word, eventId, selectedByGroup, "");
    }

    private ArrayList<Exhibitor> getExhibitors(String word, String eventId, HashMap<String, ArrayList<String>> selectedByGroup, String filterResult) {
        ArrayList<String> args = new ArrayList<>();
        String sql = "SELECT * FROM exhibitorTable WHERE eventId = ?";
        args.add(String.valueOf(eventId));

        // A null or empty word adds no search clause and no arguments.
        if (word != null && !word.equals("")) {
            // Each column is tested as a prefix with its own placeholder, so four copies of word +
            // "%" follow the event id. A % or _ inside word acts as a LIKE wildcard.
            sql += " AND (first_name LIKE ? OR last_name LIKE ? OR company LIKE ? OR role LIKE ?)";
            for (int i = 0; i < 4; i++) {
                args.add(word + "%");
            }
        }

        ArrayList<ArrayList<String>> groups = new ArrayList<>();
        // The map takes precedence: when it has entries, filterResult is ignored.
        if (selectedByGroup != null && !selectedByGroup.isEmpty()) {
            groups.addAll(selectedByGroup.values());
        } else if (filterResult != null && !filterResult.replace(" ", "").equals("")) {
            ArrayList<String> picked = new ArrayList<>();
            // For example, "1, 4, 7" becomes "1,4,7" and splits into 1, 4 and 7. Input ",4" yields
            // an empty first piece, which the check below drops.
            for (String categoryId : filterResult.replace(" ", "").split(",")) {
                if (!categoryId.equals("")) {
                    picked.add(categoryId);
                }
            }
            groups.add(picked);
        }
        // Clauses for different groups are joined with AND, while ids within one group are ORed
        // through IN. HashMap iteration order therefore changes the SQL text but not the rows
        // returned.
        for (ArrayList<String> picked : groups) {
            // A group with no picks adds no clause, so it does not narrow the list.
            if (picked == null || picked.size() == 0) {
                continue;
            }
            // Arguments follow the placeholders: the event id, then the group's category ids.
            args.add(String.valueOf(eventId));
            StringBuilder placeholders = new StringBuilder();
            for (String categoryId : picked) {
                placeholders.append(placeholders.length() == 0 ? "?" : ",?");
                args.add(categoryId);
            }
            // Worked example: word "an" with picks {g1: [3, 5], g2: [9]} gives the args eventId,
            // an% four times, eventId, 3, 5, eventId, 9. These line up with the placeholders
            // because each group appends its arguments in the same pass as its clause.
            sql += " AND id IN (SELECT id FROM exhibitorCategoryTable WHERE eventId = ? AND categoryId IN (" + placeholders + "))";
        }

        ArrayList<Exhibitor> exhibitors = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // The list becomes the String[] that rawQuery takes, and its length must equal the
            // number of ? in sql.
            cursor = cidatabase.rawQuery(sql, args.toArray(new String[args.size()]));
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // Columns 0 to 20 of exhibitorTable in table order, as the Exhibitor
                    // constructor takes them.
                    exhibitors.add(new Exhibitor(cursor.getString(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getString(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(12),
                            cursor.getString(13),
                            cursor.getString(14),
                            cursor.getString(15),
                            cursor.getString(16),
                            cursor.getString(17),
                            cursor.getString(18),
                            cursor.getString(19),
                            cursor.getString(20)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open exhibitorTable in database");
            // Any rows read before the error are discarded.
            exhibitors = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            exhibitors = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exhibitors;
    }

    // Category ids of the event's filter.
    public ArrayList<String> getFilterCategoryList(String eventId) {
        ArrayList<String> ids = new ArrayList<>();
        // Flattens every group's categories. Order across groups follows HashMap iteration, and a
        // category id stored under two groups appears twice.
        for (ArrayList<Dupla> categories : getExhibitorsFilterCategoryListMS(eventId).values()) {
            for (Dupla category : categories) {
                ids.add(category.getId());
            }
        }
        return ids;
    }

    // The event's filter groups as (group id, name), in stored order.
    public ArrayList<Dupla> getExhibitorsFilterGroupList(String eventId) {
        ArrayList<Dupla> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // There is no ORDER BY, so the order is whatever SQLite returns for the rows.
            cursor = cidatabase.rawQuery("SELECT groupId, name FROM ExhibitorsFilterGroup WHERE eventId = ?",
                    new String[]{String.valueOf(eventId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    groups.add(new Dupla(cursor.getString(0), cursor.getString(1)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open ExhibitorsFilterGroup in database");
            groups = new ArrayList<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            groups = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

    // Group id to group name.
    public HashMap<String, String> getExhibitorsFilterGroupListHM(String eventId) {
        HashMap<String, String> groups = new HashMap<>();
        for (Dupla group : getExhibitorsFilterGroupList(eventId)) {
            // If two rows share a group id, the later name replaces the earlier one.
            groups.put(group.getId(), group.getValue());
        }
        return groups;
    }

    // Group ids in stored order; the filter screen lists the groups in this order.
    public ArrayList<String> getExhibitorsFilterGroupIdList(String eventId) {
        ArrayList<String> ids = new ArrayList<>();
        for (Dupla group : getExhibitorsFilterGroupList(eventId)) {
            ids.add(group.getId());
        }
        return ids;
    }

    // Group id to the group's categories as (category id, name).
    public HashMap<String, ArrayList<Dupla>> getExhibitorsFilterCategoryListMS(String eventId) {
        // Groups without categories are absent from the map, while categories whose groupId has no
        // group row still get an entry.
        HashMap<String, ArrayList<Dupla>> categories = new HashMap<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery("SELECT groupId, categoryId, name FROM ExhibitorsFilterCategory WHERE eventId = ?",
                    new String[]{String.valueOf(eventId)});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    String groupId = cursor.getString(0);
                    // A group's list is created the first time its id appears, so the rows need
                    // not be sorted by group.
                    if (!categories.containsKey(groupId)) {
                        categories.put(groupId, new ArrayList<Dupla>());
                    }
                    categories.get(groupId).add(new Dupla(cursor.getString(1), cursor.getString(2)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Log.e("ContentValues", "Could not open ExhibitorsFilterCategory in database");
            categories = new HashMap<>();
        } catch (SQLException e) {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            categories = new HashMap<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return categories;
    }
}

/*
 * Reads and writes sponsors and sponsor categories for events in the local SQLite database through
 * one shared instance. getInstance must be called first, because it stores the database helper in
 * a static field that every query method uses to open the database. Each method puts the handle it
 * opens into the static cidatabase field and closes it in its finally block. The queries share one
 * pattern: run a parameterized rawQuery, map each row by column position into Sponsor or
 * SponsorCategory objects, and return an empty list, null or "" when nothing matches or an SQLite
 * error is logged. getSponsorsWithAndWithOutCategory merges the joined-category query with the
 * query for sponsors with an empty categoryId, and insertSponsorCatList replaces an event's
 * categories inside one transaction.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;

import java.util.ArrayList;

/**
 * The type Orm sponsors.
 */
public class ORMsponsors extends ORMbase
{

    /** The constant cidatabase. */
    private static SQLiteDatabase cidatabase;

    /**
     * The constant dbHelper.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;

    /**
     * The constant ourInstance.
     */
    private static ORMsponsors ourInstance = new ORMsponsors();

    /**
     * Gets instance.
     *
     * @param applicationContext the application context
     *
     * @return the instance
     */
    public static ORMsponsors getInstance(Context applicationContext)
    {
        // Each call builds a new DatabaseHandler and replaces the static helper, so the context
        // passed most recently decides which helper all later queries on the shared instance use.
        // Until the first call the helper is null, and every query method would throw when it
        // tries to open the database.
        DatabaseHandler db = new DatabaseHandler(applicationContext);
        dbHelper = db.getData();
        return ourInstance;
    }

    /**
     * Private, so the eagerly created ourInstance is the only object and callers reach it through
     * getInstance.
     */
    private ORMsponsors()
    {
    }

    /**
     * Gets sponsors with and without category.
     *
     * @param categoryId the category id
     *
     * @return the sponsors with and without category
     */
    public ArrayList<Sponsor> getSponsorsWithAndWithOutCategory(String categoryId)
    {
        // categoryId must not be null, because both this method and getSponsorsWithCategory call
        // equals on it.
        ArrayList<Sponsor> rsT = new ArrayList<Sponsor>();
        rsT.addAll(getSponsorsWithCategory(categoryId));
        // An empty categoryId means no filter. The joined query then returns every sponsor whose
        // category row exists, and sponsors with an empty categoryId are appended after them with
        // a blank category. For example, 3 categorized and 2 uncategorized sponsors give 5
        // entries, while categoryId "4" gives only the sponsors joined to category "4".
        if(categoryId.equals(""))
            rsT.addAll(getSponsorsWithOutCategory());
        return rsT;
    }

    /**
     * Gets sponsors by category.
     *
     * @param eventId    the event id
     * @param categoryId the category id
     *
     * @return the sponsors by category
     */
    public ArrayList<Sponsor> getSponsorsByCategory(String eventId,String categoryId)
    {
        ArrayList<Sponsor> rsT = new ArrayList<Sponsor>();
        Cursor cursor = null;
        try
        {
            // The opened handle is stored in the shared static field, and the finally block below
            // closes that same field.
            cidatabase = dbHelper.getReadableDatabase();
            //Get sponsors Information
            String sql_statement = "SELECT  *  FROM sponsorTable WHERE eventId= ? AND categoryId= ?";
            // The values are bound to the ? placeholders in order, eventId first and then
            // categoryId, so neither is spliced into the SQL text.
            cursor = cidatabase.rawQuery(sql_statement, new String[]{eventId, categoryId});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
            {
                do
                {
                    // Sponsor is built from the first nine columns by position, so the constructor
                    // argument order must follow the column order of sponsorTable.
                    rsT.add(new Sponsor(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8)));
                }
                while (cursor.moveToNext());
            }
            else
            {
                // An empty result lands here because moveToFirst returns false on an empty cursor.
                // The caller then gets an empty list, not null.
                System.out.println(" Cursor is null or empty");
                rsT = new ArrayList<>();
            }
        }
        catch (SQLiteException e)
        {
            // SQLiteException is caught before SQLException because it is a subclass of it; in the
            // reverse order this catch would be unreachable and would not compile. In either case
            // the error is only logged and an empty list is returned.
            Log.e("ContentValues", "Could not open events in database");
            rsT = new ArrayList<>();
        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            rsT = new ArrayList<>();
        }
        finally
        {
            // This block runs whether the query succeeded, found no rows or threw, so the handle
            // and the cursor are released on each of those paths.
            if (cidatabase != null)
            {
                cidatabase.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return rsT;
    }

    /**
     * Gets sponsors.
     *
     * @param eventId the event id
     *
     * @return the sponsors
     */
    public ArrayList<Sponsor> getSponsors(String eventId)
    {
        ArrayList<Sponsor> rsT = new ArrayList<Sponsor>();
        Cursor cursor = null;
        try
        {
            // Opens a fresh readable handle, which the finally block closes again before the
            // method returns.
            cidatabase = dbHelper.getReadableDatabase();
            //Get sponsors Information
            String sql_statement = " SELECT * FROM sponsorTable WHERE  eventId= ?";
            // Only eventId is bound, so every sponsor of that event is returned, in whatever order
            // SQLite yields the rows.
            cursor = cidatabase.rawQuery(sql_statement, new String[]{eventId});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
            {
                do
                {
                    rsT.add(new Sponsor(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8)));
                }
                while (cursor.moveToNext());
            }
            else
            {
                System.out.println(" Cursor is null or empty");
                rsT = new ArrayList<>();
            }
        }
        catch (SQLiteException e)
        {
            Log.e("ContentValues", "Could not open events in database");
            rsT = new ArrayList<>();
        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            rsT = new ArrayList<>();
        }
        finally
        {
            if (cidatabase != null)
            {
                cidatabase.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return rsT;
    }

    /**
     * Gets sponsor.
     *
     * @param sponsorId the sponsor id
     *
     * @return the sponsor
     */
    public Sponsor getSponsor(String sponsorId)
    {
        // Stays null when no row matches or an error is logged, so callers must check for null.
        Sponsor rsT = null;
        Cursor cursor = null;
        try
        {
            cidatabase = dbHelper.getReadableDatabase();
            //Get sponsor Information
            String sql_statement = " SELECT * FROM sponsorTable WHERE ig = ?";
            // The lookup is keyed on the ig column, with sponsorId bound to its placeholder.
            cursor = cidatabase.rawQuery(sql_statement, new String[]{sponsorId});
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
            {
                do
                {
                    // Each iteration overwrites rsT, so if several rows share the same ig, the
                    // last row the cursor returns is kept.
                    rsT = new Sponsor(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8));

                }
                while (cursor.moveToNext());
            }
            else
            {
                // Reaching this branch leaves rsT null, which is what the method returns.
                System.out.println(" Cursor is null or empty");
            }
        }
        catch (SQLiteException e)
        {
            Log.e("ContentValues", "Could not open events in database");
        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        }
        finally
        {
            if (cidatabase != null)
            {
                cidatabase.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return rsT;
    }

    /**
     * Gets sponsor by id by event id.
     *
     * @param sponsorId the sponsor id
     * @param eventId   the event id
     *
     * @return the sponsor by id by event id
     */
    public Sponsor getSponsorByIdByEventId(String sponsorId,String eventId)
    {
        Sponsor rsT = null;
        Cursor cursor = null;
        try
        {
            cidatabase = dbHelper.getReadableDatabase();
            //Get sponsor Information
            String sql_statement = " SELECT * FROM sponsorTable WHERE ig = ? AND eventId = ?";
            // Same lookup as getSponsor, but also restricted to one event; the arguments are bound
            // in order, sponsorId and then eventId.
            cursor = cidatabase.rawQuery(sql_statement, new String[]{sponsorId, eventId});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
            {
                do
                {
                    // As in getSponsor, the last matching row wins, and the result stays null when
                    // there is none.
                    rsT = new Sponsor(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8));
                }
                while (cursor.moveToNext());
            }
            else
            {
                System.out.println(" Cursor is null or empty");
            }
        }
        catch (SQLiteException e)
        {
            Log.e("ContentValues", "Could not open events in database");
        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
        }
        finally
        {
            if (cidatabase != null)
            {
                cidatabase.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return rsT;
    }

    /**
     * Gets sponsors with category.
     *
     * @param categoryId the category id
     *
     * @return the sponsors with category
     */
    public ArrayList<Sponsor> getSponsorsWithCategory(String categoryId)
    {
        ArrayList<Sponsor> rsT = new ArrayList<Sponsor>();
        Cursor cursor = null;
        try
        {
            // The join pairs each sponsor with the sponsorCatTable row whose id equals its
            // categoryId. Sponsors with no matching category row are left out, which is why
            // getSponsorsWithOutCategory exists.
            cidatabase = dbHelper.getReadableDatabase();
            //Get sponsors joined with their category
            String sql_statement = " SELECT * FROM sponsorTable JOIN sponsorCatTable WHERE " +
                    "(sponsorCatTable.id = sponsorTable.categoryId" +(!categoryId.equals("")?" AND  categoryId = ?":"")+" )";
            // rawQuery needs exactly as many bind arguments as placeholders. The array is
            // therefore passed only when the AND categoryId = ? clause was appended, and null is
            // passed otherwise. For example, "4" adds the clause with {"4"}, while "" leaves only
            // the join condition.
            cursor = cidatabase.rawQuery(sql_statement, !categoryId.equals("") ? new String[]{categoryId} : null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
            {
                do
                {
                   // SELECT * over the join lists the sponsorTable columns first, so columns 0 to
                   // 8 hold the sponsor and columns 9 to 12 the joined sponsorCatTable row. Adding
                   // a column to sponsorTable would shift these indexes.
                   SponsorCategory category = new SponsorCategory(cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12));
                   Sponsor sponsor = new Sponsor(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8));
                   // The category is attached to each sponsor, so callers need no second lookup
                   // per row.
                   sponsor.setCategory(category);
                   rsT.add(sponsor);
                }
                while (cursor.moveToNext());
            }
            else
            {
                System.out.println(" Cursor is null or empty");
                rsT = new ArrayList<>();
            }
        }
        catch (SQLiteException e)
        {
            Log.e("ContentValues", "Could not open events in database");
            rsT = new ArrayList<>();
        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            rsT = new ArrayList<>();
        }
        finally
        {
            if (cidatabase != null)
            {
                cidatabase.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return rsT;
    }

    /**
     * Gets sponsors with out category.
     *
     * @return the sponsors with out category
     */
    public ArrayList<Sponsor> getSponsorsWithOutCategory()
    {
        ArrayList<Sponsor> rsT = new ArrayList<Sponsor>();
        Cursor cursor = null;
        try
        {
            cidatabase = dbHelper.getReadableDatabase();
            //Get sponsors that have no category
            String sql_statement = " SELECT * FROM sponsorTable WHERE ( sponsorTable.categoryId = \"\" )";
            // The query has no placeholders, so null is passed as the bind arguments. Rows whose
            // categoryId is NULL are not returned, since a comparison with NULL is never true in
            // SQL.
            cursor = cidatabase.rawQuery(sql_statement, null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
            {
                do
                {
                    // A SponsorCategory of four empty strings is attached rather than nothing, so
                    // every sponsor this method returns carries a category object.
                    SponsorCategory category = new SponsorCategory("","","","");
                    Sponsor sponsor = new Sponsor(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8));
                    sponsor.setCategory(category);
                    rsT.add(sponsor);
                }
                while (cursor.moveToNext());
            }
            else
            {
                System.out.println(" Cursor is null or empty");
                rsT = new ArrayList<>();
            }
        }
        catch (SQLiteException e)
        {
            Log.e("ContentValues", "Could not open events in database");
            rsT = new ArrayList<>();
        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            rsT = new ArrayList<>();
        }
        finally
        {
            if (cidatabase != null)
            {
                cidatabase.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return rsT;
    }

    /**
     * Gets sponsor category name by id.
     *
     * @param categoryId the category id
     *
     * @return the sponsor category name, or an empty string
     */
    public String getSponsorCategoriesNameById(String categoryId)
    {
        String rsT = "";
        Cursor cursor = null;
        // A null or empty categoryId skips the database entirely and returns "", the same value
        // returned for an unknown id or a logged error.
        if(categoryId != null && !categoryId.equals(""))
        {
            try
            {
                cidatabase = dbHelper.getReadableDatabase();
                //Get category name
                String sql_statement = "SELECT  ame  " +
                        "FROM sponsorCatTable WHERE id= ?";
                cursor = cidatabase.rawQuery(sql_statement, new String[]{categoryId});

                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
                {
                    do
                    {

                        // Only column 0, the selected ame value, is read. If several rows match,
                        // the last one wins.
                        rsT = cursor.getString(0);

                    }
                    while (cursor.moveToNext());
                }
                else
                {
                    System.out.println(" Cursor is null or empty");
                }

            }
            catch (SQLiteException e)
            {
                Log.e("ContentValues", "Could not open events in database");
            }
            catch (SQLException e)
            {
                Log.e("ContentValues", "Could not getCategoryName data");
                Log.e("ContentValues", "Exception:" + e.getMessage());
            }
            finally
            {
                if (cidatabase != null)
                {
                    cidatabase.close();
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        return rsT;
    }

    /**
     * Gets sponsor categories.
     *
     * @param eventId the event id
     *
     * @return the sponsor categories
     */
    public ArrayList<SponsorCategory> getSponsorCategories(String eventId)
    {
        ArrayList<SponsorCategory> rsT = new ArrayList<SponsorCategory>();
        Cursor cursor = null;
        try
        {
            cidatabase = dbHelper.getReadableDatabase();
            //Get categories Information
            String sql_statement = "SELECT  *  " +
                    "FROM sponsorCatTable WHERE event_id= ?";
            // The column here is named event_id, unlike eventId in sponsorTable. The event id is
            // bound to its placeholder.
            cursor = cidatabase.rawQuery(sql_statement, new String[]{eventId});

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
            {
                do
                {
                    // Columns 0 to 3 of sponsorCatTable map by position to the four constructor
                    // arguments, which is the same layout getSponsorsWithCategory reads at columns
                    // 9 to 12.
                    rsT.add(new SponsorCategory( cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));
                }
                while (cursor.moveToNext());
            }
            else
            {
                System.out.println(" Cursor is null or empty");
                rsT = new ArrayList<>();
            }
         
        }
        catch (SQLiteException e)
        {
            Log.e("ContentValues", "Could not open events in database");
            rsT = new ArrayList<>();
        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:" + e.getMessage());
            rsT = new ArrayList<>();
        }
        finally
        {
            if (cidatabase != null)
            {
                cidatabase.close();
            }
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return rsT;
    }

    /**
     * Insert sponsor cat list.
     *
     * @param categoryArrayList the category array list
     * @param eventId           the event id
     */
    public void insertSponsorCatList(ArrayList<SponsorCategory> categoryArrayList,String eventId)
    {

        // The database is opened outside the try, so a failure to open propagates to the caller
        // instead of being caught below.
        cidatabase = dbHelper.getWritableDatabase();
        ContentValues addValues = null;
        try
        {
            cidatabase.beginTransaction();
            // Existing categories of this event are deleted only when a non-empty list arrives; an
            // empty list leaves the table as it is.
            if(categoryArrayList != null && categoryArrayList.size() > 0) {
                String sql_statement = "DELETE FROM sponsorCatTable WHERE event_id = ?";
                // eventId is used only for this delete. Inserted rows take their event_id from
                // each category, so a category carrying a different event id is stored under that
                // id.
                cidatabase.execSQL(sql_statement, new Object[]{eventId});
            }
            // A null list skips the delete and then throws NullPointerException here. That
            // exception is caught below, and the transaction ends without changing anything.
            for (SponsorCategory category: categoryArrayList
                 )
            {
                addValues = new ContentValues();
                // The ContentValues keys are the sponsorCatTable column names id, event_id and
                // ame, so they must match the table schema.
                addValues.put("id", category.getId());
                addValues.put("event_id", category.getEventId());
                addValues.put("ame", category.getName());
                // insertOrThrow throws on any failed insert. The catch below ends the loop at that
                // point, and the whole transaction, delete included, is rolled back.
                cidatabase.insertOrThrow("sponsorCatTable", null, addValues);
            }
            cidatabase.setTransactionSuccessful();


        }
        catch (Exception e)
        {
            // Any exception, including the SQLException from insertOrThrow, is only printed here,
            // and the caller gets no signal that the categories were not replaced.
            e.printStackTrace();
            System.out.println(e);
        }
        finally
        {
            // The transaction is marked successful only after every insert, so a failure leaves
            // the stored categories as they were.
            cidatabase.endTransaction();
            // endTransaction runs before close, so the commit or rollback is settled before the
            // connection is released.
            if (cidatabase != null)
            {
                cidatabase.close();
            }
        }
    }

    /**
     * Gets sponsor list by search word.
     *
     * @param searchKey the search key
     * @param eventId   the event id
     *
     * @return the sponsor list by search word
     */
    public ArrayList<Sponsor> getSponsorListBySearchWord(String searchKey, String eventId)
    {
        Cursor cursor = null;
        // searchKey must not be null. An empty key returns every sponsor of the event through
        // getSponsors instead of running a LIKE query.
        if(searchKey.equals("")){
            return getSponsors(eventId);
        }
        else {

            ArrayList<Sponsor> rsT  = new ArrayList<Sponsor>();
            try
            {
                cidatabase = dbHelper.getWritableDatabase();

                //Get sponsors whose title matches the search word (bound as a parameter)
                String sql_statement = "SELECT  *  " +
                        "FROM sponsorTable WHERE eventId= ? AND title LIKE ? ORDER BY ig";
                // The key is wrapped in % on both sides for a substring match, so "tech" becomes
                // "%tech%" and matches a title such as "Fintech Labs". SQLite's LIKE ignores ASCII
                // case by default, and any % or _ inside the key also act as wildcards. Results
                // are ordered by ig.
                cursor = cidatabase.rawQuery(sql_statement, new String[]{eventId, "%" + searchKey + "%"});

                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) // And some data is actually present
                {
                    do
                    {
                        rsT.add(new Sponsor(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8)));
                    }
                    while (cursor.moveToNext());
                }
                else
                {
                    System.out.println(" Cursor is null or empty");
                    rsT  = new ArrayList<>();
                }
            }
            catch (SQLiteException e)
            {
                Log.e("ContentValues", "Could not open events in database");
                rsT = new ArrayList<>();
            }
            catch (SQLException e)
            {
                Log.e("ContentValues", "Could not getCategoryName data");
                Log.e("ContentValues", "Exception:" + e.getMessage());
                rsT  = new ArrayList<>();
            }
            finally
            {
                if (cidatabase != null)
                {
                    cidatabase.close();
                }
                if (cursor != null)
                {
                    cursor.close();
                }
            }

            // The result is an empty list, never null, when nothing matched or an error was
            // logged.
            return rsT;

        }

    }
}

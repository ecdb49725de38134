/*
 * Base for the table classes, with two helpers that work on a database handle the caller has
 * already opened. One reads the stored user and the other commits a transaction the caller began,
 * and both close the caller's handle before returning.
 */
package com.jalnono.eccore.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.model.User;

public class ORMbase extends StaticResources
{


    /**
     * Maps the 32 columns by position in the same order as ORMUser.getUser, returning the last row
     * read, or null for an empty table or a query error. The caller's database is closed in the
     * finally block, so that handle cannot be reused after this call.
     */
    public  User getUser(SQLiteDatabase cidatabase)
    {
        User offlineUser=null;
        Cursor cursor2 = null;
        try {
            cursor2 = cidatabase.rawQuery("SELECT * FROM userTable", null);
            if (cursor2 != null && cursor2.moveToFirst() && cursor2.getCount() > 0 ) {

                do
                {
                   offlineUser = new User
                            (
                                    cursor2.getString(0),
                                    cursor2.getString(1),
                                    cursor2.getString(2),
                                    cursor2.getString(3),
                                    cursor2.getString(4),
                                    cursor2.getString(5),
                                    cursor2.getString(6),
                                    cursor2.getString(7),
                                    cursor2.getString(8),
                                    cursor2.getString(9),
                                    cursor2.getString(10),
                                    cursor2.getString(11),
                                    cursor2.getString(12),
                                    cursor2.getString(13),
                                    cursor2.getString(14),
                                    cursor2.getString(15),
                                    cursor2.getString(16),
                                    cursor2.getString(17),
                                    cursor2.getString(18),
                                    cursor2.getString(19),
                                    cursor2.getString(20),
                                    cursor2.getString(21),
                                    cursor2.getString(22),
                                    cursor2.getString(23),
                                    cursor2.getString(24),
                                    cursor2.getString(25),
                                    cursor2.getString(26),
                                    cursor2.getString(27),
                                    cursor2.getString(28),
                                    cursor2.getString(29),
                                    cursor2.getString(30),
                                    cursor2.getString(31)

                            );

                }while (cursor2.moveToNext());
            }
            else {
                System.out.println(" Cursor is null or empty");
            }
        }
        catch (SQLiteException e)
        {
            Log.e("ContentValues", "Could not open base in database");

        }
        catch (SQLException e)
        {
            Log.e("ContentValues", "Could not getCategoryName data");
            Log.e("ContentValues", "Exception:"+e.getMessage());
        }
        finally {
            if (cidatabase != null) {
                cidatabase.close();
            }

            if (cursor2 != null)
            {
                cursor2.close();
            }
        }
        return offlineUser;
    }

    /**
     * Commits and closes a transaction the caller has already begun on cidatabase.
     * setTransactionSuccessful throws IllegalStateException when no transaction is open on the
     * calling thread, and nothing can be run through the handle once this returns.
     */
    public void endTransaction(SQLiteDatabase cidatabase)
    {
        cidatabase.setTransactionSuccessful();
        cidatabase.endTransaction();
        if (cidatabase != null)
            cidatabase.close();
    }
}

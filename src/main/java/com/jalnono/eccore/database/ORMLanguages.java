/*
 * Keeps the language ids of an event in the app's preferences rather than in SQLite, through the
 * Preferences utility keyed by eventId. getInstance stores the context in a static field that both
 * methods use, so it must run first. insertLanguages writes the list and getLanguagesFromEvent
 * reads the same list back.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalnono.eccore.model.Languages;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

//Object database model
public class ORMLanguages extends ORMbase{

    private static ORMLanguages ourInstance = new ORMLanguages();
    private static Context mContext;
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;

    public static ORMLanguages getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getData();
        mContext = context;
        return ourInstance;
    }

    private ORMLanguages() {

    }

    //load languages in preference
    public void insertLanguages(ArrayList<Languages> languages, String eventId) {
        // Only the id of each Languages object is kept, in input order, and an empty input stores
        // an empty list.
        ArrayList<String> languagesArray = new ArrayList<>();
        for (Languages l:languages) {
            languagesArray.add(l.getId());
        }
        Preferences.putLanguages(languagesArray,eventId,mContext);
    }

    //get languages from prefenrece
    public ArrayList<String> getLanguagesFromEvent(String eventId){
        return Preferences.getLanguages(eventId,mContext);
    }
}

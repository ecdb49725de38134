package com.jalnono.eccore.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class Preferences - use default shared preferences
 */
public class Preferences {

    /**
     * Constants
     */
    public static final int COMMIT = 1;
    /**
     * mode is private and never reassigned in this class, so put and remove always take the
     * apply() branch.
     */
    public static final int APPLY = 0;

    /**
     * Some custom preferences variables
     */
    public static String PREF_USER = "u";
    /**
     * Events are stored one per key as PREF_EVENT + "_" + id, for example "e_42".
     */
    public static String PREF_EVENT = "e";
    public static String PREF_CUSTOM_CATEGORY_EVENTS = "ec";

    private static int mode = APPLY;


    /**
     * Puts a String, Integer, Boolean, Float or Long preference.
     *
     * @param resId   Resource id of the string
     * @param value   Value to put
     * @param context Context to use
     */
    public static void put(int resId, Object value, Context context) {
        // The key is the resource's string value, so both overloads reach the same entry for equal
        // text.
        put(context.getString(resId), value, context);
    }

    /**
     * Puts a String, Integer, Boolean, Float or Long preference.
     *
     * @param key     Key of the preference
     * @param value   Value to put
     * @param context Context to use
     */
    @SuppressLint("CommitPrefEdits")
    public static void put(String key, Object value, Context context) {
        // The stored type is fixed by the value's class. Reading the key back with a getter of
        // another type makes SharedPreferences throw ClassCastException.
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Double, other types and null match no branch. Nothing is written, and an existing value
        // under the key is left unchanged.
        if (value instanceof String) {
            if (mode == APPLY) {
                // apply() writes to disk asynchronously. commit() blocks, and its boolean result
                // is ignored here.
                preferences.edit().putString(key, (String) value).apply();
            } else {
                preferences.edit().putString(key, (String) value).commit();
            }
        } else if (value instanceof Integer) {
            if (mode == APPLY) {
                preferences.edit().putInt(key, (Integer) value).apply();
            } else {
                preferences.edit().putInt(key, (Integer) value).commit();
            }
        } else if (value instanceof Boolean) {
            if (mode == APPLY) {
                preferences.edit().putBoolean(key, (Boolean) value).apply();
            } else {
                preferences.edit().putBoolean(key, (Boolean) value).commit();
            }
        } else if (value instanceof Float) {
            if (mode == APPLY) {
                preferences.edit().putFloat(key, (Float) value).apply();
            } else {
                preferences.edit().putFloat(key, (Float) value).commit();
            }
        } else if (value instanceof Long) {
            if (mode == APPLY) {
                preferences.edit().putLong(key, (Long) value).apply();
            } else {
                preferences.edit().putLong(key, (Long) value).commit();
            }
        } else {
            System.out.println("UNKNOWN TYPE OF VALUE");
        }
    }


    /**
     * Gets a String preference.
     *
     * @param resId      Resource id of the string
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static String getString(int resId, String defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getString(context.getString(resId), defaultVal);
    }

    /**
     * Gets a String preference.
     *
     * @param key        Key of the preference
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static String getString(String key, String defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getString(key, defaultVal);
    }

    /**
     * Gets an int preference.
     *
     * @param resId      Resource id of the string
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static int getInt(int resId, int defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getInt(context.getString(resId), defaultVal);
    }

    /**
     * Gets an int preference.
     *
     * @param key        Key of the preference
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static int getInt(String key, int defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getInt(key, defaultVal);
    }

    /**
     * Gets a boolean preference.
     *
     * @param resId      Resource id of the string
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static boolean getBoolean(int resId, boolean defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(context.getString(resId), defaultVal);
    }

    /**
     * Gets a boolean preference.
     *
     * @param key        Key of the preference
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static boolean getBoolean(String key, boolean defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, defaultVal);
    }

    /**
     * Gets a float preference.
     *
     * @param resId      Resource id of the string
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static float getFloat(int resId, float defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getFloat(context.getString(resId), defaultVal);
    }

    /**
     * Gets a long preference.
     *
     * @param resId      Resource id of the string
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static long getLong(int resId, long defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getLong(context.getString(resId), defaultVal);
    }

    /**
     * Gets a long preference.
     *
     * @param key        Key of the preference
     * @param defaultVal Default value of the preference
     * @param context    Context to use
     */
    public static long getLong(String key, long defaultVal, Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getLong(key, defaultVal);
    }



    /**
     * Stores a list of languages as a comma-separated string.
     *
     * @param array   List with users languages
     * @param prefKey Key to identify each list
     * @param context Context to use
     */
    public static void putLanguages(ArrayList<String> array, String prefKey, Context context) {
        // ArrayList.toString gives "[en, es]", which becomes "en, es". Separators keep the space
        // after each comma.
        String st = array.toString().replaceAll("\\[", "")
                .trim().replaceAll("]", "").trim();

        // Language lists live under "L_" + prefKey, apart from other keys.
        Preferences.put("L_" + prefKey, st, context);

    }
    /**
     * Reads a stored list of languages.
     *
     * @param prefKey Key to identify each list
     * @param context Context to use
     */
    public static ArrayList<String> getLanguages(String prefKey, Context context) {
        // A missing key yields "", which split turns into a list holding one empty string, not an
        // empty list.
        String st = Preferences.getString("L_" + prefKey, "",
                context);
        // Splitting "en, es" on the separator putLanguages writes gives "en" and "es". An item
        // that itself contains a comma becomes several.
        return new ArrayList<>(
                Arrays.asList(st.split(", *")));
    }
    /**
     * The whole user is stored as one Gson JSON string under PREF_USER. A null user is written as
     * "null", which getUser reads back as null.
     */
    public static void putUser(User mUser, Context context){
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String mUserString = new GsonBuilder().create().toJson(
                mUser);
        preferences.edit().putString(PREF_USER, mUserString).apply();
    }

    public static void putEvent(Event mEvent, Context context){
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        String mEventString = new GsonBuilder().create().toJson(
                mEvent);
        // mEvent must be non-null because its id forms the key.
        preferences.edit().putString(PREF_EVENT + "_" + mEvent.getId(), mEventString).apply();
    }

        public static Event getEvent(String eventId, Context context){
        // A null context returns null instead of throwing.
        if(context != null) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            Gson mGsonBuilder = new GsonBuilder()
                    .create();

            String userAsString = preferences.getString(PREF_EVENT + "_" + eventId, "");
            // A missing key and an empty stored string both return null without calling Gson.
            if(!userAsString.equals("")) {
                return  mGsonBuilder
                        .fromJson(userAsString, Event.class);
            }
        }
        return null;
    }
    public static User getUser(Context context){
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        Gson mGsonBuilder = new GsonBuilder()
                .create();

        String userAsString = preferences.getString(PREF_USER, "");
        if(!userAsString.equals("")) {
            return  mGsonBuilder
                    .fromJson(userAsString, User.class);
        }
        return null;
    }
    /**
     * Removes given preference.
     *
     * @param resId   Given preference key resource id
     * @param context Context to use
     */
    @SuppressLint("CommitPrefEdits")
    public static void remove(int resId, Context context) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The resource id is resolved to its string, so this removes the same entry as
        // remove(String) with that text.
        if (mode == APPLY) {
            pref.edit().remove(context.getString(resId)).apply();
        } else {
            pref.edit().remove(context.getString(resId)).commit();
        }
    }

    /**
     * Removes given preference.
     *
     * @param key     Given preference key as string
     * @param context Context to use
     */
    @SuppressLint("CommitPrefEdits")
    public static void remove(String key, Context context) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        if (mode == APPLY) {
            pref.edit().remove(key).apply();
        } else {
            pref.edit().remove(key).commit();
        }
    }
}

package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.Token;

/**
 * Access token store. The tokenTable queries live in DatabaseHandler; this class hands them the
 * handler built for the caller's context. Request queues read the token on their own threads, and
 * the handler's one database field is opened and closed by each call, so calls take turns.
 */
public class ORMToken extends ORMbase {

    private static ORMToken ourInstance = new ORMToken();
    private static DatabaseHandler databaseHandler;

    public static ORMToken getInstance(Context context) {
        databaseHandler = new DatabaseHandler(context);
        return ourInstance;
    }

    private ORMToken() {
    }

    // The stored access token, or null when none has been saved yet.
    public synchronized String getToken() {
        return databaseHandler.getToken();
    }

    // Stores the token only when the table is still empty.
    public synchronized void insertToken(Token token) {
        databaseHandler.insertToken(token);
    }

    public synchronized boolean isToken() {
        return databaseHandler.isToken();
    }
}

// Stand-in for Firebase Realtime Database's FirebaseDatabase: a value tree in this process, kept in a file when persistence is on.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public final class FirebaseDatabase {

    private static final String TAG = "FirebaseDatabase";
    private static final String FILE_NAME = "firebase-database.json";
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    private Object root;
    private boolean started;
    private boolean persistent;
    private final List<Listen> listens = new ArrayList<Listen>();
    private final Random random = new Random();
    private final int[] lastPushRandom = new int[12];
    private long lastPushTime;

    private FirebaseDatabase() {
    }

    /**
     * Needs no initialized FirebaseApp here, whereas Firebase throws an IllegalStateException when
     * the default app is missing; without one, persistence reads and writes nothing.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Takes effect when the first reference is taken: the tree is then read from the app's files
     * dir, and every change is written back there.
     */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        // A call after the first reference is taken is still accepted here and switches saving on
        // or off for later writes, without reloading the tree; Firebase throws a DatabaseException
        // once the instance is in use.
        persistent = enabled;
    }

    public DatabaseReference getReference() {
        return getReference("");
    }

    public DatabaseReference getReference(String path) {
        synchronized (this) {
            if (!started) {
                started = true;
                if (persistent) root = load();
            }
        }
        return new DatabaseReference(this, join("", path));
    }

    static String join(String base, String path) {
        StringBuilder b = new StringBuilder(base);
        // Keys are not checked here; Firebase rejects paths holding '.', '#', '$', '[' or ']' with
        // a DatabaseException.
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            if (b.length() > 0) b.append('/');
            b.append(key);
        }
        return b.toString();
    }

    static Object get(Object node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty()) continue;
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        if (keys[i].isEmpty()) return put(node, keys, i + 1, value);
        TreeMap<String, Object> map = Mapper.newMap();
        if (node instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> old = (Map<String, Object>) node;
            map.putAll(old);
        }
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]);
        else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True when one path lies inside the other (or they are the same).
     */
    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    /**
     * Replaces the node at path at once; the listeners that see a change hear of it later, on
     * the main thread.
     */
    void write(String path, Object node) {
        List<Listen> touched = new ArrayList<Listen>();
        synchronized (this) {
            if (same(get(root, path), node)) return;
            root = put(root, path.split("/"), 0, node);
            save();
            for (Listen l : listens) {
                if (related(l.query.path, path)) touched.add(l);
            }
        }
        for (Listen l : touched) post(l);
    }

    /**
     * The listener's onCancelled is never called here; Firebase calls it when the server refuses
     * the read.
     */
    void listen(Query query, ValueEventListener listener, boolean once) {
        Listen l = new Listen(query, listener, once);
        synchronized (this) {
            listens.add(l);
        }
        post(l);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        for (Iterator<Listen> it = listens.iterator(); it.hasNext(); ) {
            Listen l = it.next();
            if (l.listener == listener && l.query.path.equals(path)) it.remove();
        }
    }

    private void post(final Listen l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(l);
            }
        });
    }

    /**
     * Calls the listener with the current result, the first time always, after that only when
     * the result differs from the one it last got.
     */
    private void deliver(Listen l) {
        Object now;
        synchronized (this) {
            if (!listens.contains(l)) return;
            now = l.query.result(get(root, l.query.path));
            if (l.delivered && same(now, l.last)) return;
            l.delivered = true;
            l.last = now;
            if (l.once) listens.remove(l);
        }
        l.listener.onDataChange(new DataSnapshot(l.query.getRef(), now));
    }

    /**
     * Runs the handler on a copy of the current value and stores what it returns; a handler that
     * throws leaves the value as it was.
     */
    void transact(final DatabaseReference ref, final Transaction.Handler handler) {
        boolean committed = false;
        DatabaseError error = null;
        final Object node;
        synchronized (this) {
            try {
                // The handler runs once, on the calling thread, while the database lock is held;
                // Firebase runs doTransaction on its own thread and may run it again when the
                // server value differs.
                Transaction.Result result = handler.doTransaction(new MutableData(Mapper.plain(get(root, ref.path))));
                write(ref.path, Mapper.toNode(result.data.getValue()));
                committed = true;
            } catch (RuntimeException e) {
                Log.w(TAG, "transaction at /" + ref.path + " aborted", e);
                error = new DatabaseError(e.toString());
            }
            node = get(root, ref.path);
        }
        final boolean done = committed;
        final DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(failure, done, new DataSnapshot(ref, node));
            }
        });
    }

    /**
     * 8 characters of creation time and 12 random ones, from characters in ASCII order; within
     * one millisecond the random part counts up, so later keys always sort after earlier ones.
     */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            for (int i = 0; i < 12; i++) lastPushRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (lastPushRandom[i] == 63) lastPushRandom[i--] = 0;
            lastPushRandom[i]++;
        }
        char[] key = new char[20];
        long time = lastPushTime;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        return new String(key);
    }

    private static File file() {
        FirebaseApp app = FirebaseApp.getInstance();
        return app == null ? null : new File(app.getApplicationContext().getFilesDir(), FILE_NAME);
    }

    private static Object load() {
        File file = file();
        if (file == null || !file.isFile()) return null;
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            } finally {
                in.close();
            }
            return fromJson(new JSONObject(bytes.toString("UTF-8")).opt("root"));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot read " + file, e);
            return null;
        }
    }

    private void save() {
        File file = persistent ? file() : null;
        if (file == null) return;
        try {
            JSONObject json = new JSONObject();
            json.put("root", toJson(root));
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(json.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }

    private static Object toJson(Object node) throws JSONException {
        if (!(node instanceof Map)) return node;
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            json.put((String) e.getKey(), toJson(e.getValue()));
        }
        return json;
    }

    private static Object fromJson(Object json) {
        if (json instanceof Number) return Mapper.number((Number) json);
        if (!(json instanceof JSONObject)) return json;
        TreeMap<String, Object> node = Mapper.newMap();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
            String key = keys.next();
            node.put(key, fromJson(((JSONObject) json).opt(key)));
        }
        return node;
    }

    private static final class Listen {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean delivered;
        Object last;

        Listen(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}

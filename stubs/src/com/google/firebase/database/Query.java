// Stand-in for Firebase Realtime Database's Query: a location's children, ordered, filtered and cut, with listeners on the result.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final String path;
    private final String orderChild;
    private final Double start;
    private final int limitLast;

    Query(FirebaseDatabase db, String path, String orderChild, Double start, int limitLast) {
        this.db = db;
        this.path = path;
        this.orderChild = orderChild;
        this.start = start;
        this.limitLast = limitLast;
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key, start, limitLast);
    }

    public Query orderByKey() {
        return new Query(db, path, null, start, limitLast);
    }

    /**
     * Keeps the children whose ordering value is at least this number: numbers from it up, then
     * text and objects, which sort after all numbers. Missing values and booleans sort first.
     */
    public Query startAt(double value) {
        return new Query(db, path, orderChild, value, limitLast);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, orderChild, start, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    /**
     * The node at this query's location as the query shows it: the children in query order, or
     * null when none is left.
     */
    Object result(Object node) {
        if (orderChild == null && start == null && limitLast == 0) return node;
        if (!(node instanceof Map)) return null;
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> children = new ArrayList<Map.Entry<String, Object>>(((Map<String, Object>) node).entrySet());
        if (orderChild != null) {
            Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    return compareValues(FirebaseDatabase.get(a.getValue(), orderChild), FirebaseDatabase.get(b.getValue(), orderChild));
                }
            });
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : children) {
            Object value = orderChild == null ? e.getKey() : FirebaseDatabase.get(e.getValue(), orderChild);
            if (start == null || compareValues(value, start) >= 0) out.put(e.getKey(), e.getValue());
        }
        if (limitLast > 0) {
            List<String> keys = new ArrayList<String>(out.keySet());
            for (String key : keys.subList(0, Math.max(0, keys.size() - limitLast))) out.remove(key);
        }
        return out.isEmpty() ? null : out;
    }

    /**
     * Missing, false, true, numbers, text, objects; equal values keep key order (the sort is stable).
     */
    private static int compareValues(Object a, Object b) {
        int byType = rank(a) - rank(b);
        if (byType != 0) return byType;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        return v instanceof String ? 4 : 5;
    }
}

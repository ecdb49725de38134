// Part of the stand-in for Firebase Realtime Database: turns app objects into the value tree and back.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A tree node is null (nothing there), a String, Boolean, Long or Double, or a TreeMap of child
 * nodes in KEY_ORDER that is never empty and never changed once built.
 */
final class Mapper {

    /**
     * Keys that are 32-bit integers come first, in numeric order, then the rest as text.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            boolean ia = isInt(a), ib = isInt(b);
            if (ia && ib) return Integer.valueOf(a).compareTo(Integer.valueOf(b));
            if (ia != ib) return ia ? -1 : 1;
            return a.compareTo(b);
        }
    };

    private Mapper() {
    }

    static boolean isInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return false;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE;
    }

    static TreeMap<String, Object> newMap() {
        return new TreeMap<String, Object>(KEY_ORDER);
    }

    /**
     * Whole numbers become Long, other numbers Double.
     */
    static Object number(Number n) {
        if (n instanceof Double || n instanceof Float) {
            double d = n.doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 9.0E18) return (long) d;
            return d;
        }
        return n.longValue();
    }

    /**
     * App value to tree node: maps by key, lists by index ("0", "1"...), other objects through
     * their public getters and fields. Null, empty maps and empty lists give null.
     */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) return number((Number) value);
        TreeMap<String, Object> node = newMap();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(e.getKey()), toNode(e.getValue()));
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                put(node, String.valueOf(i++), toNode(item));
            }
        } else {
            Class<?> type = value.getClass();
            Set<String> excluded = excludedFields(type);
            try {
                for (Method m : type.getMethods()) {
                    String name = getterName(m);
                    if (name == null || excluded.contains(name)) continue;
                    m.setAccessible(true);
                    put(node, name, toNode(m.invoke(value)));
                }
                for (Field f : type.getFields()) {
                    if (!isProperty(f) || excluded.contains(f.getName()) || node.containsKey(f.getName())) continue;
                    put(node, f.getName(), toNode(f.get(value)));
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalArgumentException("Cannot read " + type.getName(), e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(Map<String, Object> node, String key, Object child) {
        if (child != null) node.put(key, child);
    }

    /**
     * Tree node to plain values: a HashMap per map, or an ArrayList where every key is an index
     * and at least half of the indexes are in use.
     */
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object k : map.keySet()) {
            String key = (String) k;
            if (!isInt(key) || key.startsWith("-")) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, Integer.parseInt(key));
        }
        if (max < 2 * map.size()) {
            List<Object> list = new ArrayList<Object>(Collections.nCopies(max + 1, null));
            for (Map.Entry<?, ?> e : map.entrySet()) {
                list.set(Integer.parseInt((String) e.getKey()), plain(e.getValue()));
            }
            return list;
        }
        HashMap<String, Object> out = new HashMap<String, Object>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            out.put((String) e.getKey(), plain(e.getValue()));
        }
        return out;
    }

    /**
     * Tree node to the given type: an object is made with its no-argument constructor and filled
     * through its public setters or fields; keys it has no place for are skipped.
     */
    static Object fromNode(Object node, Type type) {
        if (node == null) return null;
        Class<?> c = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (c == Object.class) return plain(node);
        if (c == String.class) return String.valueOf(node);
        if (c == Boolean.class || c == boolean.class) return (Boolean) node;
        if (c == Long.class || c == long.class) return ((Number) node).longValue();
        if (c == Integer.class || c == int.class) return ((Number) node).intValue();
        if (c == Double.class || c == double.class) return ((Number) node).doubleValue();
        if (c == Float.class || c == float.class) return ((Number) node).floatValue();
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> out = new HashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                out.put((String) e.getKey(), fromNode(e.getValue(), typeArgument(type, 1)));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            Object items = plain(node);
            List<Object> out = new ArrayList<Object>();
            Map<?, ?> map = (Map<?, ?>) node;
            if (items instanceof List) {
                for (int i = 0; i < ((List<?>) items).size(); i++) {
                    out.add(fromNode(map.get(String.valueOf(i)), typeArgument(type, 0)));
                }
            } else {
                for (Object child : map.values()) out.add(fromNode(child, typeArgument(type, 0)));
            }
            return out;
        }
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Set<String> excluded = excludedFields(c);
            Map<String, Method> setters = new HashMap<String, Method>();
            for (Method m : c.getMethods()) {
                if (m.getName().startsWith("set") && m.getName().length() > 3 && m.getParameterTypes().length == 1
                        && !Modifier.isStatic(m.getModifiers()) && !m.isAnnotationPresent(Exclude.class)) {
                    setters.put(propertyName(m.getName().substring(3)), m);
                }
            }
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                String key = (String) e.getKey();
                if (excluded.contains(key)) continue;
                Method setter = setters.get(key);
                if (setter != null) {
                    setter.setAccessible(true);
                    setter.invoke(bean, fromNode(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                try {
                    Field f = c.getField(key);
                    if (isProperty(f)) f.set(bean, fromNode(e.getValue(), f.getGenericType()));
                } catch (NoSuchFieldException ignored) {
                    // nowhere to put this key
                }
            }
            return bean;
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("Cannot build " + c.getName(), e);
        }
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) return args[index];
        }
        return Object.class;
    }

    /**
     * getUserId and isRead name the properties userId and read.
     */
    private static String getterName(Method m) {
        String name = m.getName();
        int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        if (prefix == 0 || name.length() == prefix || m.getParameterTypes().length != 0
                || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class
                || Modifier.isStatic(m.getModifiers()) || m.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        return propertyName(name.substring(prefix));
    }

    /**
     * Lower-cases the leading capitals: "Topic_id" gives "topic_id", "URL" gives "url".
     */
    private static String propertyName(String s) {
        int i = 0;
        while (i < s.length() && Character.isUpperCase(s.charAt(i))) i++;
        return s.substring(0, i).toLowerCase(Locale.US) + s.substring(i);
    }

    private static boolean isProperty(Field f) {
        int mod = f.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isAnnotationPresent(Exclude.class);
    }

    /**
     * Names of the fields marked @Exclude, whatever their access, in the class and its parents.
     */
    private static Set<String> excludedFields(Class<?> c) {
        Set<String> names = new HashSet<String>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Exclude.class)) names.add(f.getName());
            }
        }
        return names;
    }
}

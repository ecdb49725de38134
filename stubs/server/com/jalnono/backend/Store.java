// Replacement for the events backend: the data it keeps, one JSON object of collections seeded from stubs/server-data.json.
package com.jalnono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Collections of records (JSON objects with string ids); every access holds the store's lock. */
final class Store {

    private final Path seed;
    private JsonObject data;
    /** Uploaded photos by path (/uploads/...), kept beside the JSON data. */
    final Map<String, byte[]> uploads = new HashMap<>();

    Store(Path seed) {
        this.seed = seed;
        reset();
    }

    synchronized void reset() {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seed, e);
        }
        uploads.clear();
        placeInTime();
    }

    /** Turns day offsets into dates around today (see the data file's header). */
    private void placeInTime() {
        long today = LocalDate.now(ZoneOffset.UTC).toEpochDay() * 86400L;
        for (JsonObject day : all("days")) {
            day.addProperty("day", String.valueOf(today + day.get("offset").getAsLong() * 86400L));
        }
        for (JsonObject s : all("sessions")) {
            s.addProperty("time", String.valueOf(at(s.get("event_day_id").getAsString(), s.get("opening").getAsString())));
        }
        for (JsonObject m : all("meetings")) {
            JsonObject day = one("days", "id", m.get("event_day_id").getAsString());
            m.addProperty("day", day.get("day").getAsString());
            m.addProperty("time", day.get("day").getAsString());
        }
        for (JsonObject e : all("events")) {
            long start = Long.MAX_VALUE, end = 0;
            for (JsonObject day : where("days", "event_id", e.get("id").getAsString())) {
                start = Math.min(start, at(day.get("id").getAsString(), day.get("opening").getAsString()));
                end = Math.max(end, at(day.get("id").getAsString(), day.get("closing").getAsString()));
            }
            e.addProperty("start_time", String.valueOf(start));
            e.addProperty("end_time", String.valueOf(end));
        }
    }

    /** Unix seconds of "HH:mm" on the given day. */
    long at(String dayId, String hhmm) {
        return Long.parseLong(str(one("days", "id", dayId), "day")) + LocalTime.parse(hhmm).toSecondOfDay();
    }

    JsonObject root() {
        return data;
    }

    JsonObject app() {
        return data.getAsJsonObject("app");
    }

    List<JsonObject> all(String collection) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(collection)) list.add(e.getAsJsonObject());
        return list;
    }

    /** Records whose fields equal the given values: where("sessions", "event_id", "11", ...). */
    List<JsonObject> where(String collection, String... fieldValues) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(collection)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) match &= fieldValues[i + 1].equals(str(o, fieldValues[i]));
            if (match) list.add(o);
        }
        return list;
    }

    JsonObject one(String collection, String... fieldValues) {
        List<JsonObject> list = where(collection, fieldValues);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Adds the record, giving it the next free id when it has none. */
    JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id")) {
            long max = 0;
            for (JsonObject o : all(collection)) if (o.has("id")) max = Math.max(max, Long.parseLong(str(o, "id")));
            record.addProperty("id", String.valueOf(max + 1));
        }
        data.getAsJsonArray(collection).add(record);
        return record;
    }

    boolean remove(String collection, JsonObject record) {
        return data.getAsJsonArray(collection).remove(record);
    }

    /** A field as text: "" when absent or null. */
    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<String> strings(JsonObject o, String field) {
        List<String> list = new ArrayList<>();
        if (o != null && o.has(field)) for (JsonElement e : o.getAsJsonArray(field)) list.add(e.getAsString());
        return list;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}

// Replacement for the events backend: an event's programme (days, rooms, streams, sessions), speakers, exhibitors, sponsors, files, maps, share links and survey flags.
package com.jalnono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static com.jalnono.backend.Router.obj;
import static com.jalnono.backend.Router.pick;
import static com.jalnono.backend.Store.str;

final class ProgrammeApi {

    static final String[] SPEAKER = {"id", "event_id", "type", "first_name", "last_name", "role", "company", "photo_url", "email",
            "description", "link", "languaje", "translation_of", "order"};
    static final String[] EXHIBITOR = {"name", "twitter", "linkedin", "youtube", "instagram", "stand"};
    static final String[] SPONSOR = {"id", "event_id", "title", "image", "link", "priority", "category_id", "type", "description"};

    /** Path word of a resource kind → its collection and its singular name. */
    private static final Map<String, String[]> KINDS = Map.of(
            "sessions", new String[]{"sessions", "session"}, "speakers", new String[]{"speakers", "speaker"},
            "exhibitors", new String[]{"speakers", "exhibitor"}, "sponsors", new String[]{"sponsors", "sponsor"},
            "attendees", new String[]{"attendees", "attendee"});

    static void register(Router r, Store s) {
        r.add("GET events/{e}/days", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : s.where("days", "event_id", c.var(0))) {
                a.add(pick(d, "id", "event_id", "day", "opening", "closing"));
            }
            c.json(a);
        });

        r.add("GET events/{e}/rooms", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject room : s.where("rooms", "event_id", c.var(0))) a.add(pick(room, "id", "event_id", "name"));
            c.json(a);
        });

        r.add("GET events/{e}/streams", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject st : s.where("streams", "event_id", c.var(0))) {
                a.add(pick(st, "id", "event_id", "name", "color", "languaje", "translation_of", "order"));
            }
            c.json(a);
        });

        r.add("GET events/{e}/sessions", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject session : s.where("sessions", "event_id", c.var(0))) a.add(session(session));
            c.json(a);
        });

        r.add("GET events/{e}/sessions/{sid}/speakers", c -> {
            JsonArray a = new JsonArray();
            for (String id : Store.strings(s.one("sessions", "id", c.var(1)), "speaker_ids")) {
                a.add(speaker(s, s.one("speakers", "id", id)));
            }
            c.json(a);
        });

        r.add("GET events/{e}/speakers", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject sp : s.where("speakers", "event_id", c.var(0))) {
                if (c.param("type").isEmpty() || c.param("type").equals(str(sp, "type"))) a.add(speaker(s, sp));
            }
            c.json(a);
        });

        r.add("GET events/{e}/exhibitors", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject sp : s.where("speakers", "event_id", c.var(0), "type", "exhibitor")) a.add(speaker(s, sp));
            c.json(a);
        });

        r.add("GET events/{e}/speakers/{spk}/sessions", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject session : s.where("sessions", "event_id", c.var(0))) {
                if (!Store.strings(session, "speaker_ids").contains(c.var(1))) continue;
                JsonObject o = pick(session, "id", "event_day_id", "time", "description", "short_description", "room", "title",
                        "opening", "closing", "event_stream_id");
                o.addProperty("session_color", str(s.one("streams", "id", str(session, "event_stream_id")), "color"));
                o.addProperty("session_image", "");
                o.addProperty("type", "session");
                o.addProperty("max_attendees", "0");
                o.addProperty("languaje", str(s.one("events", "id", c.var(0)), "default_languaje"));
                o.addProperty("translation_complete", "1");
                o.addProperty("register_per_session", "0");
                o.addProperty("speakers_alias", "");
                o.addProperty("privates", "0");
                a.add(o);
            }
            c.json(a);
        });

        r.add("GET events/{e}/exhibitors_categories", c -> {
            JsonArray categories = new JsonArray();
            for (JsonObject cat : s.where("exhibitor_categories", "event_id", c.var(0))) {
                categories.add(pick(cat, "id", "group_id", "name", "description"));
            }
            JsonArray groups = new JsonArray();
            for (JsonObject g : s.where("exhibitor_groups", "event_id", c.var(0))) groups.add(pick(g, "id", "name"));
            JsonObject o = new JsonObject();
            o.add("categories", categories);
            o.add("groups", groups);
            c.json(o);
        });

        r.add("GET events/{e}/sponsors", c -> {
            // grouped by category, in the order of the event's categories; those in none of them last
            List<JsonObject> sponsors = s.where("sponsors", "event_id", c.var(0));
            JsonArray a = new JsonArray();
            for (JsonObject cat : s.where("sponsor_categories", "event_id", c.var(0))) {
                for (JsonObject sp : s.where("sponsors", "event_id", c.var(0), "category_id", str(cat, "id"))) {
                    a.add(pick(sp, SPONSOR));
                    sponsors.remove(sp);
                }
            }
            for (JsonObject sp : sponsors) a.add(pick(sp, SPONSOR));
            c.json(a);
        });

        r.add("GET events/{e}/sponsors_categories", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject cat : s.where("sponsor_categories", "event_id", c.var(0))) a.add(pick(cat, "id", "event_id", "name", "translate_of"));
            c.json(a);
        });

        r.add("GET events/{e}/{kind}/{id}/files", c -> {
            String[] kind = KINDS.get(c.var(1));
            JsonArray a = new JsonArray();
            if (kind != null) {
                for (JsonObject f : s.where("files", "event_id", c.var(0), "resource_type", kind[1], "resource_id", c.var(2))) {
                    JsonObject o = pick(f, "id", "title", "mime");
                    o.addProperty("url", str(s.app(), "wl") + "/files/" + str(f, "id"));
                    a.add(o);
                }
            }
            c.json(a);
        });

        r.add("GET events/{e}/maps", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : s.where("maps", "event_id", c.var(0))) a.add(pick(m, "id", "image", "event_id"));
            c.json(a);
        });

        r.add("GET events/{e}/{kind}/{id}/share_url", c -> {
            String[] kind = KINDS.get(c.var(1));
            boolean known = kind != null && s.one(kind[0], "id", c.var(2), "event_id", c.var(0)) != null;
            c.json(obj("url", known ? str(s.app(), "wl") + "/share/" + kind[1] + "/" + c.var(2) : ""));
        });

        r.add("GET events/{e}/have_sessions_surveys", c -> c.json(surveyFlag(s, c.var(0), "sessions")));
        r.add("GET events/{e}/have_speakers_surveys", c -> c.json(surveyFlag(s, c.var(0), "speakers")));
        r.add("GET events/{e}/have_post_event_survey", c -> c.json(surveyFlag(s, c.var(0), "post_event")));
    }

    static JsonObject session(JsonObject session) {
        JsonObject o = pick(session, "id", "event_day_id", "time", "opening", "closing", "description", "short_description",
                "room", "title", "order", "event_stream_id", "translation_of");
        o.addProperty("eventId", str(session, "event_id"));
        o.addProperty("num_speakers", String.valueOf(Store.strings(session, "speaker_ids").size()));
        o.addProperty("type", "session");
        return o;
    }

    /** A speaker or exhibitor record, with the average of its rates. */
    static JsonObject speaker(Store s, JsonObject sp) {
        JsonObject o = pick(sp, SPEAKER);
        if ("exhibitor".equals(str(sp, "type"))) {
            for (String f : EXHIBITOR) o.addProperty(f, str(sp, f));
            o.add("category_ids", sp.has("category_ids") ? sp.get("category_ids").deepCopy() : new JsonArray());
        }
        double sum = 0;
        int n = 0;
        for (JsonObject rate : s.where("rates", "kind", "speaker", "target_id", str(sp, "id"))) {
            sum += Double.parseDouble(str(rate, "rate"));
            n++;
        }
        o.addProperty("rate", n == 0 ? "0" : String.valueOf(sum / n));
        return o;
    }

    private static JsonObject surveyFlag(Store s, String eventId, String kind) {
        JsonObject surveys = s.one("events", "id", eventId) == null ? null : s.one("events", "id", eventId).getAsJsonObject("surveys");
        String show = String.valueOf(surveys != null && surveys.has(kind) && surveys.get(kind).getAsBoolean());
        return obj("show_survey", show);
    }
}

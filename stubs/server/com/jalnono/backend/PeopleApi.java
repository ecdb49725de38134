// Replacement for the events backend: users (login, profile, photo), attendees, meetings, leads, notes and rates.
package com.jalnono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.jalnono.backend.Router.obj;
import static com.jalnono.backend.Router.pick;
import static com.jalnono.backend.Store.str;

final class PeopleApi {

    static final String[] USER = {"id", "username", "email", "forgotten_password_time", "created_on", "last_login", "active",
            "linkedin_id", "twitter_id", "moderate", "user_alias", "first_name", "last_name", "role", "company", "linkedin_url",
            "twitter_user", "public_account", "facebook_url", "googleplus_url", "site_url", "photo_url", "motto", "longitude",
            "latitude", "long_bio", "phone"};
    /** Profile fields a PUT update_profile may change. */
    static final String[] PROFILE = {"first_name", "last_name", "long_bio", "motto", "company", "role", "phone", "site_url",
            "facebook_url", "googleplus_url", "linkedin_url", "twitter_user", "latitude", "longitude"};
    static final String[] LEAD = {"id", "event_id", "user_id", "attendee_id", "rate", "note"};
    static final String[] NOTE = {"id", "user_id", "note", "resource_type", "resource_id"};

    static void register(Router r, Store s) {
        // Wrong credentials are answered with 200 and a "status": the app reads that as a failed login.
        r.add("POST users/login", c -> {
            String login = c.param("user").trim();
            JsonObject user = null;
            for (JsonObject u : s.all("users")) {
                if (login.equalsIgnoreCase(str(u, "email")) || login.equals(str(u, "username"))) user = u;
            }
            if (user == null || !str(user, "password").equals(c.param("password"))) {
                c.json(obj("status", "error", "message", "Wrong user or password"));
                return;
            }
            String token = AppApi.newToken();
            user.addProperty("user_token", token);
            user.addProperty("last_login", String.valueOf(System.currentTimeMillis() / 1000));
            JsonObject o = new JsonObject();
            o.add("user", user(user));
            o.addProperty("user_token", token);
            c.json(o);
        });

        r.add("GET users/{uid}", c -> {
            JsonObject user = s.one("users", "id", c.var(0));
            if (user == null) c.error(404, "no user " + c.var(0));
            else c.json(wrapUser(user));
        });

        r.add("PUT users/{uid}/update_profile", c -> {
            JsonObject user = s.one("users", "id", c.var(0));
            if (user == null) {
                c.error(404, "no user " + c.var(0));
                return;
            }
            for (String f : PROFILE) if (c.params.containsKey(f)) user.addProperty(f, c.param(f));
            c.json(wrapUser(user));
        });

        // The photo is kept and served back at the returned URL.
        r.add("POST users/{uid}/save_photo", c -> {
            JsonObject user = s.one("users", "id", c.var(0));
            byte[] photo = c.part("photo");
            if (user == null || photo == null || photo.length == 0) {
                c.error(400, user == null ? "no user " + c.var(0) : "no photo part");
                return;
            }
            JsonObject upload = s.insert("uploads", obj("user_id", c.var(0), "size", String.valueOf(photo.length)));
            String path = "/uploads/" + c.var(0) + "/" + str(upload, "id") + ".png";
            upload.addProperty("path", path);
            s.uploads.put(path, photo);
            user.addProperty("photo_url", c.base() + path);
            c.json(obj("photo_url", str(user, "photo_url")));
        });

        r.add("GET events/{e}/attendees", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject at : s.where("attendees", "event_id", c.var(0))) a.add(attendee(s, at));
            c.json(a);
        });

        r.add("GET events/{e}/attendees/{a}", c -> {
            JsonObject at = s.one("attendees", "id", c.var(1), "event_id", c.var(0));
            if (at == null) c.error(404, "no attendee " + c.var(1));
            else c.json(attendee(s, at));
        });

        r.add("GET events/{e}/attendees/{a}/{which}_registration_questionarie", c -> {
            JsonObject at = s.one("attendees", "id", c.var(1), "event_id", c.var(0));
            JsonArray a = new JsonArray();
            if (at != null && at.getAsJsonObject("registration").has(c.var(2))) {
                String language = str(s.one("events", "id", c.var(0)), "default_languaje");
                for (JsonElement q : at.getAsJsonObject("registration").getAsJsonArray(c.var(2))) {
                    JsonObject o = pick(q.getAsJsonObject(), "id", "question", "type", "response");
                    o.addProperty("language", language);
                    a.add(o);
                }
            }
            c.json(a);
        });

        r.add("GET onetoone/event_user_confirmed_meetings/{e}/{uid}", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : s.where("meetings", "event_id", c.var(0))) {
                if (m.get("confirmed").getAsBoolean() && Store.strings(m, "user_ids").contains(c.var(1))) a.add(meeting(s, m, c.var(1)));
            }
            c.json(a);
        });

        r.add("GET events/{e}/leads/{uid}", c -> c.json(leads(s, c.var(0), c.var(1))));

        // One lead per scanned attendee: a second save updates it.
        r.add("POST events/{e}/leads/{uid}", c -> {
            JsonObject lead = s.one("leads", "event_id", c.var(0), "user_id", c.var(1), "attendee_id", c.param("attendee_id"));
            if (lead == null) lead = s.insert("leads", obj("event_id", c.var(0), "user_id", c.var(1), "attendee_id", c.param("attendee_id")));
            lead.addProperty("rate", c.param("rate"));
            lead.addProperty("note", c.param("note"));
            c.json(leads(s, c.var(0), c.var(1)));
        });

        r.add("GET users/{uid}/notes", c -> c.json(notes(s, c.var(0))));

        r.add("POST users/{uid}/notes", c -> c.json(pick(saveNote(s, c, c.var(0), null), NOTE)));

        r.add("PUT users/{uid}/notes/{id}", c -> c.json(pick(saveNote(s, c, c.var(0), c.var(1)), NOTE)));

        r.add("PUT users/{uid}/notes", c -> {
            saveNote(s, c, c.var(0), null);
            c.json(notes(s, c.var(0)));
        });

        r.add("GET users/{uid}/rate_{kind}/{id}", c -> c.json(rate(s.one("rates", "user_id", c.var(0), "kind", c.var(1), "target_id", c.var(2)), c)));

        r.add("PUT users/{uid}/rate_{kind}/{id}", c -> {
            JsonObject rate = s.one("rates", "user_id", c.var(0), "kind", c.var(1), "target_id", c.var(2));
            if (rate == null) rate = s.insert("rates", obj("user_id", c.var(0), "kind", c.var(1), "target_id", c.var(2)));
            rate.addProperty("rate", c.param("rate"));
            c.json(rate(rate, c));
        });
    }

    static JsonObject user(JsonObject user) {
        return pick(user, USER);
    }

    private static JsonObject wrapUser(JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("user", user(user));
        return o;
    }

    /** An attendee record completed with its user's profile. */
    static JsonObject attendee(Store s, JsonObject at) {
        JsonObject user = s.one("users", "id", str(at, "user_id"));
        JsonObject o = pick(at, "id", "user_id", "guest_of", "ticket_id", "confirmed", "qr_code", "category_id");
        o.addProperty("eventId", str(at, "event_id"));
        for (String f : new String[]{"first_name", "last_name", "role", "company", "photo_url", "email", "motto", "long_bio",
                "public_account", "linkedin_url"}) {
            o.addProperty(f, str(user, f));
        }
        return o;
    }

    /** A confirmed meeting as seen by one of its members: the other one is "member". */
    static JsonObject meeting(Store s, JsonObject m, String uid) {
        JsonObject o = pick(m, "id", "event_id", "day", "time", "event_day_id", "opening", "closing", "title", "room", "description");
        String other = uid;
        for (String id : Store.strings(m, "user_ids")) if (!id.equals(uid)) other = id;
        JsonObject member = pick(s.one("users", "id", other), "first_name", "last_name", "company", "role", "photo_url");
        member.addProperty("user_id", other);
        o.add("member", member);
        return o;
    }

    private static JsonArray leads(Store s, String eventId, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject lead : s.where("leads", "event_id", eventId, "user_id", uid)) {
            a.add(pick(lead, LEAD));
        }
        return a;
    }

    private static JsonArray notes(Store s, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject n : s.where("notes", "user_id", uid)) a.add(pick(n, NOTE));
        return a;
    }

    /** Creates a note, or updates the one with the given id (creating it under that id when unknown). */
    private static JsonObject saveNote(Store s, Call c, String uid, String id) {
        JsonObject note = id == null ? null : s.one("notes", "id", id, "user_id", uid);
        if (note == null) {
            note = obj("user_id", uid);
            if (id != null) note.addProperty("id", id);
            s.insert("notes", note);
        }
        for (String f : new String[]{"note", "resource_type", "resource_id"}) note.addProperty(f, c.param(f));
        return note;
    }

    /** RateInfo: speakerId carries the rated speaker or session; "0" when the user has not rated it. */
    private static JsonObject rate(JsonObject rate, Call c) {
        return obj("id", str(rate, "id"), "userId", c.var(0), "speakerId", c.var(2), "rate", rate == null ? "0" : str(rate, "rate"));
    }
}

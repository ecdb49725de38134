// Replacement for the events backend: likes of sessions, speakers, exhibitors and sponsors, and follows of users.
package com.jalnono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jalnono.backend.Router.obj;
import static com.jalnono.backend.Store.str;

/** A like is {user_id, kind, target_id}; kind is session, speaker (exhibitors too), sponsor or follow (target: a user id). */
final class LikesApi {

    /** Path word of a single like → kind. */
    private static final Map<String, String> SINGLE = Map.of("like_session", "session", "like_speaker", "speaker",
            "like_sponsor", "sponsor", "follow_user", "follow");
    /** Kind → the field of a batch item that holds its target (LikePostSession, LikePonents, LikeSponsor, LikeAttendees). */
    private static final Map<String, String> BATCH_FIELD = Map.of("session", "session_id", "speaker", "speaker_id",
            "sponsor", "sponsor_id", "follow", "follow_user_id");

    static void register(Router r, Store s) {
        r.add("GET events/{e}/sessions/likes/{uid}", c -> {
            JsonArray a = new JsonArray();
            for (String id : liked(s, c.var(1), "session", "sessions", c.var(0), null)) {
                a.add(obj("session_id", id));
            }
            c.json(a);
        });
        r.add("GET events/{e}/speakers/likes/{uid}", c -> {
            JsonArray a = new JsonArray();
            for (String id : liked(s, c.var(1), "speaker", "speakers", c.var(0), "speaker")) {
                a.add(obj("speaker_id", id));
            }
            c.json(a);
        });
        r.add("GET events/{e}/exhibitors/likes/{uid}", c -> {
            JsonArray a = new JsonArray();
            for (String id : liked(s, c.var(1), "speaker", "speakers", c.var(0), "exhibitor")) a.add(obj("exhibitor_id", id, "user_id", c.var(1)));
            c.json(a);
        });
        r.add("GET events/{e}/sponsors/likes/{uid}", c -> {
            JsonArray a = new JsonArray();
            for (String id : liked(s, c.var(1), "sponsor", "sponsors", c.var(0), null)) a.add(obj("sponsor_id", id));
            c.json(a);
        });
        // Follows of users who attend the event.
        r.add("GET events/{e}/attendees/follows/{uid}", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject like : s.where("likes", "user_id", c.var(1), "kind", "follow")) {
                if (s.one("attendees", "event_id", c.var(0), "user_id", str(like, "target_id")) == null) continue;
                a.add(obj("follow_user_id", str(like, "target_id")));
            }
            c.json(a);
        });

        // Batches of changes made offline: the form field "likes" holds a JSON array.
        r.add("POST users/{uid}/likes_speakers/{same}", c -> batch(s, c, c.var(0), "speaker", true));
        r.add("POST users/{uid}/delete_likes_speakers", c -> batch(s, c, c.var(0), "speaker", false));
        r.add("POST users/{uid}/likes_sponsors/{same}", c -> batch(s, c, c.var(0), "sponsor", true));
        r.add("POST users/{uid}/delete_likes_sponsors/{same}", c -> batch(s, c, c.var(0), "sponsor", false));
        r.add("POST users/likes_sessions/{uid}", c -> batch(s, c, c.var(0), "session", true));
        r.add("POST users/delete_likes_sessions/{uid}", c -> batch(s, c, c.var(0), "session", false));
        r.add("POST users/follows_users/{uid}", c -> batch(s, c, c.var(0), "follow", true));
        r.add("POST users/{uid}/delete_follows_users", c -> batch(s, c, c.var(0), "follow", false));

        // One like on or off; the answer is the liked record.
        r.add("POST users/{uid}/{what}/{id}", c -> toggle(s, c, true));
        r.add("DELETE users/{uid}/{what}/{id}", c -> toggle(s, c, false));
    }

    /** Ids the user liked of one kind, whose target belongs to the event (and has the given speaker type). */
    private static List<String> liked(Store s, String uid, String kind, String collection, String eventId, String type) {
        List<String> ids = new ArrayList<>();
        for (JsonObject like : s.where("likes", "user_id", uid, "kind", kind)) {
            JsonObject target = s.one(collection, "id", str(like, "target_id"), "event_id", eventId);
            if (target != null && (type == null || type.equals(str(target, "type")))) ids.add(str(like, "target_id"));
        }
        return ids;
    }

    private static void set(Store s, String uid, String kind, String target, boolean on) {
        JsonObject like = s.one("likes", "user_id", uid, "kind", kind, "target_id", target);
        if (on && like == null) s.insert("likes", obj("user_id", uid, "kind", kind, "target_id", target));
        if (!on && like != null) s.remove("likes", like);
    }

    private static void toggle(Store s, Call c, boolean on) throws java.io.IOException {
        String kind = SINGLE.get(c.var(1));
        if (kind == null) {
            c.error(404, "no such resource: /" + c.path);
            return;
        }
        set(s, c.var(0), kind, c.var(2), on);
        JsonObject target;
        if (kind.equals("session")) target = ProgrammeApi.session(orEmpty(s.one("sessions", "id", c.var(2))));
        else if (kind.equals("speaker")) target = s.one("speakers", "id", c.var(2)) == null ? new JsonObject() : ProgrammeApi.speaker(s, s.one("speakers", "id", c.var(2)));
        else if (kind.equals("sponsor")) target = Router.pick(orEmpty(s.one("sponsors", "id", c.var(2))), ProgrammeApi.SPONSOR);
        else target = s.one("attendees", "user_id", c.var(2)) == null ? new JsonObject() : PeopleApi.attendee(s, s.one("attendees", "user_id", c.var(2)));
        c.json(target);
    }

    private static JsonObject orEmpty(JsonObject o) {
        return o == null ? new JsonObject() : o;
    }

    /** Each item of the batch names its target in the field of the app's like model for the kind. */
    private static void batch(Store s, Call c, String uid, String kind, boolean on) throws java.io.IOException {
        String likes = c.param("likes");
        for (JsonElement item : likes.isEmpty() ? new JsonArray() : JsonParser.parseString(likes).getAsJsonArray()) {
            String target = str(item.getAsJsonObject(), BATCH_FIELD.get(kind));
            if (!target.isEmpty()) set(s, uid, kind, target, on);
        }
        JsonArray current = new JsonArray();
        for (JsonObject like : s.where("likes", "user_id", uid, "kind", kind)) current.add(str(like, "target_id"));
        JsonObject o = new JsonObject();
        o.add("likes", current);
        c.json(o);
    }
}

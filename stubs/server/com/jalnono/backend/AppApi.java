// Replacement for the events backend: token, app configuration, menus, events and the other app-wide resources.
package com.jalnono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalnono.backend.Router.obj;
import static com.jalnono.backend.Router.pick;
import static com.jalnono.backend.Store.str;

final class AppApi {

    static final String[] EVENT = {"id", "owner_id", "title", "description", "image", "start_time", "end_time", "webisite", "closed",
            "timezone", "venue_addess", "venue_name", "latitude", "longitude", "default_languaje", "url", "private_event", "category_id", "twitter_tag"};

    private static final SecureRandom RANDOM = new SecureRandom();

    static String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        return sb.toString();
    }

    static void register(Router r, Store s) {
        // Client credentials are taken as they come: the token never expires and no call requires it.
        r.add("POST oauth2/get_token", c -> {
            JsonObject t = s.insert("tokens", obj("access_token", newToken(), "signature", c.param("signature"),
                    "client_id", c.param("client_id"), "created", String.valueOf(System.currentTimeMillis() / 1000)));
            JsonObject o = obj("access_token", str(t, "access_token"), "token_type", "Bearer", "expires_in", "31536000");
            c.json(o);
        });

        r.add("GET apps/{app}", c -> {
            JsonObject app = s.app();
            JsonArray configs = new JsonArray();
            for (String id : Store.strings(app, "event_ids")) configs.add(eventConfig(s, s.one("events", "id", id)));
            JsonObject o = new JsonObject();
            o.addProperty("id", str(app, "id"));
            o.add("style", app.get("style").deepCopy());
            o.add("events_config", configs);
            o.addProperty("private_app", app.get("private_app").getAsBoolean());
            o.addProperty("has_categories", app.get("has_categories").getAsBoolean());
            c.json(o);
        });

        r.add("GET apps/{app}/menu/{e}", c -> {
            JsonObject menu = s.one("menus", "event_id", c.var(1));
            if (menu == null) {
                c.error(404, "no menu for event " + c.var(1));
                return;
            }
            JsonObject config = menu.getAsJsonObject("config").deepCopy();
            // An item's "titles" gives its title in other languages, by the code the app asks for.
            String lang = c.param("languaje").toUpperCase();
            JsonArray items = menu.getAsJsonArray("items").deepCopy();
            for (JsonElement i : items) {
                JsonObject titles = i.getAsJsonObject().getAsJsonObject("titles");
                if (titles != null && titles.has(lang)) i.getAsJsonObject().add("title", titles.get(lang));
            }
            JsonObject o = new JsonObject();
            o.add("items", items);
            o.add("config", config);
            c.json(o);
        });

        r.add("GET events/{e}/additional_tabs", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : s.where("tabs", "event_id", c.var(0))) {
                a.add(pick(t, "id", "event_id", "name", "header_image", "content"));
            }
            c.json(a);
        });

        r.add("GET events", c -> {
            List<String> ids = c.param("id_where_in").isEmpty() ? Store.strings(s.app(), "event_ids")
                    : new ArrayList<>(Arrays.asList(c.param("id_where_in").trim().split("\\s*,\\s*")));
            JsonArray a = new JsonArray();
            for (JsonObject e : s.all("events")) if (ids.contains(str(e, "id"))) a.add(pick(e, EVENT));
            c.json(a);
        });

        r.add("GET categories_events", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject cat : s.all("event_categories")) a.add(pick(cat, "id", "name", "status"));
            c.json(a);
        });

        r.add("GET events/{e}/languages", c -> {
            JsonArray a = new JsonArray();
            JsonObject e = s.one("events", "id", c.var(0));
            for (String code : Store.strings(e, "languages")) a.add(obj("id", code));
            c.json(a);
        });

        r.add("GET apps/events/{e}/banners", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : s.where("banners", "event_id", c.var(0))) {
                a.add(pick(b, "id", "event_id", "image_path", "time_preview", "time_rotation", "type"));
            }
            c.json(a);
        });

        // The group chats, at the path of the app's group chats URL (on jsonblob.com).
        r.add("GET api/a81df071-5f40-11e8-a687-4375a0373d27", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : s.all("chat_groups")) a.add(pick(g, "id", "name", "image_url"));
            c.json(a);
        });

        // Notifications are not delivered from here: they are logged, and the log is the data tests can read.
        r.add("POST push", c -> {
            JsonObject entry = s.insert("push_log", obj("to", c.param("to"), "notification", c.param("notification"),
                    "data", c.param("data"), "owner_id", c.param("owner_id"), "event_id", c.param("event_id"),
                    "user_id", c.param("user_id"), "ts", String.valueOf(System.currentTimeMillis() / 1000)));
            c.json(obj("id", str(entry, "id")));
        });
    }

    static JsonObject eventConfig(Store s, JsonObject event) {
        String id = str(event, "id");
        JsonObject o = obj("event_id", id, "isprivate", str(event, "private_event"),
                "menuurl", str(s.app(), "wl") + "/api/v1//apps/" + str(s.app(), "id") + "/menu/" + id,
                "jsonmenu_string", "", "wl", str(s.app(), "wl"));
        o.addProperty("hasbanners", !s.where("banners", "event_id", id).isEmpty());
        o.add("style", event.get("style").deepCopy());
        o.add("privileges", event.getAsJsonObject("privileges").deepCopy());
        return o;
    }
}

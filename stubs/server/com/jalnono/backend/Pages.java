// Replacement for the events backend: its web pages (surveys, one-to-one meetings, forgotten password, shared links, files) and images.
package com.jalnono.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import static com.jalnono.backend.Router.obj;
import static com.jalnono.backend.Store.str;

final class Pages {

    static void register(Router r, Store s) {
        for (String method : new String[]{"GET", "POST"}) {
            r.add(method + " events/{e}/sessions/{id}/webview_session_survey/{uid}", c -> survey(s, c, "session", c.var(1), c.var(2)));
            r.add(method + " events/{e}/speakers/{id}/webview_speaker_survey/{uid}", c -> survey(s, c, "speaker", c.var(1), c.var(2)));
            r.add(method + " events/{e}/webview_post_event_survey/{uid}", c -> survey(s, c, "post_event", c.var(0), c.var(1)));
            r.add(method + " onetoone/autologin/{event}", c -> oneToOne(s, c));
            r.add(method + " account/forgot_password_mobile", c -> forgotPassword(s, c));
        }

        r.add("GET share/{kind}/{id}", c -> {
            JsonObject o = record(s, c.var(0), c.var(1));
            if (o == null) c.error(404, "nothing shared as " + c.var(0) + " " + c.var(1));
            else c.html(page(esc(name(o)), str(o, "description").isEmpty()
                    ? "<p>" + esc((str(o, "role") + ", " + str(o, "company")).replaceAll("^, |, $", "")) + "</p>" : "<div>" + str(o, "description") + "</div>"));
        });

        r.add("GET files/{id}", c -> {
            JsonObject f = s.one("files", "id", c.var(0));
            if (f == null) c.error(404, "no file " + c.var(0));
            else c.html(page(esc(str(f, "title")), "<p>For " + esc(name(record(s, str(f, "resource_type"), str(f, "resource_id")))) + ".</p>"));
        });

        // Placeholder images: one solid colour per name.
        r.add("GET img/{name}", c -> {
            BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            int rgb = c.var(0).hashCode() & 0x7f7f7f;
            for (int y = 0; y < image.getHeight(); y++) for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            c.send(200, "image/png", out.toByteArray());
        });

        r.add("GET uploads/{uid}/{file}", c -> {
            byte[] photo = s.uploads.get("/" + c.path);
            if (photo == null) c.error(404, "no upload /" + c.path);
            else c.send(200, "image/png", photo);
        });
    }

    /** A record by the kind word used in links: event, session, speaker, exhibitor, sponsor or attendee. */
    private static JsonObject record(Store s, String kind, String id) {
        switch (kind) {
            case "event": return s.one("events", "id", id);
            case "session": return s.one("sessions", "id", id);
            case "speaker": case "exhibitor": return s.one("speakers", "id", id);
            case "sponsor": return s.one("sponsors", "id", id);
            case "attendee": return s.one("attendees", "id", id) == null ? null : s.one("users", "id", str(s.one("attendees", "id", id), "user_id"));
            default: return null;
        }
    }

    private static String name(JsonObject o) {
        if (o == null) return "";
        if (!str(o, "title").isEmpty()) return str(o, "title");
        return (str(o, "first_name") + " " + str(o, "last_name")).trim();
    }

    /** The survey form, which posts back to its own URL; answers are stored per user and target. */
    private static void survey(Store s, Call c, String kind, String targetId, String uid) throws java.io.IOException {
        JsonObject event = s.one("events", "id", c.var(0));
        JsonObject user = s.one("users", "id", uid);
        JsonObject target = kind.equals("post_event") ? event : record(s, kind, targetId);
        if (event == null || user == null || target == null) {
            c.html(page("Survey", "<p>This survey is not available.</p>"));
            return;
        }
        List<String> questions = Store.strings(s.root().getAsJsonObject("survey_questions"), kind);
        JsonObject answers = s.one("survey_answers", "event_id", c.var(0), "kind", kind, "target_id", targetId, "user_id", uid);
        String note = "";
        if (c.method.equals("POST")) {
            if (answers == null) answers = s.insert("survey_answers", obj("event_id", c.var(0), "kind", kind, "target_id", targetId, "user_id", uid));
            JsonObject given = new JsonObject();
            for (int i = 0; i < questions.size(); i++) given.addProperty(questions.get(i), c.param("q" + i));
            answers.add("answers", given);
            note = "<p class='done'>Thank you, " + esc(str(user, "first_name")) + ": your answers are saved.</p>";
        }
        StringBuilder form = new StringBuilder("<form method='post' action='" + esc(c.exchange.getRequestURI().toString()) + "'>");
        for (int i = 0; i < questions.size(); i++) {
            String q = questions.get(i);
            String value = answers == null || !answers.has("answers") ? "" : str(answers.getAsJsonObject("answers"), q);
            form.append("<p><label>").append(esc(q)).append("<br><textarea name='q").append(i).append("'>")
                    .append(esc(value)).append("</textarea></label></p>");
        }
        form.append("<button type='submit'>Send</button></form>");
        c.html(page("Survey: " + esc(name(target)), note + form));
    }

    /** Lists the user's meetings at the event and books new ones with other attendees. */
    private static void oneToOne(Store s, Call c) throws java.io.IOException {
        String eventId = c.var(0), uid = c.param("user_id");
        JsonObject event = s.one("events", "id", eventId);
        JsonObject user = s.one("users", "id", uid);
        if (event == null || user == null || s.one("attendees", "event_id", eventId, "user_id", uid) == null) {
            c.html(page("1-to-1 meetings", "<p>Only attendees of the event can book meetings.</p>"));
            return;
        }
        String note = "";
        if (c.method.equals("POST")) {
            String with = c.param("with"), dayId = c.param("day");
            JsonObject day = s.one("days", "id", dayId, "event_id", eventId);
            if (day == null || s.one("attendees", "event_id", eventId, "user_id", with) == null || with.equals(uid) || c.param("time").isEmpty()) {
                note = "<p class='error'>Choose another attendee, a day and a time.</p>";
            } else {
                LocalTime opening = LocalTime.parse(c.param("time"));
                JsonArray users = new JsonArray();
                users.add(uid);
                users.add(with);
                JsonObject m = obj("event_id", eventId, "event_day_id", dayId, "opening", opening.toString(), "closing", opening.plusMinutes(30).toString(),
                        "title", c.param("title").isEmpty() ? "Meeting" : c.param("title"), "room", "Meeting point", "description", "",
                        "day", str(day, "day"), "time", str(day, "day"));
                m.add("user_ids", users);
                m.addProperty("confirmed", true);
                s.insert("meetings", m);
                note = "<p class='done'>Meeting booked.</p>";
            }
        }
        StringBuilder list = new StringBuilder("<h2>Your meetings</h2><ul>");
        for (JsonObject m : s.where("meetings", "event_id", eventId)) {
            if (!Store.strings(m, "user_ids").contains(uid)) continue;
            JsonObject member = PeopleApi.meeting(s, m, uid).getAsJsonObject("member");
            list.append("<li>").append(esc(str(m, "title"))).append(" with ").append(esc(name(member))).append(", ")
                    .append(date(s.one("days", "id", str(m, "event_day_id")))).append(" ").append(esc(str(m, "opening"))).append("</li>");
        }
        list.append("</ul><h2>Book a meeting</h2><form method='post' action='").append(esc(c.exchange.getRequestURI().toString()))
                .append("'><p><label>With <select name='with'>");
        for (JsonObject at : s.where("attendees", "event_id", eventId)) {
            JsonObject other = s.one("users", "id", str(at, "user_id"));
            if (str(at, "user_id").equals(uid) || !"1".equals(str(other, "public_account"))) continue;
            list.append("<option value='").append(esc(str(other, "id"))).append("'>").append(esc(name(other))).append("</option>");
        }
        list.append("</select></label></p><p><label>Day <select name='day'>");
        for (JsonObject d : s.where("days", "event_id", eventId)) {
            list.append("<option value='").append(esc(str(d, "id"))).append("'>").append(date(d))
                    .append("</option>");
        }
        list.append("</select></label></p><p><label>Time <input name='time' type='time' value='10:00'></label></p>")
                .append("<p><label>Subject <input name='title'></label></p><button type='submit'>Book</button></form>");
        c.html(page("1-to-1 meetings at " + esc(str(event, "title")), note + list));
    }

    /** Records the request; the mail itself is not sent from here. */
    private static void forgotPassword(Store s, Call c) throws java.io.IOException {
        String note = "";
        if (c.method.equals("POST")) {
            String email = c.param("email").trim();
            JsonObject user = null;
            for (JsonObject u : s.all("users")) if (email.equalsIgnoreCase(str(u, "email"))) user = u;
            if (user == null) {
                note = "<p class='error'>No account uses " + esc(email) + ".</p>";
            } else {
                user.addProperty("forgotten_password_time", String.valueOf(System.currentTimeMillis() / 1000));
                note = "<p class='done'>We sent a link to reset your password to " + esc(email) + ".</p>";
            }
        }
        c.html(page("Forgotten password", note + "<form method='post' action='" + esc(c.exchange.getRequestURI().toString())
                + "'><p><label>Email <input name='email' type='email'></label></p><button type='submit'>Send</button></form>"));
    }

    private static LocalDate date(JsonObject day) {
        return LocalDate.ofEpochDay(Long.parseLong(str(day, "day")) / 86400);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}

// Stand-in for Twitter's oEmbed endpoint (publish.twitter.com): the embed markup of a hashtag page, made from the data's tweets.
package com.jalnono.backend;

import com.google.gson.JsonObject;

import static com.jalnono.backend.Router.obj;
import static com.jalnono.backend.Store.str;

final class TwitterApi {

    static void register(Router r, Store s) {
        // url=https://twitter.com/hashtag/<tag>: one blockquote per tweet naming #<tag> (any case), or 404 when none does.
        r.add("GET oembed", c -> {
            String url = c.param("url");
            String tag = "#" + url.substring(url.lastIndexOf('/') + 1).toLowerCase();
            StringBuilder html = new StringBuilder();
            for (JsonObject t : s.all("tweets")) {
                if (!str(t, "text").toLowerCase().contains(tag)) continue;
                html.append("<blockquote class=\"twitter-tweet\"><p>").append(escape(str(t, "text"))).append("</p>&mdash; ")
                        .append(escape(str(t, "name"))).append(" (@").append(escape(str(t, "user"))).append(")</blockquote>\n");
            }
            if (html.length() == 0) {
                c.error(404, "no tweets for " + url);
                return;
            }
            JsonObject o = obj("url", url, "type", "rich", "provider_name", "Twitter");
            o.addProperty("html", html.toString());
            c.json(o);
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

// Replacement for the events backend: routes a request on its method and path alone (any host) to a handler.
package com.jalnono.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Router implements HttpHandler {

    interface Handler {
        void handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    /** Adds a route such as "GET events/{e}/sessions": each {name} stands for one path segment. */
    void add(String route, Handler handler) {
        String[] parts = route.split(" ", 2);
        String regex = parts[1].replaceAll("\\{[a-z]+}", "([^/]+)");
        routes.add(new Route(parts[0], Pattern.compile(regex), handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            synchronized (store) {
                for (Route r : routes) {
                    Matcher m = r.path.matcher(call.path);
                    if (!r.method.equals(call.method) || !m.matches()) continue;
                    call.vars = new String[m.groupCount()];
                    for (int i = 0; i < call.vars.length; i++) call.vars[i] = m.group(i + 1);
                    r.handler.handle(call);
                    return;
                }
            }
            call.error(404, "no such resource: " + call.method + " /" + call.path);
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("status", 400);
            o.addProperty("message", String.valueOf(e));
            byte[] bytes = o.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(400, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    /** A copy of the record with only the given fields ("" for the absent ones). */
    static JsonObject pick(JsonObject record, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            JsonElement v = record.get(f);
            if (v == null || v.isJsonNull()) o.addProperty(f, "");
            else o.add(f, v.deepCopy());
        }
        return o;
    }

    /** An object from key/value pairs given as text. */
    static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }
}

// Replacement for the events backend: starts it in this JVM on https://127.0.0.1:443, and lets tests reset and read its data.
package com.jalnono.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Function;

/**
 * The events API the app calls, answered from the data in stubs/server-data.json. The app's host names
 * reach it through -Djdk.net.hosts.file=stubs/hosts, and it trusts its certificate through
 * -Djavax.net.ssl.trustStore=target/stub.p12 (made by stubs/keystore.sh), as the pom's surefire settings do.
 */
public final class Backend {

    private final Function<String, String> control;

    private Backend(Function<String, String> control) {
        this.control = control;
    }

    /** Starts the backend, or returns the one already running in this JVM. */
    public static synchronized Backend start() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(Front.NAME) && t instanceof Function && t.isAlive()) {
                @SuppressWarnings("unchecked") Function<String, String> running = (Function<String, String>) t;
                return new Backend(running);
            }
        }
        try {
            String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
            return new Backend(Front.open(find(System.getProperty("backend.data"), "stubs/server-data.json"),
                    find(System.getProperty("javax.net.ssl.trustStore"), "target/stub.p12"), password.toCharArray(), 443));
        } catch (Exception e) {
            throw new IllegalStateException("the events backend cannot start: " + e, e);
        }
    }

    /** Puts the data back as the seed file has it. */
    public void reset() {
        control.apply("reset");
    }

    /** Adds a record to a collection of the data, until the next reset. */
    public void add(String collection, String record) {
        control.apply("add " + collection + " " + record);
    }

    public void stop() {
        control.apply("stop");
    }

    /** A copy of all the data, one JSON array per collection (users, attendees, likes, notes, leads, ...). */
    public JsonObject data() {
        return JsonParser.parseString(control.apply("data")).getAsJsonObject();
    }

    /** The given path, else the default one looked up from the working directory and its parents. */
    private static Path find(String given, String relative) {
        if (given != null && !given.isEmpty()) return Paths.get(given);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            if (Files.exists(dir.resolve(relative))) return dir.resolve(relative);
        }
        return Paths.get(relative);
    }

    /** Runs the backend alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("events backend on https://127.0.0.1:443 (data: stubs/server-data.json)");
        Thread.currentThread().join();
    }
}

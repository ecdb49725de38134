// Replacement for the events backend: the HTTPS front on 127.0.0.1:443 and the HTTP server behind it.
package com.jalnono.backend;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * The JDK's HTTP server rejects a whole request whose header block has a line such as
 * "authorization : Bearer ..." (the app's photo upload sends one), and reads a target starting with "//"
 * as a host name. So TLS ends here: each request's head is tidied (header names trimmed, "//" in the path
 * collapsed) and passed with its body to an HttpServer on a loopback port; answers go back unchanged.
 * As a Function this thread also takes "reset", "data", "add" and "stop", so any class loader of the JVM
 * (each Robolectric sandbox has its own) can drive the one running backend.
 */
final class Front extends Thread implements Function<String, String> {

    static final String NAME = "events-backend";

    private final Store store;
    private final HttpServer http;
    private final SSLServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, NAME + "-worker");
        t.setDaemon(true);
        return t;
    });

    private Front(Store store, HttpServer http, SSLServerSocket socket) {
        super(NAME);
        setDaemon(true);
        this.store = store;
        this.http = http;
        this.socket = socket;
    }

    static Front open(Path data, Path keystore, char[] password, int port) throws IOException, GeneralSecurityException {
        Store store = new Store(data);
        Router router = new Router(store);
        AppApi.register(router, store);
        ProgrammeApi.register(router, store);
        PeopleApi.register(router, store);
        LikesApi.register(router, store);
        Pages.register(router, store);
        TwitterApi.register(router, store);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", router);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket socket = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1")), port), 50);

        Front front = new Front(store, http, socket);
        http.setExecutor(front.pool);
        http.start();
        front.start();
        return front;
    }

    @Override
    public String apply(String command) {
        synchronized (store) {
            switch (command) {
                case "reset":
                    store.reset();
                    return "";
                case "data":
                    return store.root().toString();
                case "stop":
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                    http.stop(0);
                    pool.shutdownNow();
                    try {
                        join(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return "";
                default:
                    // "add <collection> <record as JSON>"
                    String[] add = command.split(" ", 3);
                    if (!add[0].equals("add")) throw new IllegalArgumentException(command);
                    store.insert(add[1], JsonParser.parseString(add[2]).getAsJsonObject());
                    return "";
            }
        }
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> relay(client));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                // closed by stop()
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket b = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            pool.execute(() -> answers(b, c));
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = b.getOutputStream();
            for (String head; (head = readHead(in)) != null; ) {
                String[] lines = head.split("\r\n");
                String[] requestLine = lines[0].split(" ", 3);
                String[] target = requestLine[1].split("\\?", 2);
                StringBuilder fixed = new StringBuilder(requestLine[0]).append(' ').append(target[0].replaceAll("/{2,}", "/"))
                        .append(target.length > 1 ? "?" + target[1] : "").append(requestLine.length > 2 ? " " + requestLine[2] : "").append("\r\n");
                long length = 0;
                boolean chunked = false;
                for (int i = 1; i < lines.length; i++) {
                    int colon = lines[i].indexOf(':');
                    if (colon <= 0) continue;
                    String name = lines[i].substring(0, colon).trim(), value = lines[i].substring(colon + 1).trim();
                    if (name.equalsIgnoreCase("Content-Length")) length = Long.parseLong(value);
                    if (name.equalsIgnoreCase("Transfer-Encoding")) chunked = value.toLowerCase().contains("chunked");
                    fixed.append(name).append(": ").append(value).append("\r\n");
                }
                out.write(fixed.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    // the rest of this connection passes unchanged
                    in.transferTo(out);
                    break;
                }
                byte[] buffer = new byte[8192];
                for (int n; length > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, length))) > 0; length -= n) out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the connection ends
        }
    }

    /** Copies the answers back to the client, and ends the client's connection when the server ends it. */
    private static void answers(Socket backend, Socket client) {
        try (Socket c = client) {
            InputStream in = backend.getInputStream();
            OutputStream out = c.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the connection ends
        }
    }

    /** A request's head up to the blank line (ISO-8859-1), or null when the client closed the connection. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last4 = 0;
        for (int ch; (ch = in.read()) >= 0; ) {
            if (head.size() == 0 && (ch == '\r' || ch == '\n')) continue;
            head.write(ch);
            last4 = last4 << 8 | ch;
            if (last4 == 0x0d0a0d0a) return new String(head.toByteArray(), 0, head.size() - 4, StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}

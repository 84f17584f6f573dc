/*
 * Stand-in for the app's backend (the real server can't be had): an HTTP server on 127.0.0.1 that answers on
 * the paths the app calls, from the in-memory Store that the app's own requests build. Compiled for the tests
 * and the launcher only, never with the app.
 *
 * Each area of the app's Actions is one class whose constructor registers its paths with on(...)/onPrefix(...);
 * adding an area is that class plus one line in the constructor below.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackendServer {

    /** Answers one request; runs while holding the store's lock, so handlers need no locking of their own. */
    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** The setting groupapp.store=FILE: the store is loaded from FILE at start (when it exists) and written back at
     *  stop, so that runs on one backend follow each other as different devices. Unset, each run starts empty. */
    private static final String STORE_FILE = System.getProperty("groupapp.store");

    private final Store store = new Store();
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        store.loadSeed(BackendServer.class.getResourceAsStream("/server/seed.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        if (STORE_FILE != null && new File(STORE_FILE).exists()) {
            store.load(new File(STORE_FILE), baseUrl());
        }
        // One line per area.
        new BasicArea(this);
        new FileArea(this);
        new TiebaArea(this);
        new ArticleArea(this);
        new DynamicArea(this);
        new FeedArea(this);
        new InformArea(this);
        new ChatArea(this);
        new MemoryArea(this);
        new MediaArea(this);
        new TimelineArea(this);
        new GroupArea(this);
        new ActivityArea(this);
        new PersonArea(this);
        new IdCardArea(this);
    }

    /** Starts a server on the port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9368);
        System.out.println("[backend] stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address the app reaches this server at; file URLs are built on it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        if (STORE_FILE != null) {
            store.save(new File(STORE_FILE), baseUrl());
        }
    }

    public Store store() {
        return store;
    }

    /** The last SMS code the stand-in "sent" (also printed to stdout), or "" if none. */
    public String lastSmsCode() {
        return store.lastSmsCode();
    }

    /** Registers a handler for one path, as the app writes it after the host ("/login", "/mobile/group/x.do"). */
    public void on(String path, Handler h) {
        exact.put(path, h);
    }

    /** Registers a handler for every path starting with the prefix (checked after the exact paths). */
    public void onPrefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Handler h = exact.get(r.path);
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (h == null && r.path.startsWith(e.getKey())) h = e.getValue();
            }
            Reply reply;
            if (h == null) {
                System.out.println("[backend] no handler: " + r.method + " " + r.path);
                reply = Reply.status(404, "no handler for " + r.path);
            } else {
                synchronized (store) {
                    reply = h.handle(r);
                }
            }
            reply.send(ex);
        } catch (Exception e) {
            e.printStackTrace();
            Reply.status(500, String.valueOf(e)).send(ex);
        } finally {
            ex.close();
        }
    }
}

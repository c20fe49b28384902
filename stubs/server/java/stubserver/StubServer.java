// Replacement for the app's company server (stubs/server), used by tests and the start example.
// StubServer: the HTTP side. POST /api/v1/<endpoint> with form fields answers JSON (always HTTP 200);
// GET /api/v1/uploads/brochure/<file> serves a brochure file from stubs/server/files/.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
    private static final String PREFIX = "/api/v1/";
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private volatile boolean log;

    private StubServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
        this.api = new Api(store);
    }

    /**
     * Loads the seed (system property {@code stubserver.seed}, else {@code stubs/server/seed.json} relative to
     * the working directory) and serves on 127.0.0.1:port (0 = a free port).
     */
    public static StubServer start(int port) {
        try {
            Store store = new Store(new File(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, pool, store);
            http.createContext("/", server::serve);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("The stub server could not start: " + e, e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** What Constants.BASE_URL should be set to: http://127.0.0.1:PORT/api/v1/ */
    public String baseUrl() { return "http://127.0.0.1:" + getPort() + PREFIX; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Runs alone: {@code java ... stubserver.StubServer [port]} (default 8080); logs each request. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.log = true;
        System.out.println("Stub server ready: Constants.BASE_URL = " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- read accessors for tests

    /** Answers one endpoint in-process, exactly as over HTTP (e.g. call("login", Map.of("mobile", .., "password", ..))). */
    public JSONObject call(String endpoint, Map<String, String> form) {
        synchronized (store) {
            try {
                return api.handle(endpoint, new HashMap<>(form));
            } catch (Exception e) {
                return error(e);
            }
        }
    }

    /** Every stored visit/order: {id, user_id, outlet_id, distributor_id, order_type, date, created_at, remark,
     *  latitude, longitude, lines:[{id, sku_id, qty, dispatched, balance, scheme_id, remark}]} (no lines = no order). */
    public JSONArray orders() {
        synchronized (store) {
            JSONArray out = new JSONArray();
            try {
                for (Store.Order o : store.orders) {
                    JSONArray lines = new JSONArray();
                    for (Store.Line l : o.lines)
                        lines.put(Api.o("id", l.id, "sku_id", l.skuId, "qty", l.qty, "dispatched", l.dispatched,
                                "balance", l.balance(), "scheme_id", l.schemeId, "remark", l.remark));
                    out.put(Api.o("id", o.id, "user_id", o.userId, "outlet_id", o.outletId, "distributor_id", o.distributorId,
                            "order_type", o.type, "date", o.date, "created_at", o.createdAt, "remark", o.remark,
                            "latitude", o.latitude, "longitude", o.longitude, "lines", lines));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return out;
        }
    }

    /** Every outlet (seeded and added), with all the keys pending-outlet-list answers. */
    public JSONArray outlets() { synchronized (store) { return copy(store.outlets.values()); } }

    /** Every visit posted by add-business-by-asm (its form fields, plus id, user_id and created_at). */
    public JSONArray businessVisits() { synchronized (store) { return copy(store.businessVisits); } }

    /** Stock now: {"distributor":{distId:{skuId:qty}}, "sr":{"userId|distId":{skuId:[issued, balance]}}, "db":{userId:{skuId:qty}}}. */
    public JSONObject stock() {
        synchronized (store) {
            try {
                JSONObject sr = new JSONObject();
                for (Map.Entry<String, Map<String, int[]>> e : store.srStock.entrySet()) {
                    JSONObject items = new JSONObject();
                    for (Map.Entry<String, int[]> i : e.getValue().entrySet())
                        items.put(i.getKey(), new JSONArray().put(i.getValue()[0]).put(i.getValue()[1]));
                    sr.put(e.getKey(), items);
                }
                return Api.o("distributor", nested(store.distStock), "sr", sr, "db", nested(store.dbStock));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** True while the token is live (given by login and not dropped by logout). */
    public boolean isTokenValid(String token) { synchronized (store) { return store.tokens.containsKey(token); } }

    /** True while the user holds at least one live token. */
    public boolean isLoggedIn(String userId) { synchronized (store) { return store.tokens.containsValue(userId); } }

    // ---------------------------------------------------------------- the company's own changes, for tests

    /** Puts the outlet on the user's beat plan for every day of the week, as the company's back office does. */
    public void addBeat(String userId, String outletId) {
        synchronized (store) {
            try {
                store.beats.add(Api.o("id", store.newId(), "user", userId, "outlet", outletId, "days", new JSONArray("[1,2,3,4,5,6,7]")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, "application/json; charset=utf-8", bytes(Api.fail("Not found: " + path)));
                return;
            }
            String endpoint = path.substring(PREFIX.length());
            if (endpoint.startsWith("uploads/")) {
                serveFile(ex, endpoint);
                return;
            }
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JSONObject j = new JSONObject(body);
                for (String k : Store.keys(j)) form.put(k, j.optString(k));
            } else {
                parseForm(body, form);
            }
            JSONObject reply = call(endpoint, form);
            if (log) System.out.println(ex.getRequestMethod() + " " + endpoint + " " + hideSecrets(form) + " -> " + reply);
            send(ex, 200, "application/json; charset=utf-8", bytes(reply));
        } catch (Exception e) {
            send(ex, 200, "application/json; charset=utf-8", bytes(error(e)));
        } finally {
            ex.close();
        }
    }

    /** uploads/brochure/NAME is served from stubs/server/files/NAME, with its Content-Length. */
    private void serveFile(HttpExchange ex, String endpoint) throws IOException {
        String name = endpoint.substring(endpoint.lastIndexOf('/') + 1);
        File f = new File(store.filesDir, name);
        if (name.isEmpty() || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".txt") ? "text/plain; charset=utf-8"
                : "application/octet-stream";
        if (log) System.out.println(ex.getRequestMethod() + " " + endpoint + " -> " + f.length() + " bytes");
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static JSONObject error(Exception e) {
        try {
            return Api.fail("Server error: " + e);
        } catch (Exception never) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(JSONObject o) { return o.toString().getBytes(StandardCharsets.UTF_8); }

    private static Map<String, String> hideSecrets(Map<String, String> form) {
        Map<String, String> m = new TreeMap<>(form);
        if (m.containsKey("password")) m.put("password", "***");
        return m;
    }

    private static JSONArray copy(Collection<JSONObject> items) {
        JSONArray out = new JSONArray();
        try {
            for (JSONObject o : items) out.put(new JSONObject(o.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static JSONObject nested(Map<String, Map<String, Integer>> m) throws Exception {
        JSONObject out = new JSONObject();
        for (Map.Entry<String, Map<String, Integer>> e : m.entrySet()) {
            JSONObject inner = new JSONObject();
            for (Map.Entry<String, Integer> i : e.getValue().entrySet()) inner.put(i.getKey(), i.getValue().intValue());
            out.put(e.getKey(), inner);
        }
        return out;
    }
}

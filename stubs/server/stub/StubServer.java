// Stand-in for the app's backend (an app-builder API over a WooCommerce/WordPress store), for the tests and the
// start command: JDK HTTP server over stubs/data/stores.json. This file: start/stop, routing, stores, shared helpers.
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public final class StubServer {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** An error reply: HTTP code with {"error": msg, "message": msg}. */
    public static final class ApiError extends RuntimeException {
        final int code;
        public ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final JsonObject clients;
    final Map<String, JsonObject> stores = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private int nextOrderId = 1001;

    private StubServer(int port, String dataFile) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        clients = root.getAsJsonObject("clients");
        JsonObject all = root.getAsJsonObject("stores");
        for (String id : all.keySet()) stores.put(id, resolve(all, id));
        for (JsonObject s : stores.values())
            for (JsonElement o : s.getAsJsonArray("orders")) nextOrderId = Math.max(nextOrderId, o.getAsJsonObject().get("id").getAsInt() + 1);
        StoreConfig.register(this);
        Catalogue.register(this);
        Content.register(this);
        Orders.register(this);
        route("/img/", false, r -> PNG);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on the port (0 = a free one), reading stubs/data/stores.json or the file in property stub.data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, System.getProperty("stub.data", "stubs/data/stores.json"));
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The live data of store "1", "2", ... (tests may change it). */
    public JsonObject store(String id) { return stores.get(id); }

    /** Requests served so far, as "METHOD /path?query body". */
    public synchronized List<String> requests() { return new ArrayList<>(log); }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    /** Registers a path (a prefix when it ends in "/"); open paths need no AMS client headers. */
    void route(String path, boolean needsStore, Handler h) {
        routes.put(path, h);
        if (!needsStore) open.add(path);
    }

    private static JsonObject resolve(JsonObject all, String id) {
        JsonObject s = all.getAsJsonObject(id).deepCopy();
        if (!s.has("extends")) return s;
        JsonObject base = resolve(all, s.remove("extends").getAsString());
        merge(base, s);
        return base;
    }

    /** Deep-merges src into dst: objects merge, anything else replaces. */
    static void merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            JsonElement d = dst.get(e.getKey());
            if (d != null && d.isJsonObject() && e.getValue().isJsonObject()) merge(d.getAsJsonObject(), e.getValue().getAsJsonObject());
            else if (!e.getValue().isJsonNull()) dst.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port());
        String storeId = "1", type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("(.)/+$", "$1");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            log.add(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            String key = routes.containsKey(path) ? path : null;
            for (String k : routes.keySet()) if (key == null && k.endsWith("/") && path.startsWith(k)) key = k;
            if (key == null) throw new ApiError(404, "No route " + path);
            Req r = new Req(this, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Authorization"));
            if (!open.contains(key)) {
                JsonObject c = clients.getAsJsonObject(Objects.toString(ex.getRequestHeaders().getFirst("AmsClientID"), ""));
                if (c == null || !c.get("secret").getAsString().equals(ex.getRequestHeaders().getFirst("AmsClientSecret")))
                    throw new ApiError(400, "Invalid AMS client");
                storeId = c.get("store").getAsString();
                r.store = stores.get(storeId);
            }
            Object o = routes.get(key).handle(r);
            if (r.storeId != null) storeId = r.storeId;
            if (o instanceof byte[]) { out = (byte[]) o; type = "image/png"; }
            else {
                String s = o instanceof String ? (String) o : GSON.toJson((JsonElement) o);
                if (o instanceof String) type = "text/html; charset=utf-8";
                s = s.replace("{site}", "{base}/site/{id}").replace("{base}", "http://" + host).replace("{host}", host).replace("{id}", storeId);
                out = s.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = e instanceof ApiError ? ((ApiError) e).code : 500;
            if (code == 500) e.printStackTrace();
            out = GSON.toJson(obj("error", "" + e.getMessage(), "message", "" + e.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    synchronized int newOrderId() { return nextOrderId++; }

    /** One request: merged query + JSON/form body parameters ("x[]" is read as "x"), the store, the signed-in customer. */
    public static final class Req {
        final StubServer server;
        public final String method, path;
        public final JsonObject body;
        final String auth;
        final Map<String, List<String>> params = new HashMap<>();
        public JsonObject store;
        String storeId;

        Req(StubServer server, String method, String path, String query, String body, String auth) {
            this.server = server; this.method = method; this.path = path; this.auth = auth;
            addQuery(query);
            JsonObject b = new JsonObject();
            if (body.trim().startsWith("{")) b = JsonParser.parseString(body).getAsJsonObject();
            else addQuery(body);
            this.body = b;
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                JsonElement v = e.getValue();
                for (JsonElement x : v.isJsonArray() ? v.getAsJsonArray() : List.of(v))
                    if (x.isJsonPrimitive()) add(e.getKey(), x.getAsString());
            }
        }

        private void addQuery(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                add(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void add(String k, String v) {
            k = k.replaceAll("\\[]$", "");
            if (!v.isEmpty()) params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /** A copy over the same store with the parameters of a query string (for internal look-ups). */
        Req with(String query) {
            Req q = new Req(server, "GET", path, query, "", auth);
            q.store = store;
            return q;
        }

        public String p(String k) { List<String> l = params.get(k); return l == null ? null : l.get(0); }
        public List<String> all(String k) { return params.getOrDefault(k, List.of()); }
        int i(String k, int def) { try { return Integer.parseInt(p(k)); } catch (Exception e) { return def; } }
        JsonArray arr(String key) { return store.has(key) ? store.getAsJsonArray(key) : new JsonArray(); }

        /** The customer whose token is in "Authorization: Bearer <token>"; 401 when none. */
        JsonObject customer() {
            String t = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "").trim();
            JsonObject c = byField(arr("customers"), "token", t);
            if (t.isEmpty() || c == null) throw new ApiError(401, "Invalid or missing customer token");
            return c;
        }
    }

    // ---- shared helpers ----

    static JsonObject byField(JsonArray a, String field, String value) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }

    static double num(String s) { try { return Double.parseDouble(s); } catch (Exception e) { return 0; } }

    static JsonObject rendered(String s) { JsonObject o = new JsonObject(); o.addProperty("rendered", s); return o; }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** orderby value -> field, "-" = descending unless "order" is given (the app's sort keys and WooCommerce's). */
    static final Map<String, String> ORDERBY = Map.of("rating", "-averageRating", "popularity", "-total_sales", "date", "-date",
            "date_created", "-date_created", "price", "price_", "price-desc", "-price_", "menu_order", "menu_order", "title", "title", "name", "name", "id", "-id");

    /**
     * The one list helper: keeps the items passing include[], search and keep; sorts by orderby (else the default)
     * and order; pages by page and per_page (default 10); maps each through view.
     */
    static JsonArray query(Req r, JsonArray src, Predicate<JsonObject> keep, String orderBy, Function<JsonObject, JsonObject> view) {
        List<String> include = r.all("include");
        String search = Objects.toString(r.p("search"), "").toLowerCase(), order = r.p("order");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : src) {
            JsonObject o = e.getAsJsonObject();
            if ((include.isEmpty() || include.contains(str(o, "id"))) && keep.test(o)
                    && (str(o, "name") + str(o, "title") + str(o, "content") + str(o, "description")).toLowerCase().contains(search)) items.add(o);
        }
        String spec = ORDERBY.getOrDefault(Objects.toString(r.p("orderby"), ""), orderBy == null ? "" : ORDERBY.get(orderBy)), f = spec.replace("-", "");
        Comparator<JsonObject> c = (a, b) -> {
            String x = str(a, f), y = str(b, f);
            return x.matches("-?[\\d.]*") && y.matches("-?[\\d.]*") ? Double.compare(num(x), num(y)) : x.compareTo(y);
        };
        if (!f.isEmpty()) items.sort((order == null ? spec.startsWith("-") : order.equalsIgnoreCase("desc")) ? c.reversed() : c);
        int per = Math.max(1, Math.min(100, r.i("per_page", 10))), from = (Math.max(1, r.i("page", 1)) - 1) * per;
        JsonArray out = new JsonArray();
        for (JsonObject o : items.subList(Math.min(items.size(), from), Math.min(items.size(), from + per))) out.add(view.apply(o));
        return out;
    }

    /** Ids of the categories in ids (id, slug or name) and all their descendants, over a flat list with "parent". */
    static Set<String> withChildren(JsonArray cats, List<String> ids) {
        Set<String> set = new HashSet<>();
        for (JsonElement e : cats)
            for (String f : new String[]{"id", "slug", "name"}) if (ids.contains(str(e.getAsJsonObject(), f))) set.add(str(e.getAsJsonObject(), "id"));
        for (int n = -1; n != set.size(); ) {
            n = set.size();
            for (JsonElement e : cats) if (set.contains(str(e.getAsJsonObject(), "parent"))) set.add(str(e.getAsJsonObject(), "id"));
        }
        return set;
    }

    /** Nests nodes by "parent" into "sub_categories" (leaves get []); the roots, or the children of node "under". */
    static JsonArray nest(List<JsonObject> nodes, String under) {
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject n : nodes) { n.add("sub_categories", new JsonArray()); byId.put(str(n, "id"), n); }
        JsonArray roots = new JsonArray();
        for (JsonObject n : nodes) {
            JsonObject parent = byId.get(str(n, "parent"));
            n.remove("parent");
            (parent == null ? roots : parent.getAsJsonArray("sub_categories")).add(n);
        }
        if (under == null || under.isEmpty()) return roots;
        JsonObject n = byId.get(under);
        return n == null ? new JsonArray() : n.getAsJsonArray("sub_categories");
    }

    static boolean anyIn(JsonObject o, String field, Collection<String> set) {
        if (o.has(field)) for (JsonElement e : o.getAsJsonArray(field)) if (set.contains(e.getAsString())) return true;
        return false;
    }

    /** The one tiny image served for every /img/... URL: a plain 8x8 grey-blue PNG. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOYsGQdVsQwtCQADgl4gfFF43IAAAAASUVORK5CYII=");

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}

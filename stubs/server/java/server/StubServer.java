/*
 * The back end's stand-in (stubs/server, not the app's code): a small HTTP server on 127.0.0.1
 * that answers the app's REST calls (UserServices, BaseContentServices, MiniBooksServices, sync,
 * event log, in-app) under {app}/{device}/{lang}/..., from the data in stubs/server/data (Store).
 * It also serves the downloads (/files/<ticket>/<name>), covers and uploaded pictures (/images/)
 * and the flavour's web pages (/pages/). Start: StubServer.start(port, dataDir) in a test (port 0
 * = a free port), or main(PORT [DATA_DIR]) standalone (README).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer implements AutoCloseable {

    /** What a route sees of a request. */
    static final class Call {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query;
        final byte[] body;
        final String base;

        Call(HttpExchange exchange, Matcher path, Map<String, String> query, byte[] body, String base) {
            this.exchange = exchange;
            this.path = path;
            this.query = query;
            this.body = body;
            this.base = base;
        }

        String p(String name) {
            return URLDecoder.decode(path.group(name), StandardCharsets.UTF_8);
        }

        int i(String name) {
            return Integer.parseInt(p(name));
        }

        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        int q(String name, int fallback) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        /** The token of "Authorization: Bearer <token>", or null. */
        String bearer() {
            String h = exchange.getRequestHeaders().getFirst("Authorization");
            if (h == null) return null;
            return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h.trim();
        }
    }

    interface Route {
        JsonObject answer(Call call) throws Exception;
    }

    private static final class Entry {
        final String method;
        final Pattern pattern;
        final Route route;

        Entry(String method, Pattern pattern, Route route) {
            this.method = method;
            this.pattern = pattern;
            this.route = route;
        }
    }

    private static final String PREFIX = "/(?<app>[^/]+)/(?<device>[^/]+)/(?<lang>[^/]+)/";
    private final List<Entry> routes = new ArrayList<>();
    private final HttpServer http;
    private volatile java.util.concurrent.CountDownLatch gate;
    final Store store;

    private StubServer(int port, Path dataDir) throws IOException {
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        routes();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the data of dataDir. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.http.start();
        return server;
    }

    /** The data folder that ships with the stand-in, from the project root. */
    public static Path defaultData() {
        return Paths.get("stubs", "server", "data");
    }

    /** Base URL to give the app as its server address (ends in "/"). */
    /**
     * Holds the answers back until release(), as a network slower than the screen does: a test
     * host holds them while it builds a screen, so they come after its first frame.
     */
    public void hold() {
        gate = new java.util.concurrent.CountDownLatch(1);
    }

    public void release() {
        java.util.concurrent.CountDownLatch g = gate;
        gate = null;
        if (g != null) g.countDown();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** How long access and refresh tokens live, for tests of the refresh path. */
    public void setTokenLifetimes(long tokenMillis, long refreshMillis) {
        store.tokenMillis = tokenMillis;
        store.refreshMillis = refreshMillis;
    }

    /**
     * The setting "operator only" (standalone: -Dstub.operatorOnly=true): the plans are sold by
     * the mobile operator alone, so the sync lists no in-app items.
     */
    public void operatorOnly(boolean on) {
        synchronized (store) {
            store.operatorOnly = on;
        }
    }

    /** Ends every access token now (a test of the refresh path); the refresh tokens stay. */
    public void expireTokens() {
        store.expireTokens();
    }

    /** The last PIN the stand-in sent by "SMS" to a phone number (tests type it in), or null. */
    public String smsPin(String msisdn) {
        synchronized (store) {
            return store.pins.get(msisdn);
        }
    }

    /** How many guest accounts the stand-in holds (a device's first access asks for one). */
    public long guests() {
        synchronized (store) {
            return store.users.values().stream().filter(u -> u.guest).count();
        }
    }

    /** The terms version the user with that e-mail accepted, or 0. */
    public long acceptedTerms(String email) {
        synchronized (store) {
            return store.users.values().stream().filter(u -> email.equalsIgnoreCase(u.email) && u.acceptedTerms)
                    .mapToLong(u -> u.termsVersion).findFirst().orElse(0);
        }
    }

    /** The push token the app registered for the user with that e-mail, or null (tests check it). */
    public String pushToken(String email) {
        synchronized (store) {
            return store.users.values().stream().filter(u -> email.equals(u.email)).findFirst().map(u -> u.pushToken).orElse(null);
        }
    }

    /** Whether the user with that e-mail has marked that push as read (tests check it). */
    public boolean pushRead(String email, String pushId) {
        synchronized (store) {
            return store.users.values().stream().anyMatch(u -> email.equals(u.email) && u.readPushes.contains(pushId));
        }
    }

    /** The events the app's event log sent, in the order they came (tests check them). */
    public List<JsonObject> receivedEvents() {
        synchronized (store) {
            return new ArrayList<>(store.events);
        }
    }

    @Override
    public void close() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultData();
        StubServer server = start(port, data);
        server.operatorOnly(Boolean.getBoolean("stub.operatorOnly"));
        System.out.println("Stub server listening on " + server.url() + " (data: " + data.toAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routes

    private void route(String method, String regex, Route route) {
        routes.add(new Entry(method, Pattern.compile(PREFIX + regex), route));
    }

    private static JsonObject ok() {
        return new JsonObject();
    }

    private void routes() {
        Store s = store;
        // users (UserServices)
        route("GET", "users/new", c -> s.newGuest(c.query.get("msisdn")));
        route("POST", "users/register/check", c -> s.checkRegistration(c.json()));
        route("POST", "users/register", c -> s.register(c.json()));
        route("POST", "users/login", c -> s.loginByPassword(c.json()));
        route("POST", "users/facebook", c -> {
            throw new Store.ApiError("User.NOT_FOUND", "Login pelo Facebook indisponível");
        });
        route("POST", "users/resetpassword", c -> {
            s.resetPassword(c.json());
            return ok();
        });
        route("POST", "users/(?<t>[^/]+)/profile", c -> s.profile(c.p("t"), c.json()));
        route("POST", "users/(?<t>[^/]+)/profile/change", c -> {
            s.changeProfile(c.p("t"), c.json());
            return ok();
        });
        route("POST", "users/(?<t>[^/]+)/document/restore", c -> s.loginByDocument(c.p("t"), c.json()));
        route("POST", "users/(?<t>[^/]+)/password/change", c -> {
            s.changePassword(c.p("t"), c.json());
            return ok();
        });
        // tokens, DRM key, push token (BaseContentServices)
        route("POST", "users/tokens", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("token", s.refresh(c.bearer()));
            return o;
        });
        route("DELETE", "users/refreshtokens", c -> {
            s.expireRefresh(c.bearer());
            return ok();
        });
        route("POST", "users/publickey/set", c -> {
            JsonObject b = c.json();
            JsonObject o = new JsonObject();
            o.addProperty("password", s.setPublicKey(Store.str(b, "token"), Store.str(b, "device_id"), Store.str(b, "public_key")));
            return o;
        });
        route("POST", "users/pushtoken/set", c -> {
            JsonObject b = c.json();
            s.setPushToken(Store.str(b, "token"), Store.str(b, "push_token"));
            return ok();
        });
        route("GET", "users/(?<t>[^/]+)/content/(?<id>\\d+)/download", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", s.downloadUrl(c.p("t"), c.i("id"), c.query.get("device"), c.base));
            return o;
        });
        route("GET", "(?<t>[^/]+)/contents/(?<id>\\d+)/certificate", c -> s.certificate(c.p("t"), c.i("id"), c.base));
        // catalogue (MiniBooksServices)
        route("GET", "(?<t>[^/]+)/contents/(?<id>\\d+)/details", c -> {
            JsonObject o = new JsonObject();
            o.add("content", s.details(c.p("t"), c.i("id"), c.base));
            return o;
        });
        route("GET", "(?<t>[^/]+)/contents/section/(?<id>\\d+)", c -> s.list(c.p("t"), s.inSection(c.i("id")), 1, 0, c.base));
        route("GET", "(?<t>[^/]+)/contents/filter/(?<rule>[^/]+)", c -> s.list(c.p("t"), s.rule(c.p("rule")), 1, 0, c.base));
        route("POST", "(?<t>[^/]+)/contents/search/?", c -> {
            JsonObject b = c.json();
            int section = b.has("idSection") ? b.get("idSection").getAsInt() : 0;
            return s.list(c.p("t"), section > 0 ? s.inSection(section).and(Store.matching(Store.str(b, "query")))
                    : Store.matching(Store.str(b, "query")), 1, 0, c.base);
        });
        route("GET", "(?<t>[^/]+)/contents/(?<id>\\d+)", c -> s.list(c.p("t"), s.inCategory(c.i("id"), c.q("idTaskType", 0)),
                c.q("page", 1), c.q("sort", 0), c.base));
        route("GET", "users/(?<t>[^/]+)/progress/summary", c -> s.summary(c.p("t"),
                c.query.containsKey("months") ? c.q("months", 0) : null));
        route("POST", "users/(?<t>[^/]+)/contents/scheduled/load/?", c -> s.scheduledLoad(c.p("t"), c.json(), c.base));
        route("POST", "users/(?<t>[^/]+)/contents/scheduled/categories/save", c -> {
            s.saveUserCategories(c.p("t"), c.json());
            return ok();
        });
        route("GET", "users/(?<t>[^/]+)/contents/scheduled/(?<group>[^/]+)/categories", c -> s.userCategories(c.p("t"), c.i("group")));
        route("POST", "users/(?<t>[^/]+)/progress/load/?", c -> s.userContents(c.p("t"), c.json(), c.base));
        route("GET", "users/(?<t>[^/]+)/contents/free/(?<section>\\d+)/load", c -> s.freeItems(c.p("t"), c.i("section"),
                c.q("page", 1), c.query.get("search"), c.q("order", 0), c.base));
        route("POST", "users/(?<t>[^/]+)/logout", c -> {
            s.logout(c.p("t"));
            return ok();
        });
        route("POST", "users/(?<t>[^/]+)/contact/send", c -> {
            s.contact(c.p("t"), c.json());
            return ok();
        });
        route("DELETE", "users/(?<t>[^/]+)/delete", c -> {
            s.deleteData(c.p("t"));
            return ok();
        });
        route("POST", "users/(?<t>[^/]+)/profileimg/upload", c -> {
            String url = s.saveProfileImage(c.p("t"), multipartFile(c));
            JsonObject o = new JsonObject();
            o.addProperty("img-url", url == null ? null : c.base + url);
            return o;
        });
        route("GET", "users/(?<t>[^/]+)/push/(?<push>[^/]+)/markasread", c -> {
            s.markPushRead(c.p("t"), c.p("push"));
            return ok();
        });
        // sync (contentsync)
        route("POST", "users/(?<t>[^/]+)/sync", c -> s.sync(c.p("t"), c.json(), c.base));
        // in-app: Google Play purchases and the mobile operator (InAppServices)
        route("POST", "users/(?<t>[^/]+)/subscription/store", c -> s.checkPurchase(c.p("t"), Store.str(c.json(), "code")));
        route("POST", "users/(?<t>[^/]+)/subscription/cancel", c -> {
            s.cancel(c.p("t"), null);
            return ok();
        });
        route("POST", "subscription/cancel", c -> {
            s.cancel(Store.str(c.json(), "token"), Store.str(c.json(), "code"));
            return ok();
        });
        route("POST", "subscription/transaction/check", c -> s.transactionStatus(Store.str(c.json(), "msisdn")));
        route("POST", "subscription/restore/pincode", c -> s.sendPin(Store.str(c.json(), "token"), Store.str(c.json(), "msisdn"), null));
        route("POST", "subscription/pincode", c -> {
            JsonObject b = c.json();
            return s.sendPin(Store.str(b, "token"), Store.str(b, "msisdn"), Store.str(b, "code"));
        });
        route("POST", "subscription/restore", c -> {
            JsonObject b = c.json();
            return s.loginByPin(Store.str(b, "token"), Store.str(b, "msisdn"), Store.str(b, "pincode"), null);
        });
        route("POST", "subscription/subscribe", c -> {
            JsonObject b = c.json();
            return s.loginByPin(Store.str(b, "token"), Store.str(b, "msisdn"), Store.str(b, "pincode"), Store.str(b, "code"));
        });
        route("GET", "subscription/external/url", c -> s.operatorPage(c.query.get("code"), c.base));
        // event log (contexteventlogger)
        route("POST", "events/add", c -> {
            s.logEvents(c.json());
            return ok();
        });
    }

    /** The bytes of the part named "file" of a multipart/form-data body (empty if none). */
    private static byte[] multipartFile(Call c) {
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return new byte[0];
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        String sep = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(sep))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) continue;
            String data = part.substring(headerEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return data.getBytes(StandardCharsets.ISO_8859_1);
        }
        return new byte[0];
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            java.util.concurrent.CountDownLatch g = gate;
            if (g != null) g.await(10, java.util.concurrent.TimeUnit.SECONDS);
            URI uri = exchange.getRequestURI();
            String path = uri.getRawPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("/pages/entrar")) {
                externalLogin(exchange, body, base);
                return;
            }
            if (path.startsWith("/files/") || path.startsWith("/images/") || path.startsWith("/pages/")) {
                serveStatic(exchange, path);
                return;
            }
            Map<String, String> query = query(uri.getRawQuery());
            for (Entry e : routes) {
                Matcher m = e.pattern.matcher(path);
                if (!m.matches()) continue;
                if (!e.method.equals(exchange.getRequestMethod())) continue;
                JsonObject answer;
                try {
                    answer = e.route.answer(new Call(exchange, m, query, body, base));
                } catch (Store.ApiError error) {
                    send(exchange, error.status, envelope(false, error.code, error.getMessage(), null));
                    return;
                }
                send(exchange, 200, envelope(true, null, null, answer));
                return;
            }
            send(exchange, 404, envelope(false, "", "Rota desconhecida: " + exchange.getRequestMethod() + " " + path, null));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, envelope(false, "Transaction.SERVER_ERROR", String.valueOf(e), null));
        }
    }

    /** BaseResponsePayload fields (result, error, error detail) around an answer's own fields. */
    static JsonObject envelope(boolean result, String code, String message, JsonObject answer) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        if (!result) {
            o.addProperty("error", message);
            o.addProperty("error_detail", code);
        }
        if (answer != null) for (Map.Entry<String, JsonElement> e : answer.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /**
     * The flavour's external login page (option EXTERNAL): a form for e-mail and password; sent
     * right, it redirects to /pages/validacao-login?token=<the user's new session>, the address the
     * app's WebView catches; sent wrong, the form comes again with the error. The app's session
     * (?sessao=) goes through the form and is logged in as the e-mail login does.
     */
    private void externalLogin(HttpExchange exchange, byte[] body, String base) throws IOException {
        String error = "";
        String sessao = query(exchange.getRequestURI().getRawQuery()).getOrDefault("sessao", "");
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = query(new String(body, StandardCharsets.UTF_8));
            JsonObject login = new JsonObject();
            login.addProperty("token", sessao);
            login.addProperty("username", form.get("email"));
            login.addProperty("password", Store.md5(form.getOrDefault("senha", "")));
            try {
                String token = Store.str(store.loginByPassword(login), "token");
                exchange.getResponseHeaders().set("Location", base + "/pages/validacao-login?token=" + token);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            } catch (Store.ApiError e) {
                error = "<p>" + e.getMessage() + "</p>";
            }
        }
        byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Entrar</title></head><body>" + error
                + "<form method=\"post\" action=\"/pages/entrar?sessao=" + java.net.URLEncoder.encode(sessao, StandardCharsets.UTF_8)
                + "\"><input name=\"email\" type=\"email\">"
                + "<input name=\"senha\" type=\"password\"><button type=\"submit\">Entrar</button></form></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    private void serveStatic(HttpExchange exchange, String path) throws Exception {
        String[] parts = path.split("/");
        byte[] data = null;
        String type = "application/octet-stream";
        if (path.startsWith("/files/") && parts.length == 4) {
            data = store.file(URLDecoder.decode(parts[2], StandardCharsets.UTF_8));
            if (parts[3].endsWith(".zip")) type = "application/zip";
            else if (parts[3].endsWith(".wav")) type = "audio/wav";
        } else if (path.startsWith("/images/cover-") && path.endsWith(".png")) {
            data = ContentFiles.coverPng(Integer.parseInt(path.substring(14, path.length() - 4)));
            type = "image/png";
        } else if (path.startsWith("/images/") && parts.length == 3) {
            synchronized (store) {
                data = store.images.get(parts[2]);
            }
        } else if (path.startsWith("/pages/") && parts.length == 3) {
            String title = Store.str(store.flavour, "name") + ": " + parts[2];
            data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>Página do servidor de teste.</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] data = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(k, v);
        }
        return map;
    }
}

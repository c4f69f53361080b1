/*
 * Part of the back end's stand-in (stubs/server, not the app's code): its data and state. Loads
 * data/catalog.json (flavour, sections, categories, plans, books, scheduled lists, users) and
 * keeps in memory what the app changes: guest and registered users, access and refresh tokens,
 * devices with their DRM keys, libraries, progress, favourites, accepted terms, saved categories.
 * Every answer is computed from that state; JSON keys are the ones the app's payload classes read.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    /** An answer the app reads as an error: result false with one of its SERVICES_ERROR codes. */
    static final class ApiError extends RuntimeException {
        final String code;
        final int status;

        ApiError(String code, String message) {
            this(code, message, 200);
        }

        ApiError(String code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";
    static final int PAGE_SIZE = 10;
    /** CONTENT_TASK_TYPE ordinals of the app. */
    static final Map<String, Integer> TASK_TYPE = Map.of("BOOK", 7, "AUDIOBOOK", 8, "MINIBOOK", 11);

    static final class Book {
        int id, section, consumablePortion, pages;
        String type, name, description, isbn;
        List<String> authors, publishers;
        List<Integer> categories;
        boolean free;
        JsonObject file;

        int childId() {
            return id * 10 + 1;
        }

        int taskType() {
            return TASK_TYPE.getOrDefault(type, 0);
        }
    }

    static final class Plan {
        int id, renewPeriod, trialPeriod;
        String type, displayName, description, accessLevel, store, code, paymentOperator;
        boolean everyone;
        List<Integer> sections;
        double price;
        boolean hasTrial;
    }

    static final class Grant {
        int plan;
        String since, expiration, voucher;
        /** The user's field the plan is held by ("MSISDN": his number, else his document), or null. */
        String identifier;

        /** Whether the grant holds at that date (no expiration, or one after it). */
        boolean activeAt(String now) {
            return expiration == null || expiration.compareTo(now) > 0;
        }
    }

    static final class Progress {
        int progress, spineIndex, checkpoint;
        float spineProgress;
        String lastUpdate, finish;
    }

    static final class User {
        int id;
        boolean guest;
        String name, email, passwordMd5, document, msisdn, profileImage, pushToken;
        List<Grant> plans = new ArrayList<>();
        LinkedHashSet<Integer> library = new LinkedHashSet<>();
        Map<Integer, Progress> progress = new HashMap<>();
        LinkedHashMap<Integer, String> favorites = new LinkedHashMap<>();
        Map<Integer, List<Integer>> scheduledCategories = new HashMap<>();
        /** Scheduled books swapped by this user: the book taken out, and the one he took in its place. */
        Map<Integer, Integer> swaps = new HashMap<>();
        Set<String> readPushes = new HashSet<>();
        List<JsonObject> messages = new ArrayList<>();
        boolean acceptedTerms;
        long termsVersion;
    }

    static final class Session {
        final String token;
        int userId;
        long expiresAt;
        String deviceId;
        /** Of an access token: the refresh token of its session. */
        String refreshToken;

        Session(String token, int userId, long expiresAt, String deviceId) {
            this.token = token;
            this.userId = userId;
            this.expiresAt = expiresAt;
            this.deviceId = deviceId;
        }
    }

    static final class Device {
        String id, publicKey, password;
        int userId;
    }

    static final class Ticket {
        int bookId;
        String password;
        long expiresAt;
    }

    final Path dataDir;
    final JsonObject flavour;
    final JsonArray sections;
    final JsonArray categories;
    final Map<Integer, Plan> plans = new LinkedHashMap<>();
    final Map<Integer, Book> books = new LinkedHashMap<>();
    final JsonArray scheduled;
    final JsonArray featured;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> tokens = new HashMap<>();
    final Map<String, Session> refreshTokens = new HashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, Ticket> tickets = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final List<JsonObject> events = new ArrayList<>();
    private int nextUserId = 1000;
    private final SecureRandom random = new SecureRandom();
    long tokenMillis = 60L * 60 * 1000;
    long refreshMillis = 30L * 24 * 60 * 60 * 1000;
    /** The setting "operator only": the plans are sold by the mobile operator alone, none in a store. */
    boolean operatorOnly;

    Store(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject root = new Gson().fromJson(Files.readString(dataDir.resolve("catalog.json"), StandardCharsets.UTF_8), JsonObject.class);
        flavour = root.getAsJsonObject("flavour");
        sections = root.getAsJsonArray("sections");
        categories = root.getAsJsonArray("categories");
        scheduled = root.getAsJsonArray("scheduled");
        featured = root.getAsJsonArray("featured");
        for (JsonElement e : root.getAsJsonArray("plans")) {
            JsonObject o = e.getAsJsonObject();
            Plan p = new Plan();
            p.id = o.get("id").getAsInt();
            p.type = str(o, "type");
            p.displayName = str(o, "displayname");
            p.description = str(o, "description");
            p.accessLevel = str(o, "accesslevel");
            p.sections = ints(o.getAsJsonArray("sections"));
            p.price = o.get("price").getAsDouble();
            p.renewPeriod = o.get("renew_period").getAsInt();
            p.store = str(o, "store");
            p.code = str(o, "code");
            p.paymentOperator = str(o, "paymentoperator");
            p.everyone = o.has("everyone") && o.get("everyone").getAsBoolean();
            p.hasTrial = o.has("has_trial") && o.get("has_trial").getAsBoolean();
            p.trialPeriod = o.has("trial_period") ? o.get("trial_period").getAsInt() : 0;
            plans.put(p.id, p);
        }
        for (JsonElement e : root.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            Book b = new Book();
            b.id = o.get("id").getAsInt();
            b.type = str(o, "type");
            b.name = str(o, "name");
            b.description = str(o, "description");
            b.authors = strings(o.getAsJsonArray("authors"));
            b.publishers = strings(o.getAsJsonArray("publishers"));
            b.categories = ints(o.getAsJsonArray("categories"));
            b.section = o.get("section").getAsInt();
            b.free = o.get("free").getAsBoolean();
            b.consumablePortion = o.get("consumablePortion").getAsInt();
            b.isbn = str(o, "isbn");
            b.pages = o.get("pages").getAsInt();
            b.file = o.getAsJsonObject("file");
            books.put(b.id, b);
        }
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.name = str(o, "name");
            u.email = str(o, "email");
            u.passwordMd5 = str(o, "password") == null ? null : md5(str(o, "password"));
            u.document = str(o, "document");
            u.msisdn = str(o, "msisdn");
            for (JsonElement g : o.getAsJsonArray("plans")) {
                Grant grant = new Grant();
                grant.plan = g.getAsJsonObject().get("plan").getAsInt();
                grant.since = str(g.getAsJsonObject(), "since");
                grant.expiration = str(g.getAsJsonObject(), "expiration");
                grant.voucher = str(g.getAsJsonObject(), "voucher");
                grant.identifier = str(g.getAsJsonObject(), "identifier");
                u.plans.add(grant);
            }
            u.library.addAll(ints(o.getAsJsonArray("library")));
            users.put(u.id, u);
        }
    }

    // ------------------------------------------------------------------ users and tokens

    synchronized JsonObject newGuest(String msisdn) {
        User u = new User();
        u.id = nextUserId++;
        u.guest = true;
        u.msisdn = msisdn == null || msisdn.isEmpty() ? null : msisdn;
        users.put(u.id, u);
        return login(u, null);
    }

    /** Login answer (LoginResponsePayload): token, id, refresh_token, refresh_expiration. */
    private JsonObject login(User u, String deviceId) {
        long now = System.currentTimeMillis();
        Session s = new Session(newToken(), u.id, now + tokenMillis, deviceId);
        Session r = new Session(newToken(), u.id, now + refreshMillis, deviceId);
        s.refreshToken = r.token;
        tokens.put(s.token, s);
        refreshTokens.put(r.token, r);
        JsonObject o = new JsonObject();
        o.addProperty("token", s.token);
        o.addProperty("id", u.id);
        o.addProperty("refresh_token", r.token);
        o.addProperty("refresh_expiration", date(r.expiresAt));
        return o;
    }

    /** LoginPayload: username (e-mail, document or phone), password = MD5 of the password. */
    synchronized JsonObject loginByPassword(JsonObject body) {
        String username = str(body, "username");
        String password = str(body, "password");
        User u = findUser(username);
        if (u == null || password == null || !password.equalsIgnoreCase(u.passwordMd5))
            throw new ApiError("User.WRONG_PASSWORD", "E-mail ou senha incorretos");
        return handOver(str(body, "token"), login(u, deviceOf(str(body, "token"))));
    }

    /**
     * With JWT the app keeps its session's refresh token at a login and takes only the new access
     * token: that refresh token now refreshes for the user logged in, and is the new access token's
     * (a later login from it hands the same one over).
     */
    private JsonObject handOver(String token, JsonObject login) {
        Session s = token == null ? null : tokens.get(token);
        Session r = s == null || s.refreshToken == null ? null : refreshTokens.get(s.refreshToken);
        if (r != null) {
            r.userId = login.get("id").getAsInt();
            tokens.get(str(login, "token")).refreshToken = r.token;
        }
        return login;
    }

    private User findUser(String login) {
        if (login == null || login.isBlank()) return null;
        String digits = login.replaceAll("\\D", "");
        for (User u : users.values()) {
            if (u.guest) continue;
            if (login.trim().equalsIgnoreCase(u.email)) return u;
            if (!digits.isEmpty() && (digits.equals(u.document) || digits.equals(u.msisdn))) return u;
        }
        return null;
    }

    private String deviceOf(String token) {
        Session s = token == null ? null : tokens.get(token);
        return s == null ? null : s.deviceId;
    }

    /**
     * CheckPayload: e-mail, document and phone must still be free, but for a number whose plan has
     * no account yet (an operator's subscriber): the app then has the number confirmed by SMS PIN
     * ("validatemsisdn") before the registration takes that subscriber over. Any other new user
     * goes on without a benefit ("goaheadnewuser").
     */
    synchronized JsonObject checkRegistration(JsonObject body) {
        User holder = unclaimed(str(body, "msisdn"));
        checkFree(str(body, "email"), str(body, "document"), str(body, "msisdn"), holder);
        JsonObject o = new JsonObject();
        o.addProperty("action", holder != null ? "validatemsisdn" : "goaheadnewuser");
        return o;
    }

    /** The subscriber with that number who holds an active plan and no account (no e-mail), or null. */
    private User unclaimed(String msisdn) {
        User u = byMsisdn(msisdn == null ? null : msisdn.replaceAll("\\D", ""));
        return u != null && u.email == null && !activePlans(u).isEmpty() ? u : null;
    }

    private void checkFree(String email, String document, String msisdn, User self) {
        for (User u : users.values()) {
            if (u == self || u.guest) continue;
            if (email != null && email.equalsIgnoreCase(u.email))
                throw new ApiError("User.ALREADY_EXISTS", "E-mail já cadastrado");
            if (document != null && !document.isEmpty() && document.replaceAll("\\D", "").equals(u.document))
                throw new ApiError("User.DOCUMENT_ALREADY_USED", "Documento já cadastrado");
            if (msisdn != null && !msisdn.isEmpty() && msisdn.replaceAll("\\D", "").equals(u.msisdn))
                throw new ApiError("Msisdn.ALREADY_EXISTS", "Telefone já cadastrado");
        }
    }

    /**
     * SigninPayload: the guest behind "token" (if any) becomes the registered user; or, once its
     * number was confirmed by SMS PIN, the subscriber of that number without an account.
     */
    synchronized JsonObject register(JsonObject body) {
        String email = str(body, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new ApiError("User.InvalidEmail", "E-mail inválido");
        Session s = tokens.get(str(body, "token"));
        User u = s == null ? null : users.get(s.userId);
        User holder = unclaimed(str(body, "msisdn"));
        if (holder != null && confirmed.contains(holder.msisdn)) {
            u = holder;
        } else if (u == null || !u.guest) {
            u = new User();
            u.id = nextUserId++;
            users.put(u.id, u);
        }
        checkFree(email, str(body, "document"), str(body, "msisdn"), u);
        u.guest = false;
        u.email = email;
        u.name = str(body, "name");
        u.passwordMd5 = str(body, "password");
        String document = str(body, "document");
        u.document = document == null ? null : document.replaceAll("\\D", "");
        String msisdn = str(body, "msisdn");
        if (msisdn != null) u.msisdn = msisdn.replaceAll("\\D", "");
        confirmed.remove(u.msisdn);
        return login(u, s == null ? null : s.deviceId);
    }

    synchronized void resetPassword(JsonObject body) {
        User u = findUser(str(body, "login"));
        if (u == null) throw new ApiError("User.NOT_FOUND", "Usuário não encontrado");
        JsonObject mail = new JsonObject();
        mail.addProperty("to", u.email);
        mail.addProperty("subject", "reset-password");
        u.messages.add(mail);
    }

    /** The user a path token belongs to; 401 once it has expired, User.NOT_FOUND if unknown. */
    synchronized User user(String token) {
        Session s = token == null ? null : tokens.get(token);
        if (s == null) throw new ApiError("User.NOT_FOUND", "Sessão desconhecida");
        if (s.expiresAt < System.currentTimeMillis())
            throw new ApiError("User.TOKEN_EXPIRED", "Token expirado", 401);
        User u = users.get(s.userId);
        if (u == null) throw new ApiError("User.NOT_FOUND", "Usuário removido");
        return u;
    }

    synchronized Session session(String token) {
        user(token);
        return tokens.get(token);
    }

    /** POST users/tokens with "Authorization: Bearer <refresh token>": a new access token. */
    synchronized String refresh(String refreshToken) {
        Session r = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (r == null || r.expiresAt < System.currentTimeMillis() || !users.containsKey(r.userId))
            throw new ApiError("User.REFRESH_TOKEN_EXPIRED", "Sessão expirada");
        String device = r.deviceId;
        for (Session s : tokens.values())
            if (s.userId == r.userId && s.deviceId != null) device = s.deviceId;
        Session s = new Session(newToken(), r.userId, System.currentTimeMillis() + tokenMillis, device);
        s.refreshToken = r.token;
        tokens.put(s.token, s);
        return s.token;
    }

    /** Ends every access token now, as their lifetime running out does (refresh tokens stay). */
    synchronized void expireTokens() {
        for (Session s : tokens.values()) s.expiresAt = 0;
    }

    synchronized void expireRefresh(String refreshToken) {
        if (refreshToken == null || refreshTokens.remove(refreshToken) == null)
            throw new ApiError("User.REFRESH_TOKEN_EXPIRED", "Sessão expirada");
    }

    synchronized void logout(String token) {
        Session s = session(token);
        tokens.remove(token);
        refreshTokens.values().removeIf(r -> r.userId == s.userId && (s.deviceId == null || s.deviceId.equals(r.deviceId)));
    }

    /** Deletes the user with all his data (account, plans, library, progress, favourites, picture) and ends his sessions. */
    synchronized void deleteData(String token) {
        User u = user(token);
        users.remove(u.id);
        tokens.values().removeIf(s -> s.userId == u.id);
        refreshTokens.values().removeIf(s -> s.userId == u.id);
    }

    /**
     * ProfilePayload (msisdn, document, deviceId): the registered user with that phone or document,
     * his personal fields encrypted to that device's key; no user when none matches.
     */
    synchronized JsonObject profile(String token, JsonObject body) {
        session(token);
        String msisdn = str(body, "msisdn");
        String document = str(body, "document");
        String deviceId = str(body, "deviceId");
        JsonObject o = new JsonObject();
        for (User u : users.values()) {
            if (u.guest) continue;
            if ((msisdn != null && msisdn.replaceAll("\\D", "").equals(u.msisdn))
                    || (document != null && document.replaceAll("\\D", "").equals(u.document))) {
                o.add("user", userJson(u, deviceId));
                break;
            }
        }
        return o;
    }

    /** document/restore: logs in the registered user who owns that document. */
    synchronized JsonObject loginByDocument(String token, JsonObject body) {
        Session s = session(token);
        String document = str(body, "document");
        String digits = document == null ? "" : document.replaceAll("\\D", "");
        for (User u : users.values()) {
            if (u.guest || !digits.equals(u.document)) continue;
            return handOver(token, login(u, s.deviceId));
        }
        throw new ApiError("User.DOCUMENT_NOT_FOUND", "Documento não encontrado");
    }

    /** ChangePasswordPayload: the current password and the new one, as typed. */
    synchronized void changePassword(String token, JsonObject body) {
        User u = user(token);
        String password = str(body, "password");
        String newPassword = str(body, "newPassword");
        if (password == null || !md5(password).equals(u.passwordMd5))
            throw new ApiError("User.WRONG_PASSWORD", "Senha atual incorreta");
        if (newPassword == null || newPassword.isEmpty())
            throw new ApiError("User.WRONG_PASSWORD", "Nova senha vazia");
        if (md5(newPassword).equals(u.passwordMd5))
            throw new ApiError("Password.ALREADY_USED", "Senha já usada");
        u.passwordMd5 = md5(newPassword);
    }

    /** ChangeProfilePayload: the new name. */
    synchronized void changeProfile(String token, JsonObject body) {
        User u = user(token);
        String name = str(body, "name");
        if (name == null || name.isBlank()) throw new ApiError("", "Nome vazio");
        u.name = name.trim();
    }

    /** users/publickey/set: registers the device's key and answers its DRM password, encrypted to it. */
    synchronized String setPublicKey(String token, String deviceId, String publicKey) throws Exception {
        Session s = session(token);
        if (deviceId == null || deviceId.isEmpty() || publicKey == null || publicKey.isEmpty())
            throw new ApiError("PublicKey.NOT_FOUND", "Chave ausente");
        PublicKey key = Drm.publicKey(publicKey);
        Device d = devices.get(deviceId);
        if (d == null || !publicKey.equals(d.publicKey)) {
            d = new Device();
            d.id = deviceId;
            d.publicKey = publicKey;
            d.password = Drm.newPassword();
            devices.put(deviceId, d);
        }
        d.userId = s.userId;
        s.deviceId = deviceId;
        return Drm.encryptTo(key, d.password);
    }

    /** PushTokenPayload: the user's token and his device's push token. */
    synchronized void setPushToken(String token, String pushToken) {
        User u = user(token);
        if (pushToken == null || pushToken.isEmpty()) throw new ApiError("", "Token de push ausente");
        u.pushToken = pushToken;
    }

    synchronized void markPushRead(String token, String pushId) {
        user(token).readPushes.add(pushId);
    }

    synchronized void contact(String token, JsonObject body) {
        User u = user(token);
        if (body.entrySet().isEmpty()) throw new ApiError("UNABLE_TO_SEND_MESSAGE", "Mensagem vazia");
        u.messages.add(body);
    }

    synchronized String saveProfileImage(String token, byte[] image) {
        User u = user(token);
        if (image == null || image.length == 0) {
            u.profileImage = null;
            return null;
        }
        String name = "user-" + u.id + "-" + Long.toHexString(System.nanoTime()) + ".img";
        images.put(name, image);
        u.profileImage = "/images/" + name;
        return u.profileImage;
    }

    /** EventsLoggerPayload: "events", each with type, date, extraInfo and its user's token. */
    synchronized void logEvents(JsonObject body) {
        if (!body.has("events") || !body.get("events").isJsonArray()) throw new ApiError("", "Sem eventos", 400);
        for (JsonElement e : body.getAsJsonArray("events")) {
            if (!e.isJsonObject() || str(e.getAsJsonObject(), "type") == null) throw new ApiError("", "Evento sem tipo", 400);
            events.add(e.getAsJsonObject());
        }
    }

    // ------------------------------------------------------------------ entitlement

    /** The user's own plans, and those the data gives every user (a free plan), as the sync lists them. */
    List<Grant> grants(User u) {
        List<Grant> list = new ArrayList<>(u.plans);
        for (Plan p : plans.values()) {
            if (!p.everyone) continue;
            Grant g = new Grant();
            g.plan = p.id;
            list.add(g);
        }
        return list;
    }

    List<Plan> activePlans(User u) {
        String now = date(System.currentTimeMillis());
        List<Plan> list = new ArrayList<>();
        for (Grant g : u.plans)
            if (g.activeAt(now) && plans.containsKey(g.plan))
                list.add(plans.get(g.plan));
        return list;
    }

    boolean entitled(User u, Book b) {
        if (b.free) return true;
        for (Plan p : activePlans(u))
            if (p.sections.contains(b.section)) return true;
        return false;
    }

    /** A store purchase the server's own data can confirm: the user must already hold the plan. */
    synchronized JsonObject checkPurchase(String token, String code) {
        User u = user(token);
        for (Plan p : activePlans(u))
            if (p.code.equals(code)) return login(u, deviceOf(token));
        throw new ApiError("Subscription.INVALID_RECEIPT", "Compra não confirmada");
    }

    // ------------------------------------------------------------------ in-app: mobile operator

    /** PINs sent by "SMS" (kept in the subscriber's messages), by phone number. */
    final Map<String, String> pins = new HashMap<>();
    /** Numbers whose PIN was typed right, until a registration takes their subscriber over. */
    final Set<String> confirmed = new HashSet<>();

    /** The registered user with that phone number, or null. */
    User byMsisdn(String msisdn) {
        if (msisdn == null || msisdn.isBlank()) return null;
        for (User u : users.values())
            if (!u.guest && msisdn.equals(u.msisdn)) return u;
        return null;
    }

    /**
     * TransactionResponsePayload: VOUCHER when the number's user holds an active plan through a
     * voucher, SUBSCRIBED when through a subscription, else NOT_SUBSCRIBED.
     */
    synchronized JsonObject transactionStatus(String msisdn) {
        User u = byMsisdn(msisdn);
        String now = date(System.currentTimeMillis());
        String status = u == null || activePlans(u).isEmpty() ? "NOT_SUBSCRIBED" : "SUBSCRIBED";
        if (u != null)
            for (Grant g : u.plans)
                if (g.voucher != null && g.activeAt(now)) status = "VOUCHER";
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    /**
     * Sends a PIN to a number whose user holds an active plan (restore) or, with a plan's code, to a
     * registered user's number (subscription: the operator bills the number once its PIN comes
     * back). Answers the PIN's SHA-256 in hex, which the app checks the typed PIN against.
     */
    synchronized JsonObject sendPin(String token, String msisdn, String code) {
        user(token);
        User u = subscriber(msisdn, code);
        String pin = String.format("%04d", random.nextInt(10000));
        pins.put(msisdn, pin);
        JsonObject sms = new JsonObject();
        sms.addProperty("to", msisdn);
        sms.addProperty("subject", "pincode");
        sms.addProperty("pin", pin);
        u.messages.add(sms);
        JsonObject o = new JsonObject();
        o.addProperty("pincode", sha256Hex(pin));
        return o;
    }

    /**
     * RestorePayload / SubscriptionPayload: the session of the number's user once its PIN matches;
     * a subscription gives him the plan of that code for its renewal period.
     */
    synchronized JsonObject loginByPin(String token, String msisdn, String pin, String code) {
        User u = subscriber(msisdn, code);
        if (pin == null || !pin.equals(pins.get(msisdn))) throw new ApiError("AppStore.INVALID_PIN_CODE", "PIN inválido");
        pins.remove(msisdn);
        Plan plan = code == null ? null : plans.values().stream().filter(p -> code.equals(p.code)).findFirst().get();
        if (plan != null && !activePlans(u).contains(plan)) {
            Grant g = new Grant();
            g.plan = plan.id;
            g.since = date(System.currentTimeMillis());
            g.expiration = date(System.currentTimeMillis() + plan.renewPeriod * 24L * 60 * 60 * 1000);
            g.identifier = "MSISDN";
            u.plans.add(g);
        }
        confirmed.add(msisdn);
        return handOver(token, login(u, deviceOf(token)));
    }

    private User subscriber(String msisdn, String code) {
        User u = byMsisdn(msisdn);
        if (code != null && plans.values().stream().noneMatch(p -> code.equals(p.code)))
            throw new ApiError("InAppPurchaseCode.INVALID_CODE", "Plano desconhecido");
        if (u != null && (code != null || !activePlans(u).isEmpty())) return u;
        throw new ApiError(code == null ? "Subscription.DOES_NOT_EXISTS" : "Subscription.STATUS_INACTIVE", "Sem assinatura");
    }

    /** The operator's page for a plan (the stand-in's own page: nothing is charged there). */
    synchronized JsonObject operatorPage(String code, String base) {
        if (code == null || plans.values().stream().noneMatch(p -> code.equals(p.code)))
            throw new ApiError("InAppPurchaseCode.INVALID_CODE", "Plano desconhecido");
        JsonObject o = new JsonObject();
        o.addProperty("url", base + "/pages/subscribe");
        return o;
    }

    /** Ends the user's grants of the plan with that code, or of every plan not sold by Google Play. */
    synchronized void cancel(String token, String code) {
        User u = user(token);
        boolean removed = u.plans.removeIf(g -> plans.containsKey(g.plan)
                && (code == null ? !"google".equals(plans.get(g.plan).store) : code.equals(plans.get(g.plan).code)));
        if (!removed) throw new ApiError("Subscription.DOES_NOT_EXISTS", "Sem assinatura");
    }

    static String sha256Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ catalogue

    Book book(int id) {
        Book b = books.get(id);
        if (b == null) b = books.get(id / 10);
        if (b == null) throw new ApiError("Category.CONTENT_NOT_FOUND", "Conteúdo não encontrado");
        return b;
    }

    /** FeaturedItemResponsePayload of a link (a banner's): EXTERNAL_LINK with its URL as the parameters. */
    private JsonObject link(JsonObject featured, JsonObject l, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("title", str(l, "title"));
        o.addProperty("image", base + "/images/cover-" + featured.get("id").getAsInt() + ".png");
        o.addProperty("action", "EXTERNAL_LINK");
        o.addProperty("parameters", base + str(l, "url"));
        o.addProperty("contents", 0);
        o.addProperty("status", 0);
        return o;
    }

    /** FeaturedItemResponsePayload of a book. */
    JsonObject item(Book b, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("title", b.name);
        o.addProperty("subTitle", String.join(", ", b.authors));
        o.addProperty("tag", categoryName(b.categories.isEmpty() ? 0 : b.categories.get(0)));
        o.addProperty("image", base + "/images/cover-" + b.id + ".png");
        o.addProperty("action", detailAction(b));
        o.addProperty("parameters", String.valueOf(b.id));
        o.addProperty("contents", 1);
        o.addProperty("status", 0);
        return o;
    }

    /** The details screen a book opens with (FEATURED_ACTION_TYPE): the audio one for an audio file, else the e-book one. */
    static String detailAction(Book b) {
        return "AUDIO".equals(str(b.file, "type")) ? "AUDIO_DETAIL" : "EPUB_DETAIL";
    }

    private String categoryName(int id) {
        for (JsonElement e : categories)
            if (e.getAsJsonObject().get("id").getAsInt() == id) return str(e.getAsJsonObject(), "name");
        return null;
    }

    /** ContentShopPayload with the action this user gets on the details screen. */
    synchronized JsonObject details(String token, int id, String base) {
        User u = user(token);
        Book b = book(id);
        JsonObject o = new JsonObject();
        o.addProperty("idTaskReference", b.id);
        o.addProperty("name", b.name);
        o.addProperty("description", b.description);
        o.addProperty("image", base + "/images/cover-" + b.id + ".png");
        o.add("categories", ints(b.categories));
        o.addProperty("contents", 1);
        boolean owned = u.library.contains(b.id);
        // one whose plans have all lapsed may take the book as a sample (its consumable portion)
        boolean sample = !owned && !entitled(u, b) && !u.plans.isEmpty() && activePlans(u).isEmpty();
        o.addProperty("action", !owned && entitled(u, b) && swappableGroup(u, b) != null ? "Swap" : owned || entitled(u, b) || sample ? "GoAhead" : "PayWall");
        o.addProperty("actionParams", sample ? "TRIAL" : "");
        JsonArray related = new JsonArray();
        for (Book other : books.values())
            if (other.id != b.id && other.categories.stream().anyMatch(b.categories::contains)) related.add(item(other, base));
        o.add("related", related);
        o.add("authors", strs(b.authors));
        o.add("publishers", strs(b.publishers));
        o.addProperty("size", b.pages);
        o.add("metadata", metadata(b));
        o.addProperty("free", b.free);
        return o;
    }

    private JsonObject metadata(Book b) {
        JsonObject m = new JsonObject();
        m.add("multiLength", JsonNull.INSTANCE);
        m.addProperty("isbn", b.isbn);
        m.addProperty("length", String.valueOf(b.pages));
        return m;
    }

    /** A page of books that pass the filter, as "contents" + "lastPage". */
    synchronized JsonObject list(String token, Predicate<Book> filter, int page, int sort, String base) {
        user(token);
        List<Book> found = books.values().stream().filter(filter).collect(Collectors.toList());
        if (sort == 1) found.sort(Comparator.comparing((Book b) -> b.name, String.CASE_INSENSITIVE_ORDER).reversed());
        else if (sort == 2) found.sort(Comparator.comparingInt((Book b) -> b.id).reversed());
        else found.sort(Comparator.comparing((Book b) -> b.name, String.CASE_INSENSITIVE_ORDER));
        return page(found, page, b -> item(b, base), "contents");
    }

    private <T> JsonObject page(List<T> all, int page, java.util.function.Function<T, JsonElement> json, String key) {
        int p = Math.max(page, 1);
        int from = Math.min((p - 1) * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        JsonArray a = new JsonArray();
        for (T t : all.subList(from, to)) a.add(json.apply(t));
        JsonObject o = new JsonObject();
        o.add(key, a);
        o.addProperty("lastPage", to >= all.size());
        return o;
    }

    Predicate<Book> inSection(int sectionId) {
        Set<Integer> ids = new HashSet<>();
        ids.add(sectionId);
        for (JsonElement e : sections) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsInt() == sectionId) ids.addAll(ints(s.getAsJsonArray("subSections")));
        }
        return b -> ids.contains(b.section);
    }

    Predicate<Book> inCategory(int categoryId, int taskType) {
        return b -> b.categories.contains(categoryId) && (taskType == 0 || b.taskType() == taskType);
    }

    /** Case- and accent-insensitive match of every word against title, authors and description. */
    static Predicate<Book> matching(String query) {
        String[] words = fold(query == null ? "" : query).trim().split("\\s+");
        return b -> {
            String text = fold(b.name + " " + String.join(" ", b.authors) + " " + String.join(" ", b.publishers) + " " + b.description);
            for (String w : words)
                if (!w.isEmpty() && !text.contains(w)) return false;
            return true;
        };
    }

    /** Filter rules: author:NAME, publisher:NAME, category:ID, free, or words to search. */
    Predicate<Book> rule(String rule) {
        String r = rule == null ? "" : rule.trim();
        int colon = r.indexOf(':');
        String key = colon > 0 ? r.substring(0, colon).toLowerCase(Locale.ROOT) : "";
        String value = colon > 0 ? fold(r.substring(colon + 1)) : "";
        switch (key) {
            case "author": return b -> b.authors.stream().anyMatch(a -> fold(a).contains(value));
            case "publisher": return b -> b.publishers.stream().anyMatch(a -> fold(a).contains(value));
            case "category": return b -> b.categories.contains(Integer.parseInt(value.trim()));
            default: return r.equalsIgnoreCase("free") ? b -> b.free : matching(r);
        }
    }

    static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** FreeContentItemResponsePayload list of the free books in a section. */
    synchronized JsonObject freeItems(String token, int section, int page, String search, int order, String base) {
        user(token);
        Predicate<Book> filter = inSection(section).and(b -> b.free);
        if (search != null && !search.isBlank()) filter = filter.and(matching(search));
        List<Book> found = books.values().stream().filter(filter).collect(Collectors.toList());
        found.sort(order == 1 ? Comparator.comparingInt((Book b) -> b.id).reversed() : Comparator.comparing((Book b) -> b.name));
        return page(found, page, b -> freeItem(b, base), "freeContents");
    }

    private JsonObject freeItem(Book b, String base) {
        JsonObject o = item(b, base);
        o.addProperty("brand", 0);
        o.add("sections", ints(List.of(b.section)));
        return o;
    }

    // ------------------------------------------------------------------ scheduled lists

    /** One scheduled group (ScheduledContentsResponsePayload) with this user's status per book. */
    private JsonObject scheduledGroup(User u, JsonObject g, List<Integer> categoryFilter, int page, String base) {
        List<Book> list = new ArrayList<>();
        Map<Integer, JsonObject> entries = new HashMap<>();
        for (JsonElement e : g.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("book").getAsInt();
            Book b = books.get(u.swaps.getOrDefault(id, id));
            if (b == null) continue;
            if (categoryFilter != null && !categoryFilter.isEmpty() && b.categories.stream().noneMatch(categoryFilter::contains)) continue;
            list.add(b);
            entries.put(b.id, c);
        }
        boolean swappable = g.has("swappable") && g.get("swappable").getAsBoolean();
        JsonObject paged = page(list, page, b -> scheduledItem(u, b, entries.get(b.id), swappable, base), "contents");
        JsonObject o = new JsonObject();
        o.addProperty("scheduledContentGroupId", g.get("groupId").getAsInt());
        o.add("sections", g.get("sections"));
        // The group's action stands for each of its items' (ScheduledContentResponsePayload): sent
        // only when every book of the group opens the same details screen.
        Set<String> actions = list.stream().map(Store::detailAction).collect(Collectors.toSet());
        o.addProperty("action", actions.size() == 1 ? actions.iterator().next() : null);
        o.add("contents", paged.get("contents"));
        o.add("lastPage", paged.get("lastPage"));
        return o;
    }

    /**
     * SCHEDULED_CONTENT_STATUS of a book for this user: an owned book is AVAILABLE, or
     * AVAILABLE_SWAPPABLE in a swappable group while not started (and not itself taken in a swap);
     * one he may take is AVAILABLE, or SWAPPABLE in a swappable group; else SUBSCRIPTION without a
     * plan, BLOCKED with one (current or lapsed) that doesn't cover it. A book once finished counts
     * as started, though its progress went back to 0 to open it from the start.
     */
    private JsonObject scheduledItem(User u, Book b, JsonObject entry, boolean swappable, String base) {
        String status;
        Progress p = u.progress.getOrDefault(b.childId(), u.progress.get(b.id));
        if (u.library.contains(b.id))
            status = swappable && (p == null || p.progress == 0 && p.finish == null) && !u.swaps.containsValue(b.id) ? "AVAILABLE_SWAPPABLE" : "AVAILABLE";
        else if (entitled(u, b)) status = swappable ? "SWAPPABLE" : "AVAILABLE";
        else if (u.plans.isEmpty()) status = "SUBSCRIPTION";
        else status = "BLOCKED";
        JsonObject o = new JsonObject();
        o.addProperty("name", b.name);
        o.addProperty("image", base + "/images/cover-" + b.id + ".png");
        o.addProperty("date", str(entry, "date"));
        o.add("authors", strs(b.authors));
        o.add("publishers", strs(b.publishers));
        o.addProperty("description", b.description);
        o.addProperty("action", detailAction(b));
        o.addProperty("status", status);
        o.addProperty("idTaskReference", b.id);
        o.add("additionalImage", JsonNull.INSTANCE);
        // the plan that gives this user the book, else the one the data schedules it for
        o.addProperty("accessPlan", activePlans(u).stream().filter(x -> x.sections.contains(b.section)).map(x -> x.id)
                .findFirst().orElse(entry.get("accessPlan").getAsInt()));
        o.addProperty("listId", b.section);
        return o;
    }

    synchronized JsonObject scheduledLoad(String token, JsonObject body, String base) {
        User u = user(token);
        int groupId = body.has("idScheduledContentGroup") ? body.get("idScheduledContentGroup").getAsInt() : 0;
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        List<Integer> cats = body.has("categories") && body.get("categories").isJsonArray() ? ints(body.getAsJsonArray("categories")) : null;
        JsonArray a = new JsonArray();
        for (JsonElement e : scheduled) {
            JsonObject g = e.getAsJsonObject();
            int id = g.get("groupId").getAsInt();
            if (groupId == 0 || id == groupId) a.add(scheduledGroup(u, g, cats != null ? cats : u.scheduledCategories.get(id), page, base));
        }
        JsonObject o = new JsonObject();
        o.add("scheduledContents", a);
        return o;
    }

    /** The swappable scheduled group that lists the book for this user, or null. */
    JsonObject swappableGroup(User u, Book b) {
        for (JsonElement e : scheduled) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("swappable") || !g.get("swappable").getAsBoolean()) continue;
            for (JsonElement c : g.getAsJsonArray("contents")) {
                int id = c.getAsJsonObject().get("book").getAsInt();
                if (u.swaps.getOrDefault(id, id) == b.id) return g;
            }
        }
        return null;
    }

    /** The categories of a scheduled group's books, flagged with the user's saved choice. */
    synchronized JsonObject userCategories(String token, int groupId) {
        User u = user(token);
        Set<Integer> used = new HashSet<>();
        for (JsonElement e : scheduled) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("groupId").getAsInt() != groupId) continue;
            for (JsonElement c : g.getAsJsonArray("contents")) {
                Book b = books.get(c.getAsJsonObject().get("book").getAsInt());
                if (b != null) used.addAll(b.categories);
            }
        }
        List<Integer> chosen = u.scheduledCategories.getOrDefault(groupId, List.of());
        JsonArray a = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = category(e.getAsJsonObject());
            if (!used.contains(c.get("id").getAsInt())) continue;
            c.addProperty("userScheduled", chosen.contains(c.get("id").getAsInt()));
            a.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("categories", a);
        return o;
    }

    synchronized void saveUserCategories(String token, JsonObject body) {
        User u = user(token);
        int groupId = body.get("idScheduledContentGroup").getAsInt();
        List<Integer> chosen = intList(body, "categories");
        if (chosen.isEmpty()) throw new ApiError("ScheduledContentsCategories.MINIMUM_SIZE_1", "Escolha ao menos uma categoria");
        u.scheduledCategories.put(groupId, chosen);
    }

    /**
     * A category as the data holds it: CategoryResponsePayload reads id, name, image, description,
     * order, root, subcategories and sections; UserCategoryResponsePayload code, active and parents.
     */
    private JsonObject category(JsonObject c) {
        return c.deepCopy();
    }

    // ------------------------------------------------------------------ library and progress

    /** UserContentResponsePayload of a book in the user's library: the task and its file. */
    JsonObject userContent(User u, Book b, int order, String base) {
        Progress p = u.progress.getOrDefault(b.childId(), u.progress.get(b.id));
        int portion = entitled(u, b) ? 100 : b.consumablePortion;
        JsonObject child = new JsonObject();
        child.addProperty("id", b.childId());
        child.addProperty("type", "AUDIO".equals(str(b.file, "type")) ? "AUDIO" : "EPUB");
        child.addProperty("name", b.name);
        child.addProperty("description", b.description);
        child.addProperty("image", base + "/images/cover-" + b.id + ".png");
        child.addProperty("file", base + "/files/" + b.id + "/" + str(b.file, "name"));
        child.addProperty("mandatory", true);
        child.addProperty("order", 1);
        child.addProperty("idTaskType", b.taskType());
        child.addProperty("idTaskReference", b.id);
        child.addProperty("consumablePortion", portion);
        child.addProperty("consumablePortionType", "PERCENTAGE");
        progress(child, p);

        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("type", "TASK");
        o.addProperty("name", b.name);
        o.addProperty("description", b.description);
        o.addProperty("image", base + "/images/cover-" + b.id + ".png");
        o.add("sections", ints(List.of(b.section)));
        JsonArray children = new JsonArray();
        children.add(child);
        o.add("contents", children);
        o.addProperty("order", order);
        o.addProperty("creation", "2025-01-01T00:00:00");
        o.addProperty("assigndate", "2025-01-01T00:00:00");
        o.addProperty("idTaskReference", b.id);
        o.addProperty("mandatory", true);
        o.add("categories", ints(b.categories));
        o.addProperty("consumablePortion", portion);
        o.addProperty("consumablePortionType", "PERCENTAGE");
        o.add("metadata", metadata(b));
        o.addProperty("brand", 0);
        o.addProperty("accessPlan", b.free ? 0 : 1);
        o.addProperty("idTaskType", b.taskType());
        progress(o, p);
        return o;
    }

    /** CONTENT_STATUS ordinals of the app: IN_PROGRESS (also for a content not started yet), DONE. */
    static final int STATUS_IN_PROGRESS = 0, STATUS_DONE = 1;

    private static void progress(JsonObject o, Progress p) {
        int value = p == null ? 0 : p.progress;
        o.addProperty("progress", value);
        o.addProperty("status", value >= 100 ? STATUS_DONE : STATUS_IN_PROGRESS);
        o.addProperty("spineIndex", p == null ? 0 : p.spineIndex);
        o.addProperty("spineProgress", p == null ? 0 : Math.round(p.spineProgress));
        o.addProperty("checkpoint", p == null ? 0 : p.checkpoint);
        if (p != null && p.lastUpdate != null) o.addProperty("lastUpdate", p.lastUpdate);
        if (p != null && p.finish != null) o.addProperty("finish", p.finish);
    }

    /** progress/load: the user's books, filtered by categories, favourites, status or search. */
    synchronized JsonObject userContents(String token, JsonObject body, String base) {
        User u = user(token);
        List<Integer> cats = body.has("categories") && body.get("categories").isJsonArray() ? ints(body.getAsJsonArray("categories")) : List.of();
        boolean favoritesOnly = body.has("favorites") && !body.get("favorites").isJsonNull() && body.get("favorites").getAsBoolean();
        Integer status = body.has("progressStatus") && !body.get("progressStatus").isJsonNull() ? body.get("progressStatus").getAsInt() : null;
        int section = body.has("section") ? body.get("section").getAsInt() : 0;
        String search = str(body, "search");
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        List<Book> found = new ArrayList<>();
        for (int id : u.library) {
            Book b = books.get(id);
            if (b == null) continue;
            if (!cats.isEmpty() && b.categories.stream().noneMatch(cats::contains)) continue;
            if (favoritesOnly && !u.favorites.containsKey(b.id)) continue;
            if (section != 0 && !inSection(section).test(b)) continue;
            if (search != null && !search.isBlank() && !matching(search).test(b)) continue;
            if (status != null) {
                Progress p = u.progress.getOrDefault(b.childId(), u.progress.get(b.id));
                int value = p == null ? 0 : p.progress;
                int s = value >= 100 ? STATUS_DONE : STATUS_IN_PROGRESS;
                if (s != status) continue;
            }
            found.add(b);
        }
        if (body.has("order") && body.get("order").getAsInt() == 1) found.sort(Comparator.comparing(b -> b.name));
        List<Integer> order = new ArrayList<>(u.library);
        return page(found, page, b -> userContent(u, b, order.indexOf(b.id) + 1, base), "userContents");
    }

    /** progress/summary: items finished (once, whatever their progress now) per type, within the last months (all when absent). */
    synchronized JsonObject summary(String token, Integer months) {
        User u = user(token);
        String since = months == null ? "" : date(System.currentTimeMillis() - months * 30L * 24 * 60 * 60 * 1000);
        Map<String, Integer> count = new LinkedHashMap<>();
        for (String t : TASK_TYPE.keySet()) count.put(t, 0);
        for (int id : u.library) {
            Book b = books.get(id);
            Progress p = b == null ? null : u.progress.getOrDefault(b.childId(), u.progress.get(b.id));
            if (p != null && p.finish != null && p.finish.compareTo(since) >= 0)
                count.merge(b.type, 1, Integer::sum);
        }
        JsonArray a = new JsonArray();
        count.forEach((type, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("finished", n);
            a.add(o);
        });
        JsonObject o = new JsonObject();
        o.add("progress", a);
        return o;
    }

    // ------------------------------------------------------------------ sync

    /** Applies a SyncPayload (progress, added/removed/swapped contents, favourites, terms). */
    synchronized void applySync(User u, JsonObject body) {
        if (body == null) return;
        if (body.has("progress") && body.get("progress").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("progress")) {
                JsonObject o = e.getAsJsonObject();
                int id = o.get("content").getAsInt();
                Progress p = u.progress.computeIfAbsent(id, k -> new Progress());
                if (o.has("progress") && !o.get("progress").isJsonNull()) p.progress = Math.max(0, Math.min(100, o.get("progress").getAsInt()));
                if (o.has("spineIndex") && !o.get("spineIndex").isJsonNull()) p.spineIndex = o.get("spineIndex").getAsInt();
                if (o.has("spineProgress") && !o.get("spineProgress").isJsonNull()) p.spineProgress = o.get("spineProgress").getAsFloat();
                if (o.has("checkpoint") && !o.get("checkpoint").isJsonNull()) p.checkpoint = o.get("checkpoint").getAsInt();
                p.lastUpdate = str(o, "lastUpdate") != null ? str(o, "lastUpdate") : date(System.currentTimeMillis());
                // finished: read to the end, or the reader's checkpoint at its end (100) though the progress went back to 0
                if ((p.progress >= 100 || p.checkpoint >= 100) && p.finish == null) p.finish = date(System.currentTimeMillis());
            }
        }
        for (int id : intList(body, "addedContent")) if (books.containsKey(id)) u.library.add(id);
        for (int id : intList(body, "deletedContent")) {
            u.library.remove(id);
            u.library.remove(id / 10);
        }
        if (body.has("swappedContent") && body.get("swappedContent").isJsonObject()) {
            JsonObject s = body.getAsJsonObject("swappedContent");
            int oldId = s.get("oldContent").getAsInt();
            int newId = s.get("newContent").getAsInt();
            Book old = books.get(books.containsKey(oldId) ? oldId : oldId / 10);
            // An owned book gives way to the new one; a scheduled one not taken yet, in a group that allows it, too.
            if (books.containsKey(newId) && old != null && (u.library.remove(old.id) || entitled(u, old) && swappableGroup(u, old) != null)) {
                u.library.add(newId);
                u.swaps.put(old.id, newId);
            }
        }
        if (body.has("addedFavorite") && body.get("addedFavorite").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("addedFavorite"))
                u.favorites.put(e.getAsJsonObject().get("id").getAsInt(), str(e.getAsJsonObject(), "action"));
        if (body.has("deletedFavorite") && body.get("deletedFavorite").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("deletedFavorite"))
                u.favorites.remove(e.getAsJsonObject().get("id").getAsInt());
        if (body.has("acceptedTermsOfUse") && !body.get("acceptedTermsOfUse").isJsonNull() && body.get("acceptedTermsOfUse").getAsBoolean()) {
            u.acceptedTerms = true;
            u.termsVersion = flavour.get("termsOfUseCurrentVersion").getAsLong();
        }
    }

    /** SystemContextResponsePayload: lastUpdate and the whole context for this user. */
    synchronized JsonObject sync(String token, JsonObject body, String base) {
        Session s = session(token);
        User u = users.get(s.userId);
        applySync(u, body);
        JsonObject c = new JsonObject();
        c.add("flavour", flavourJson(u, base));
        c.add("user", userJson(u, s.deviceId));
        JsonArray sec = new JsonArray();
        for (JsonElement e : sections) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("action-params", "");
            o.addProperty("badgeCounter", 0);
            o.addProperty("description", str(o, "name"));
            sec.add(o);
        }
        c.add("sections", sec);
        JsonArray lib = new JsonArray();
        int order = 1;
        for (int id : u.library) if (books.containsKey(id)) lib.add(userContent(u, books.get(id), order++, base));
        c.add("userContents", lib);
        JsonArray cats = new JsonArray();
        for (JsonElement e : categories) cats.add(category(e.getAsJsonObject()));
        c.add("categories", cats);
        JsonArray feat = new JsonArray();
        for (JsonElement e : featured) {
            JsonObject f = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", f.get("id").getAsInt());
            o.addProperty("title", str(f, "title"));
            o.addProperty("type", str(f, "type"));
            o.add("sections", f.get("sections"));
            o.addProperty("action", str(f, "action"));
            JsonArray items = new JsonArray();
            for (int id : ints(f.getAsJsonArray("books"))) if (books.containsKey(id)) items.add(item(books.get(id), base));
            if (f.has("links")) for (JsonElement l : f.getAsJsonArray("links")) items.add(link(f, l.getAsJsonObject(), base));
            o.add("subItems", items);
            feat.add(o);
        }
        c.add("featured", feat);
        c.add("inAppPurchaseCodes", inAppItems(base));
        JsonArray sched = new JsonArray();
        for (JsonElement e : scheduled) {
            JsonObject g = e.getAsJsonObject();
            sched.add(scheduledGroup(u, g, u.scheduledCategories.get(g.get("groupId").getAsInt()), 1, base));
        }
        c.add("scheduledContent", sched);
        JsonArray free = new JsonArray();
        for (Book b : books.values()) if (b.free) free.add(freeItem(b, base));
        c.add("freeContents", free);
        JsonArray favs = new JsonArray();
        int fo = 1;
        for (Map.Entry<Integer, String> f : u.favorites.entrySet()) {
            Book b = books.get(f.getKey());
            if (b == null) b = books.get(f.getKey() / 10);
            if (b == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("type", b.type);
            o.addProperty("title", b.name);
            o.addProperty("subTitle", String.join(", ", b.authors));
            o.addProperty("status", 0);
            o.addProperty("image", base + "/images/cover-" + b.id + ".png");
            o.addProperty("order", fo++);
            o.addProperty("action", f.getValue() == null ? "CONTENT_DETAILS" : f.getValue());
            o.addProperty("parameters", String.valueOf(f.getKey()));
            favs.add(o);
        }
        c.add("favorites", favs);
        JsonObject o = new JsonObject();
        o.addProperty("lastUpdate", System.currentTimeMillis());
        o.add("context", c);
        return o;
    }

    private JsonObject flavourJson(User u, String base) {
        JsonObject o = flavour.deepCopy();
        o.remove("id");
        for (String k : new String[]{"termofuseurl", "privacypolicyurl", "helpurl", "faqurl"})
            o.addProperty(k, base + str(o, k));
        for (JsonElement m : o.getAsJsonArray("authenticationMethods")) // the external login's page is the stand-in's own
            if ("EXTERNAL".equals(str(m.getAsJsonObject(), "action")))
                m.getAsJsonObject().addProperty("actionParams", base + str(m.getAsJsonObject(), "actionParams"));
        o.addProperty("assetsFile", (String) null);
        JsonObject levels = new JsonObject();
        levels.add("levels", new JsonArray());
        o.add("gamification", levels);
        boolean accepted = u.acceptedTerms && u.termsVersion == o.get("termsOfUseCurrentVersion").getAsLong();
        o.addProperty("acceptedTermsOfUse", accepted);
        o.addProperty("acceptedPrivacyPolicy", accepted);
        return o;
    }

    /**
     * UserResponsePayload: e-mail, phone (the whole number, as the app's phone mask shows it) and
     * document encrypted to the user's device key; the name in plain text, as the app keeps and
     * edits it (ProfileEditActivity).
     */
    private JsonObject userJson(User u, String deviceId) {
        Device d = deviceId == null ? null : devices.get(deviceId);
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("login", u.guest ? null : String.valueOf(u.id));
        o.addProperty("profileImage", u.profileImage);
        o.addProperty("ddd", u.msisdn != null && u.msisdn.length() > 2 ? u.msisdn.substring(0, 2) : null);
        o.addProperty("msisdn", sealed(d, u.msisdn));
        o.addProperty("email", sealed(d, u.email));
        o.addProperty("document", sealed(d, u.document));
        o.addProperty("firstAccess", u.progress.isEmpty());
        o.addProperty("changePassword", false);
        JsonObject gamification = new JsonObject();
        gamification.addProperty("points", 0);
        JsonObject position = new JsonObject();
        position.addProperty("position", 0);
        gamification.add("rankingPosition", position);
        gamification.add("badges", new JsonArray());
        o.add("gamification", gamification);
        JsonArray list = new JsonArray();
        String now = date(System.currentTimeMillis());
        for (Grant g : grants(u)) {
            Plan p = plans.get(g.plan);
            if (p == null) continue;
            boolean active = g.activeAt(now);
            JsonObject details = new JsonObject();
            details.addProperty("id", g.plan);
            details.addProperty("status", active ? 0 : 3);
            details.addProperty("media", 0);
            details.addProperty("signin", g.since);
            details.addProperty("lastrenew", g.since);
            details.addProperty("expiration", g.expiration);
            details.addProperty("promotional", false);
            details.addProperty("appstore", p.store);
            details.addProperty("paymentoperator", p.paymentOperator);
            details.addProperty("cancellable", true);
            details.addProperty("displayname", p.displayName);
            details.addProperty("cancellationInstructions", "Cancele pela loja de aplicativos.");
            details.addProperty("price", p.price);
            details.addProperty("renew_period", p.renewPeriod);
            if (g.identifier != null) {
                JsonObject identifier = new JsonObject();
                identifier.addProperty("type", g.identifier);
                identifier.addProperty("id", "MSISDN".equals(g.identifier) ? u.msisdn : u.document);
                details.add("identifier", identifier);
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("id", p.id);
            plan.addProperty("type", p.type);
            plan.addProperty("displayname", p.displayName);
            plan.addProperty("description", p.description);
            plan.add("details", details);
            plan.addProperty("active", active);
            plan.add("sections", ints(p.sections));
            plan.addProperty("accesslevel", p.accessLevel);
            plan.add("additionalinfo", JsonNull.INSTANCE);
            list.add(plan);
        }
        for (JsonElement plan : list) // the current plan: the first one active (the app reads no other when it comes)
            if (plan.getAsJsonObject().get("active").getAsBoolean()) {
                o.add("accessPlan", plan);
                break;
            }
        o.add("accessPlans", list);
        return o;
    }

    private static String sealed(Device d, String value) {
        if (d == null || value == null) return null;
        try {
            return Drm.encryptTo(Drm.publicKey(d.publicKey), value);
        } catch (Exception e) {
            return null;
        }
    }

    /** InAppItemResponsePayload of each plan sold in a store (none when sold by the operator only). */
    JsonArray inAppItems(String base) {
        JsonArray a = new JsonArray();
        for (Plan p : plans.values()) {
            if (p.store == null || operatorOnly) continue;
            JsonObject o = new JsonObject();
            o.addProperty("store", p.store);
            o.addProperty("name", p.displayName);
            o.addProperty("code", p.code);
            o.addProperty("desc", p.description);
            JsonObject object = new JsonObject();
            object.addProperty("type", "SUBSCRIPTION".equals(p.type) ? 2 : 1);
            object.addProperty("id", p.id);
            o.add("object", object);
            o.addProperty("quantity", 1);
            o.addProperty("image", base + "/images/cover-" + p.id + ".png");
            o.addProperty("auto_renew", true);
            o.addProperty("has_trial", p.hasTrial);
            o.addProperty("trial_period", p.trialPeriod);
            o.addProperty("renew_period", p.renewPeriod);
            o.addProperty("price", p.price);
            o.addProperty("active", true);
            o.addProperty("method", 2);
            o.addProperty("instructions", "");
            o.add("additionalImage", JsonNull.INSTANCE);
            a.add(o);
        }
        return a;
    }

    // ------------------------------------------------------------------ downloads

    /** The URL of a content's file for a registered device: a ticket valid for ten minutes. */
    synchronized String downloadUrl(String token, int contentId, String deviceId, String base) {
        User u = user(token);
        Book b = book(contentId);
        if (!u.library.contains(b.id) && !b.free)
            throw new ApiError("Category.CONTENT_NOT_FOUND", "Conteúdo fora da biblioteca");
        Device d = deviceId == null ? null : devices.get(deviceId);
        if (d == null || d.userId != u.id) throw new ApiError("PublicKey.NOT_FOUND", "Dispositivo sem chave");
        Ticket t = new Ticket();
        t.bookId = b.id;
        t.password = d.password;
        t.expiresAt = System.currentTimeMillis() + 10 * 60 * 1000;
        String id = newToken();
        tickets.put(id, t);
        return base + "/files/" + id + "/" + str(b.file, "name");
    }

    /** The bytes behind a ticket: the encrypted EPUB zip, or the audio file. */
    synchronized byte[] file(String ticket) throws Exception {
        Ticket t = tickets.get(ticket);
        if (t == null || t.expiresAt < System.currentTimeMillis()) return null;
        Book b = books.get(t.bookId);
        if ("AUDIO".equals(str(b.file, "type"))) {
            JsonObject tone = b.file.getAsJsonObject("tone");
            return ContentFiles.toneWav(tone.get("hz").getAsInt(), tone.get("seconds").getAsInt());
        }
        return ContentFiles.encryptedEpubZip(dataDir.resolve(str(b.file, "source")), t.password);
    }

    synchronized JsonObject certificate(String token, int contentId, String base) {
        User u = user(token);
        Book b = book(contentId);
        Progress p = u.progress.getOrDefault(b.childId(), u.progress.get(b.id));
        if (!u.library.contains(b.id)) throw new ApiError("CertificateGeneration.CONTENT_NOT_FOUND", "Conteúdo não encontrado");
        if (p == null || p.progress < 100) throw new ApiError("CertificateGeneration.CONTENT_NOT_FINISHED", "Conteúdo não concluído");
        JsonObject o = new JsonObject();
        o.addProperty("url", base + "/pages/certificate?user=" + u.id + "&content=" + b.id);
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String date(long millis) {
        return new SimpleDateFormat(DATE, Locale.ROOT).format(new Date(millis));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<Integer> ints(JsonArray a) {
        List<Integer> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) list.add(e.getAsInt());
        return list;
    }

    private static List<Integer> intList(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? ints(o.getAsJsonArray(key)) : List.of();
    }

    static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) list.add(e.getAsString());
        return list;
    }

    static JsonArray ints(List<Integer> list) {
        JsonArray a = new JsonArray();
        for (int i : list) a.add(new JsonPrimitive(i));
        return a;
    }

    static JsonArray strs(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }
}

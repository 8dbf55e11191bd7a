package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.UUID;

/**
 * Stand-in for the utility's backend, which can't be had here: one small HTTP server on 127.0.0.1 that
 * holds its state in memory, seeded from stubs/server/seed.json, and computes each answer from that state
 * and the request, in the envelope that app/api2/ApiResponseParser reads:
 * {"status_code":200,"responsestatus":1,"result":{"Status":1,"Message":"","Data":...}}.
 * A request is routed by the last two segments of its path ("UserLogin/ValidateUserLogin"), so every
 * host that the code names reaches it once the client's server setting points at this server.
 */
public final class StubServer {

    /** Computes result.Data for one request, or throws Failure for result.Status 0. */
    interface Route {
        JsonElement answer(Request request) throws Failure;
    }

    /** A request's query and body parameters together, the JSON body and the caller's address. */
    static final class Request {
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        String remoteAddress;
        /** result.Message of a successful answer: a route may set it (a confirmation the app shows). */
        String message = "";

        String param(String name) {
            if (params.containsKey(name)) return params.get(name);
            for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return "";
        }
    }

    /** An answer with result.Status 0 and the given message. */
    static final class Failure extends Exception {
        final JsonElement data;

        Failure(String message) {
            this(message, JsonNull.INSTANCE);
        }

        Failure(String message, JsonElement data) {
            super(message);
            this.data = data;
        }
    }

    private final HttpServer http;
    private final JsonObject state;
    private final Map<String, Route> routes = new HashMap<>();
    /** The routes whose answer is the whole body, not wrapped in the envelope (an API with its own). */
    private final java.util.Set<String> bare = new java.util.HashSet<>();

    private StubServer(JsonObject state, int port) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        startRoutes();
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: any free port) with the state read from the seed file, and the
     * top-level entries of each area's file in the seed folder beside it (seed/*.json) added to that state.
     */
    public static StubServer start(Path seed, int port) throws IOException {
        JsonObject state = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        Path areas = seed.resolveSibling("seed");
        if (Files.isDirectory(areas)) try (java.util.stream.Stream<Path> files = Files.list(areas)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator)
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet())
                    state.add(e.getKey(), e.getValue());
        }
        StubServer server = new StubServer(state, port);
        server.http.start();
        return server;
    }

    /** The seed file beside this source: stubs/server/seed.json, or the stubs.dir system property's. */
    public static Path defaultSeed() {
        return Paths.get(System.getProperty("stubs.dir", "stubs"), "server", "seed.json");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The live state: a test may change it (e.g. the maintenance notice) between requests. */
    public JsonObject state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(defaultSeed(), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + server.baseUrl());
    }

    // ---- transport ----

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) readForm(query, request.params);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{")) {
            request.body = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : request.body.entrySet())
                if (e.getValue().isJsonPrimitive()) request.params.put(e.getKey(), e.getValue().getAsString());
        } else if (!body.isEmpty()) {
            readForm(body, request.params);
        }
        String[] segments = exchange.getRequestURI().getPath().split("/");
        String key = segments.length >= 2 ? segments[segments.length - 2] + "/" + segments[segments.length - 1] : "";
        if (segments.length >= 3 && segments[segments.length - 2].equals("GetId")) {
            // ".../UserLogin/GetId/<id>": the id is the last segment.
            request.params.put("Id", segments[segments.length - 1]);
            key = segments[segments.length - 3] + "/GetId";
        }
        Route route = routes.get(key);
        int code = 200;
        JsonObject envelope;
        if (route == null) {
            code = 404;
            envelope = envelope(0, "No such service: " + key, JsonNull.INSTANCE);
            envelope.addProperty("status_code", 404);
        } else {
            try {
                synchronized (state) {
                    JsonElement data = route.answer(request);
                    envelope = bare.contains(key) ? data.getAsJsonObject() : envelope(1, request.message, data);
                }
            } catch (Failure f) {
                envelope = envelope(0, f.getMessage(), f.data);
                if (bare.contains(key)) envelope = envelope.getAsJsonObject("result");
            }
        }
        JsonObject result = envelope.has("result") ? envelope.getAsJsonObject("result") : envelope;
        if (Boolean.getBoolean("stubs.log")) System.out.println("stub server: " + key + " -> " + result.get("Status"));
        byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readForm(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static JsonObject envelope(int status, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("Status", status);
        result.addProperty("Message", message);
        result.add("Data", data);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status_code", 200);
        envelope.addProperty("responsestatus", 1);
        envelope.add("result", result);
        return envelope;
    }

    // ---- the start: configuration, maintenance, labels, sign-in ----

    private void startRoutes() {
        routes.put("Configuration/GetPublicIPAddress", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("IPAddress", r.remoteAddress);
            return data;
        });
        routes.put("v1/ScheduledMaintenance", r -> {
            JsonObject maintenance = state.getAsJsonObject("maintenance");
            if (!maintenance.get("IsEnable").getAsBoolean()) throw new Failure("No maintenance is scheduled.", maintenance);
            return maintenance;
        });
        routes.put("UserLogin/GetSiteStatus", r -> {
            JsonObject maintenance = state.getAsJsonObject("maintenance");
            JsonObject status = new JsonObject();
            status.addProperty("Status", maintenance.get("IsEnable").getAsBoolean() ? "1" : "0");
            JsonObject detail = new JsonObject();
            for (String field : new String[] {"MDuration", "MDate", "MDetail"}) detail.add(field, maintenance.get(field));
            JsonObject data = new JsonObject();
            data.add("Table1", single(status));
            data.add("Table2", single(detail));
            return data;
        });
        routes.put("UserLogin/GetMasterDataStatus", r -> state.get("masterData"));
        routes.put("UserLogin/GetAllUrlInfo", r -> state.get("allUrlInfo"));
        routes.put("UserLogin/GetSetFeature", r -> {
            JsonObject data = new JsonObject();
            data.add("objFeatureEnable", state.get("features"));
            return data;
        });
        routes.put("Multilingual/LoadApplicationLabels", r -> {
            JsonObject data = new JsonObject();
            data.add("Table", state.get("labels"));
            return data;
        });
        routes.put("Notification/DynamicUrlsfromDB", r -> state.get("dynamicUrls"));
        routes.put("Account/PreLoginUserDashboard", r -> state.get("banners"));
        routes.put("UserLogin/ConfigurePreloginLinks", r -> state.get("preloginLinks"));
        routes.put("UserLogin/ValidateUserLogin", this::signIn);
        routes.put("UserLogin/GetId", r -> {
            // The pre-login token for the id that the app sends: one key per id, kept.
            if (!state.has("preLoginTokens")) state.add("preLoginTokens", new JsonObject());
            JsonObject tokens = state.getAsJsonObject("preLoginTokens");
            if (!tokens.has(r.param("Id"))) tokens.addProperty(r.param("Id"), UUID.randomUUID().toString());
            JsonObject token = new JsonObject();
            token.addProperty("tokenId", r.param("Id"));
            token.add("key", tokens.get(r.param("Id")));
            return token;
        });
        routes.put("Payment/CreatePaymentusInteraction", r -> {
            // Each interaction (pre-login Guest Pay or a signed-in payment screen) is kept, numbered.
            if (!state.has("paymentusInteractions")) state.add("paymentusInteractions", new JsonArray());
            JsonArray interactions = state.getAsJsonArray("paymentusInteractions");
            JsonObject interaction = new JsonObject();
            interaction.addProperty("InteractionId", interactions.size() + 1);
            for (String field : new String[] {"ScreenName", "State", "Mode", "UserId", "UAN"}) interaction.addProperty(field, r.param(field));
            interactions.add(interaction);
            return interaction;
        });
        homeRoutes();
        IdentityRoutes.register(this);
        ProfileRoutes.register(this);
        BillingRoutes.register(this);
        PaymentRoutes.register(this);
        ArrangementRoutes.register(this);
        UsageRoutes.register(this);
        PricingRoutes.register(this);
        OutageRoutes.register(this);
        ServiceRoutes.register(this);
        RequestRoutes.register(this);
        AccountRoutes.register(this);
        PreferenceRoutes.register(this);
        MessageRoutes.register(this);
        SupportRoutes.register(this);
    }

    /** Adds an area's route whose answer is sent as the whole body. */
    void bareRoute(String key, Route route) {
        route(key, route);
        bare.add(key);
    }

    /** Adds an area's route; one key has one route. */
    void route(String key, Route route) {
        if (routes.putIfAbsent(key, route) != null) throw new IllegalStateException("Two routes for " + key);
    }

    // ---- home: the account's dashboard and the user's notifications ----

    private void homeRoutes() {
        routes.put("Account/UserDashboard", r -> {
            JsonObject account = findAccount(r.param("CANumber"));
            if (account == null) throw new Failure("No such account: " + r.param("CANumber"));
            JsonObject main = account.getAsJsonObject("Bill").deepCopy();
            main.add("CurrentBalance", main.get("TotalBalance"));
            JsonObject data = new JsonObject();
            data.add("mainModel", main);
            data.add("lstdynamicMessage", new JsonArray());
            data.add("lstrighTrailMessage", PricingRoutes.trailMessages(this, account));
            data.add("lstglobalMessage", new JsonArray());
            JsonObject tile = new JsonObject();
            tile.add("Amount", main.get("TotalBalance"));
            boolean pastDue = Double.parseDouble(main.get("PastDue").getAsString()) > 0;
            tile.addProperty("IsPastDueLogo", pastDue);
            tile.addProperty("IsAutoPayLogo", main.get("IsAutoPay").getAsString().equals("true"));
            tile.addProperty("IsScheduledPayLink", false);
            tile.addProperty("DashboardMessage", pastDue
                    ? "$" + main.get("PastDue").getAsString() + " is past due."
                    : "Due by " + main.get("DueDate").getAsString());
            data.add("dashboardTileDetail", tile);
            return data;
        });
        routes.put("Account/GetAccountProfile", this::profile);
        routes.put("Account/UserNotification", r -> {
            JsonArray notifications = new JsonArray();
            // The app sends the utility account number as CANumber: match the notifications through its account.
            JsonObject account = findAccount(r.param("CANumber"));
            if (account == null) throw new Failure("No such account: " + r.param("CANumber"));
            for (JsonElement n : state.getAsJsonArray("notifications")) {
                JsonObject item = n.getAsJsonObject();
                if (item.get("AccountNumber").getAsString().equals(account.get("AccountNumber").getAsString())) notifications.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("ObjAppNotification", notifications);
            data.addProperty("TotalNotification", notifications.size());
            // The account's open service request ("notificationServiceRequests", keyed by account number), as the JSON text the app parses.
            JsonElement request = state.has("notificationServiceRequests") ? state.getAsJsonObject("notificationServiceRequests").get(account.get("AccountNumber").getAsString()) : null;
            if (request != null) data.addProperty("ObjServiceRequest", request.toString());
            return data;
        });
    }

    /** The signed-in user's profile (by user id, or by the session token the app may send instead). */
    private JsonElement profile(Request r) throws Failure {
        JsonObject user = null;
        for (JsonElement u : state.getAsJsonArray("users")) {
            JsonObject candidate = u.getAsJsonObject();
            String id = r.param("UserID");
            if (candidate.get("UserID").getAsString().equals(id)
                    || (candidate.has("SessionToken") && candidate.get("SessionToken").getAsString().equals(id))) user = candidate;
        }
        if (user == null) throw new Failure("No such user.");
        JsonObject profile = new JsonObject();
        profile.add("FullName", user.get("Name"));
        profile.add("UserName", user.get("UserName"));
        profile.add("MobilePhone", user.get("PrimeryContactNumber"));
        profile.add("EmailID", user.get("EmailID"));
        for (String field : new String[] {"HomePhone", "WorkPhone", "AlternateEmailID", "SecurityQuestionId"})
            if (user.has(field)) profile.add(field, user.get(field));
        profile.addProperty("TwoStepFlag", user.get("IsTFAEnabled").getAsString().equals("true") ? "1" : "0");
        JsonObject data = new JsonObject();
        data.add("AccountProfile", profile);
        return data;
    }

    /** The account with this account number (or utility account number), in any user's accounts. */
    JsonObject findAccount(String number) {
        for (JsonElement user : state.getAsJsonArray("users"))
            for (JsonElement a : user.getAsJsonObject().getAsJsonArray("Accounts")) {
                JsonObject account = a.getAsJsonObject();
                if (account.get("AccountNumber").getAsString().equals(number)
                        || account.get("UtilityAccountNumber").getAsString().equals(number)) return account;
            }
        return null;
    }

    /**
     * The account's entry in one area's part of the state (keyed by account number, as seed/*.json gives it); an
     * account that the area's seed leaves out gets what [empty] builds, the area's answer for an account with no data
     * yet, kept from then on as the seeded entries are.
     */
    JsonElement accountData(String area, JsonObject account, Supplier<JsonElement> empty) {
        if (!state.has(area)) state.add(area, new JsonObject());
        JsonObject all = state.getAsJsonObject(area);
        String number = account.get("AccountNumber").getAsString();
        if (!all.has(number)) all.add(number, empty.get());
        return all.get(number);
    }

    /** The user's account rows, each with the user's fields and one new session token. */
    private JsonElement signIn(Request r) throws Failure {
        JsonObject user = findUser(r.param("UserId"));
        if (user == null || !user.get("Password").getAsString().equals(r.param("password")))
            throw new Failure("The user name or password you entered is incorrect.");
        String token = UUID.randomUUID().toString();
        user.addProperty("SessionToken", token);
        JsonArray rows = new JsonArray();
        for (JsonElement account : user.getAsJsonArray("Accounts")) {
            JsonObject row = account.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> field : user.entrySet())
                if (!field.getKey().equals("Accounts") && !field.getKey().equals("Password")) row.add(field.getKey(), field.getValue());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("Table", rows);
        return data;
    }

    JsonObject findUser(String userName) {
        for (JsonElement user : state.getAsJsonArray("users"))
            if (user.getAsJsonObject().get("UserName").getAsString().equalsIgnoreCase(userName)) return user.getAsJsonObject();
        return null;
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    static JsonPrimitive text(String value) {
        return new JsonPrimitive(value);
    }
}

// Stand-in for the platform's servers that can't be had here: the login services (/isupm/..., /api/...), the
// portal's business service (/istraw/...), the video, resource, event and log services that the core
// client's service look-ups point at (/<service>/...), and the storage nodes (plain HTTP). One server
// on 127.0.0.1 at free ports, HTTPS (own certificate for 127.0.0.1, signed by a CA that the run
// trusts, see Trust) plus a plain-HTTP port, both answering from the same routes and state. It hands
// the HTTP work to OkHttp's MockWebServer (a Dispatcher) and okhttp-tls.
//
// What it works on comes from an input file (JSON), kept in memory and changed by requests. The
// routes come from the Api classes of this package (LoginApi, StartApi, ...): each one registers
// method + path with route(); a class named stubs.server.*Api is found and registered on its own.
// Handlers run one at a time (the server's lock). A request without a live token is refused with
// 401 by Call.user(); the token is the CTGT that the login hands out. -Dstubs.server.log=true prints
// each request; a request without a route is always printed (404/405).
//
// Outside names that the code calls at fixed addresses (the log service https://logs.example, the
// update check https://www.appupdate.example) are served too: a third port takes HTTPS through a
// tunnel (CONNECT), and start() sets the run's proxy setting (https.proxyHost/https.proxyPort) to it;
// loopback addresses stay direct (the JVM's default http.nonProxyHosts), other names fail the
// certificate check as an unknown host would.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class StubServer {

    /** One endpoint: answers a request. Throw {@link Refusal} to answer with its reply. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** The Api classes tried when the package folder can't be listed (classes in a jar). */
    private static final String[] KNOWN_APIS = {"LoginApi", "StartApi", "PortalApi", "VideoApi", "VmsApi",
            "LogApi", "ElsApi", "VmsLogicApi", "AppUpdateApi"};

    public static final String HOST = "127.0.0.1";
    /** The outside name this server stands in for (the log service), reached through its tunnel. */
    private static final String LOG_SERVICE_HOST = "logs.example";
    /** The outside name of the app's update check, reached through the same tunnel. */
    private static final String APP_UPDATE_HOST = "www.appupdate.example";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** MockWebServer logs every request at INFO; kept here so that the quieter level stays. */
    private static final java.util.logging.Logger MOCK_LOG = quiet(MockWebServer.class.getName());

    private static java.util.logging.Logger quiet(String name) {
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(name);
        logger.setLevel(java.util.logging.Level.WARNING);
        return logger;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final MockWebServer https = new MockWebServer();
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    private final HeldCertificate ca;
    private final List<Route> routes = new ArrayList<>();
    private final Map<Class<?>, Api> apis = new LinkedHashMap<>();
    /** Session tokens (what the client sends as "token" / "Token") to the key of their user. */
    private final Map<String, String> sessions = new HashMap<>();
    private final boolean log = Boolean.getBoolean("stubs.server.log");

    private StubServer(JsonObject data) {
        this.data = data;
        this.ca = certificateAuthority();
    }

    /** Reads the input file, registers every Api of this package and starts listening. */
    public static StubServer start(File input) throws IOException {
        return start(input, 0);
    }

    /** As {@link #start(File)}, its HTTPS port given (0: a free one): a restart at the address the app keeps. */
    public static StubServer start(File input, int port) throws IOException {
        JsonElement root;
        try (Reader reader = new InputStreamReader(Files.newInputStream(input.toPath()), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        }
        if (!root.isJsonObject()) {
            throw new IOException(input + ": the input must be a JSON object");
        }
        StubServer server = new StubServer(root.getAsJsonObject());
        for (Api api : findApis()) {
            server.register(api);
        }
        server.listen(port);
        System.setProperty("https.proxyHost", HOST);
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        return server;
    }

    /** Registers the routes of an Api that is not found on its own (e.g. one a test writes). */
    public synchronized void register(Api api) {
        apis.put(api.getClass(), api);
        api.register(this);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Api> T api(Class<T> type) {
        return (T) apis.get(type);
    }

    private void listen(int port) throws IOException {
        HeldCertificate leaf = new HeldCertificate.Builder()
                .commonName(HOST)
                .addSubjectAlternativeName(HOST)
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName(LOG_SERVICE_HOST)
                .addSubjectAlternativeName(APP_UPDATE_HOST)
                .signedBy(ca)
                .duration(30, TimeUnit.DAYS)
                .build();
        HandshakeCertificates certificates = new HandshakeCertificates.Builder()
                .heldCertificate(leaf, ca.certificate())
                .build();
        https.useHttps(certificates.sslSocketFactory(), false);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.this.dispatch(request);
            }
        };
        https.setDispatcher(dispatcher);
        http.setDispatcher(dispatcher);
        tunnel.useHttps(certificates.sslSocketFactory(), true);
        tunnel.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "CONNECT".equals(request.getMethod())
                        ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                        : StubServer.this.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                // each connection starts with the client's CONNECT, then TLS
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        InetAddress address = InetAddress.getByName(HOST);
        if (port == 0) {
            // a port named to the server reuses its address, so that a restart can take it again
            try (ServerSocket free = new ServerSocket(0, 1, address)) {
                port = free.getLocalPort();
            }
        }
        https.start(address, port);
        http.start(address, 0);
        tunnel.start(address, 0);
    }

    public void stop() throws IOException {
        try {
            https.shutdown();
            tunnel.shutdown();
        } finally {
            http.shutdown();
        }
    }

    // ---------------------------------------------------------------- addresses

    /** The HTTPS port: what the login form's port field gets. */
    public int port() {
        return https.getPort();
    }

    /** The plain-HTTP port (storage nodes and other plain-HTTP services). */
    public int httpPort() {
        return http.getPort();
    }

    /** The tunnel port (CONNECT, then HTTPS) for the outside names: the run's proxy port. */
    public int tunnelPort() {
        return tunnel.getPort();
    }

    /** "https://127.0.0.1:port" + path. */
    public String url(String path) {
        return "https://" + HOST + ":" + port() + path;
    }

    /** "http://127.0.0.1:httpPort" + path. */
    public String httpUrl(String path) {
        return "http://" + HOST + ":" + httpPort() + path;
    }

    /** The CA that signs the server's certificate: the certificate a phone would install. */
    public X509Certificate caCertificate() {
        return ca.certificate();
    }

    /** The CA of every server of this JVM, known before any server starts. */
    public static X509Certificate authority() {
        return certificateAuthority().certificate();
    }

    // ---------------------------------------------------------------- routes

    /**
     * Adds an endpoint. path is absolute ("/istraw/v2/phone/{alarmId}/sign"); a {name} segment takes
     * any one segment, read with {@link Call#path(String)}. Where several routes match, the one with
     * more literal segments wins ("/istraw/v2/phone/title" before "/istraw/v2/phone/{alarmId}").
     */
    public synchronized void route(String method, String path, Handler handler) {
        Route route = new Route(method.toUpperCase(), segments(path), handler);
        for (Route r : routes) {
            if (r.method.equals(route.method) && Arrays.equals(r.segments, route.segments)) {
                System.err.println("[stub server] route " + method + " " + path + " registered twice; the first one stays");
                return;
            }
        }
        routes.add(route);
    }

    private static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    private synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String method = request.getMethod();
        // a POST with ?_method=PUT (or DELETE) stands for that method
        String override = url == null ? null : url.queryParameter("_method");
        if (override != null && !override.isEmpty()) {
            method = override.toUpperCase();
        }
        if (log) {
            System.err.println("[stub server] " + method + " " + request.getPath());
        }
        if (url == null) {
            return Reply.status(400, "no request url").toResponse(gson);
        }
        List<String> segs = new ArrayList<>();
        for (String s : url.pathSegments()) {
            if (!s.isEmpty()) {
                segs.add(s.trim());
            }
        }
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> params = r.match(segs);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(method)) {
                continue;
            }
            if (best == null || r.literals > best.literals) {
                best = r;
                bestParams = params;
            }
        }
        if (best == null) {
            System.err.println("[stub server] no route for " + method + " " + request.getPath());
            return Reply.status(pathKnown ? 405 : 404, "no route for " + method + " " + url.encodedPath())
                    .toResponse(gson);
        }
        Call call = new Call(this, request, url, method, bestParams);
        try {
            Reply reply = best.handler.handle(call);
            return (reply == null ? Reply.ok(null) : reply).toResponse(gson);
        } catch (Refusal refusal) {
            return refusal.reply.toResponse(gson);
        } catch (Exception | AssertionError e) {
            System.err.println("[stub server] " + method + " " + request.getPath() + " failed:");
            e.printStackTrace();
            return Reply.status(500, String.valueOf(e)).toResponse(gson);
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final int literals;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
            int n = 0;
            for (String s : segments) {
                if (!isParam(s)) {
                    n++;
                }
            }
            this.literals = n;
        }

        static boolean isParam(String s) {
            return s.startsWith("{") && s.endsWith("}");
        }

        Map<String, String> match(List<String> path) {
            if (path.size() != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (isParam(s)) {
                    params.put(s.substring(1, s.length() - 1), path.get(i));
                } else if (!s.equals(path.get(i))) {
                    return null;
                }
            }
            return params;
        }
    }

    // ---------------------------------------------------------------- data

    public Gson gson() {
        return gson;
    }

    /** The whole input, as changed by the requests so far. Change it under synchronized (server). */
    public JsonObject data() {
        return data;
    }

    /** A top-level array of the input ("users", "alarms", ...); an empty one is added if missing. */
    public synchronized JsonArray list(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray array = new JsonArray();
            data.add(name, array);
            return array;
        }
        return e.getAsJsonArray();
    }

    /** A top-level object of the input ("platform", ...); an empty one is added if missing. */
    public synchronized JsonObject object(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject object = new JsonObject();
            data.add(name, object);
            return object;
        }
        return e.getAsJsonObject();
    }

    /** The platform settings of the input ("platform": {...}). */
    public JsonObject platform() {
        return object("platform");
    }

    /** The first element of list whose field equals value (as text); null if none. */
    public synchronized JsonObject find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(list)) {
            if (e.isJsonObject() && value.equals(text(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose userName or userId is nameOrId; null if none. */
    public synchronized JsonObject user(String nameOrId) {
        JsonObject user = find("users", "userName", nameOrId);
        return user != null ? user : find("users", "userId", nameOrId);
    }

    /** The id of a user: userId, or its userName where the input gives no userId. */
    public static String userId(JsonObject user) {
        String id = text(user, "userId");
        return id != null ? id : text(user, "userName");
    }

    /** A field as text (numbers and booleans too); null if missing or null. */
    public static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int integer(JsonObject o, String field, int fallback) {
        String s = text(o, field);
        try {
            return s == null || s.isEmpty() ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean bool(JsonObject o, String field) {
        String s = text(o, field);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** Milliseconds of an ISO 8601 time with offset ("+08:00" or "+0800"); 0 when missing or unreadable. */
    public static long time(String iso) {
        java.time.OffsetDateTime time = offsetTime(iso);
        return time == null ? 0 : time.toInstant().toEpochMilli();
    }

    /** An ISO 8601 time with offset ("+08:00" or "+0800"); null when missing or unreadable. */
    public static java.time.OffsetDateTime offsetTime(String iso) {
        if (iso == null || iso.isEmpty()) {
            return null;
        }
        try {
            return java.time.OffsetDateTime.parse(iso);
        } catch (RuntimeException e) {
            try {
                return java.time.OffsetDateTime.parse(iso, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]xx"));
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    /** A new random id (32 hex digits). */
    public static String newId() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    public static SecureRandom random() {
        return RANDOM;
    }

    // ---------------------------------------------------------------- sessions

    /** Opens a session for a user; the token is what the login hands out (the client's CTGT). */
    public synchronized String openSession(JsonObject user) {
        String token = newId();
        sessions.put(token, userId(user));
        return token;
    }

    /** The user of a live session; null for a missing, unknown or closed token. */
    public synchronized JsonObject sessionUser(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : user(id);
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    /** Ends every session of a user (e.g. after a password change). */
    public synchronized void closeSessions(JsonObject user) {
        sessions.values().removeAll(Collections.singleton(userId(user)));
    }

    // ---------------------------------------------------------------- requests and replies

    /** A request as a handler sees it. */
    public static final class Call {
        private final StubServer server;
        private final RecordedRequest request;
        private final HttpUrl url;
        private final String method;
        private final Map<String, String> pathParams;
        private String body;
        private JsonObject json;

        Call(StubServer server, RecordedRequest request, HttpUrl url, String method, Map<String, String> pathParams) {
            this.server = server;
            this.request = request;
            this.url = url;
            this.method = method;
            this.pathParams = pathParams;
        }

        public StubServer server() {
            return server;
        }

        public RecordedRequest request() {
            return request;
        }

        public HttpUrl url() {
            return url;
        }

        public String method() {
            return method;
        }

        /** A {name} segment of the route. */
        public String path(String name) {
            return pathParams.get(name);
        }

        public String query(String name) {
            return url.queryParameter(name);
        }

        public int queryInt(String name, int fallback) {
            try {
                String s = query(name);
                return s == null || s.isEmpty() ? fallback : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return request.getHeader(name);
        }

        /** The body as text (read once). */
        public String body() {
            if (body == null) {
                body = request.getBody().clone().readUtf8();
            }
            return body;
        }

        /** The body as a JSON object; refused with 400 when it is not one. An empty body is {}. */
        public JsonObject json() {
            if (json == null) {
                String text = body().trim();
                if (text.isEmpty()) {
                    json = new JsonObject();
                } else {
                    try {
                        JsonElement e = JsonParser.parseString(text);
                        if (!e.isJsonObject()) {
                            throw new Refusal(Reply.status(400, "body is not a JSON object"));
                        }
                        json = e.getAsJsonObject();
                    } catch (com.google.gson.JsonParseException e) {
                        throw new Refusal(Reply.status(400, "body is not JSON: " + e.getMessage()));
                    }
                }
            }
            return json;
        }

        /** The session token the request carries (header "token", any case); null if none. */
        public String token() {
            String token = header("token");
            return token == null || token.isEmpty() ? null : token;
        }

        /** The signed-in user of the request; refused with 401 when the token is missing or not live. */
        public JsonObject user() {
            JsonObject user = server.sessionUser(token());
            if (user == null) {
                throw new Refusal(Reply.status(401, token() == null ? "token missing" : "token invalid or expired"));
            }
            return user;
        }
    }

    /** An answer. ok/fail give the {code, msg, data} envelope that all the app's beans read. */
    public static final class Reply {
        private final int status;
        private final String contentType;
        private final Object json;
        private final byte[] bytes;

        private Reply(int status, String contentType, Object json, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.json = json;
            this.bytes = bytes;
        }

        /** {code:"0", msg:"success", data}. */
        public static Reply ok(Object data) {
            return envelope(200, "0", "success", data);
        }

        /** {code, msg, data:null} with HTTP 200: a refusal the client reads from the code. */
        public static Reply fail(String code, String msg) {
            return envelope(200, code, msg, null);
        }

        public static Reply fail(String code, String msg, Object data) {
            return envelope(200, code, msg, data);
        }

        /** An HTTP error status with {code:"<status>", msg} as body. */
        public static Reply status(int status, String msg) {
            return envelope(status, String.valueOf(status), msg, null);
        }

        /** Any JSON value without envelope. */
        public static Reply json(Object value) {
            return new Reply(200, "application/json;charset=utf-8", value, null);
        }

        public static Reply bytes(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, null, body);
        }

        public static Reply text(int status, String contentType, String body) {
            return new Reply(status, contentType, null, body.getBytes(StandardCharsets.UTF_8));
        }

        private static Reply envelope(int status, String code, String msg, Object data) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", code);
            body.put("msg", msg);
            body.put("data", data);
            return new Reply(status, "application/json;charset=utf-8", body, null);
        }

        MockResponse toResponse(Gson gson) {
            MockResponse response = new MockResponse().setResponseCode(status);
            if (contentType != null) {
                response.setHeader("Content-Type", contentType);
            }
            if (bytes != null) {
                response.setBody(new Buffer().write(bytes));
            } else {
                response.setBody(gson.toJson(json));
            }
            return response;
        }
    }

    /** Thrown by a handler (or by Call.user/json) to answer at once with a reply. */
    public static final class Refusal extends RuntimeException {
        final Reply reply;

        public Refusal(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    // ---------------------------------------------------------------- Api discovery

    private static List<Api> findApis() {
        List<String> names = new ArrayList<>();
        URL here = StubServer.class.getResource("StubServer.class");
        if (here != null && "file".equals(here.getProtocol())) {
            try {
                String[] files = new File(here.toURI()).getParentFile().list();
                if (files != null) {
                    for (String f : files) {
                        if (f.endsWith("Api.class") && !f.contains("$")) {
                            names.add(f.substring(0, f.length() - ".class".length()));
                        }
                    }
                }
            } catch (java.net.URISyntaxException | IllegalArgumentException ignored) {
                // listed below from the known names
            }
        }
        if (names.isEmpty()) {
            names.addAll(Arrays.asList(KNOWN_APIS));
        }
        Collections.sort(names);
        List<Api> apis = new ArrayList<>();
        for (String name : names) {
            Class<?> type;
            try {
                type = Class.forName(StubServer.class.getPackage().getName() + "." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!Api.class.isAssignableFrom(type) || type.isInterface()) {
                continue;
            }
            try {
                apis.add((Api) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type, e);
            }
        }
        return apis;
    }

    // ---------------------------------------------------------------- certificate authority

    private static final String CA_PROPERTY = "stubs.server.ca";

    /**
     * One CA per JVM, whatever class loader loads this class (each Robolectric sandbox has its own):
     * kept as text in a system property, so that a trust store written once trusts every server.
     */
    private static HeldCertificate certificateAuthority() {
        synchronized (System.class) {
            String saved = System.getProperty(CA_PROPERTY);
            if (saved != null) {
                try {
                    String[] p = saved.split(":");
                    KeyFactory kf = KeyFactory.getInstance(p[0]);
                    PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(p[1])));
                    PrivateKey priv = kf.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(p[2])));
                    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(p[3])));
                    return new HeldCertificate(new KeyPair(pub, priv), cert);
                } catch (Exception e) {
                    throw new IllegalStateException("unreadable " + CA_PROPERTY, e);
                }
            }
            HeldCertificate ca = new HeldCertificate.Builder()
                    .certificateAuthority(0)
                    .commonName("Stand-in platform CA")
                    .duration(365, TimeUnit.DAYS)
                    .build();
            try {
                Base64.Encoder b64 = Base64.getEncoder();
                System.setProperty(CA_PROPERTY, ca.keyPair().getPublic().getAlgorithm()
                        + ":" + b64.encodeToString(ca.keyPair().getPublic().getEncoded())
                        + ":" + b64.encodeToString(ca.keyPair().getPrivate().getEncoded())
                        + ":" + b64.encodeToString(ca.certificate().getEncoded()));
            } catch (java.security.cert.CertificateEncodingException e) {
                throw new IllegalStateException(e);
            }
            return ca;
        }
    }
}

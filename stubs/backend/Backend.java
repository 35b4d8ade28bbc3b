package backend;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Stand-in for the app's backend, on this machine. It is not compiled into the app: the tests and
 * the start (src/test) run it in the app's JVM.
 *
 * <p>One MockWebServer on loopback is the HTTPS proxy the app reaches through {@code https.proxyHost}:
 * it answers each {@code CONNECT host:443}, speaks TLS as that host with a certificate of the
 * stand-in's authority (stubs/backend/ca.p12, pinned by the string resource {@code ca_five}), and hands
 * each request to the route registered for its host, method and path. {@code /socket.io/} requests
 * on the bot and coach hosts go on to a netty-socketio server of that host (polling only).
 *
 * <p>Routes are registered by the area classes ({@link AccountRoutes} and the others); their answers
 * are computed from the request, the user known by the token header and the content in
 * stubs/backend/data.json ({@link Store}).
 */
public final class Backend {
    public static final String API = "api.app.example";
    public static final String BOT = "bot.service.example";
    public static final String COACH = "api.coach.example";
    public static final String CDN = "cdn.app.example";
    public static final String CONTENT = "content.app.example";
    private static final String[] NAMES = {"*.app.example", "*.service.example", "*.coach.example",
            "*.chat.example", "*.coach.app.example", "*.web.service.example", "app.example"};
    private static final String STORE_PASSWORD = "standin";
    private static final Gson GSON = new Gson();
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static Backend running;
    private static HeldCertificate authority;

    /** What a route answers: a Gson tree, a String of JSON, any object Gson writes, or a MockResponse. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    public final Store store;
    public final SocketIOServer botSocket;
    public final SocketIOServer coachSocket;
    private final MockWebServer front = new MockWebServer();
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, Integer> socketPorts = new LinkedHashMap<>();
    private final OkHttpClient forward = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY)
            .readTimeout(90, TimeUnit.SECONDS).build();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastAnswer;
    private final AtomicInteger tunnels = new AtomicInteger();
    private volatile long lastTunnel;

    private Backend() {
        store = new Store();
        botSocket = socketServer(BOT);
        coachSocket = socketServer(COACH);
        AccountRoutes.register(this);
        OnboardingRoutes.register(this);
        HomeRoutes.register(this);
        PlanRoutes.register(this);
        ChatRoutes.register(this);
        ToolRoutes.register(this);
        CoachRoutes.register(this);
        SettingsRoutes.register(this);
    }

    /**
     * Host side, before the application is created: the stand-in's authority joins the trust store,
     * netty is loaded (it reads java.vm.name once), then Retrofit and OkHttp are told they run on
     * Android, as on a device, so that callbacks come on the main looper.
     */
    public static synchronized void prepareHost() {
        try {
            authority();
            File trust = File.createTempFile("standin-trust", ".p12");
            trust.deleteOnExit();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("standin-ca", authority.certificate());
            try (FileOutputStream out = new FileOutputStream(trust)) {
                store.store(out, STORE_PASSWORD.toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            io.netty.util.internal.PlatformDependent.isAndroid();
            // bindService creates the app's own service and hands back its binder, as on a device.
            System.setProperty("robolectric.bindRealServices", "true");
            System.setProperty("java.vm.name", "Dalvik");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static HeldCertificate authority() throws Exception {
        if (authority == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(Store.file("ca.p12"))) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            X509Certificate certificate = (X509Certificate) keys.getCertificate("ca");
            PrivateKey key = (PrivateKey) keys.getKey("ca", STORE_PASSWORD.toCharArray());
            authority = new HeldCertificate(new KeyPair(certificate.getPublicKey(), key), certificate);
        }
        return authority;
    }

    /** Starts a fresh stand-in (an earlier one stops) and points the app's HTTPS at it. */
    public static synchronized Backend start() {
        if (running != null) running.stop();
        try {
            Backend backend = new Backend();
            backend.listen();
            running = backend;
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Backend get() {
        return running;
    }

    private void listen() throws Exception {
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(authority())
                .commonName("Backend stand-in").ecdsa256();
        for (String name : NAMES) leaf.addSubjectAlternativeName(name);
        HandshakeCertificates tls = new HandshakeCertificates.Builder()
                .heldCertificate(leaf.build(), authority().certificate()).build();
        front.useHttps(tls.sslSocketFactory(), true);
        front.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        front.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.this.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        front.start(0);
        botSocket.start();
        coachSocket.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(front.getPort()));
    }

    public synchronized void stop() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        try {
            front.shutdown();
        } catch (Exception ignored) {
            // Already closed.
        }
        botSocket.stop();
        coachSocket.stop();
        if (running == this) running = null;
    }

    private SocketIOServer socketServer(String host) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(freePort());
        config.setTransports(Transport.POLLING);
        // The client pings at this interval and each pong ends its long poll: a poll left open
        // longer than the app's 10 s read timeout drops the socket, and a packet on its way with it.
        config.setPingInterval(5000);
        config.setAuthorizationListener(data -> store.userByToken(host,
                bearer(data.getHttpHeaders().get("authorization"))) != null);
        socketPorts.put(host, config.getPort());
        return new SocketIOServer(config);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a route. The path may hold {name} parts, read back with Call.param(name). */
    public void on(String host, String method, String path, Route route) {
        StringBuilder regex = new StringBuilder();
        List<String> names = new ArrayList<>();
        Matcher part = Pattern.compile("\\{(\\w+)}").matcher(path);
        int at = 0;
        while (part.find()) {
            regex.append(Pattern.quote(path.substring(at, part.start()))).append("(.+)");
            names.add(part.group(1));
            at = part.end();
        }
        regex.append(Pattern.quote(path.substring(at)));
        routes.add(new Object[]{host, method, Pattern.compile(regex.toString()), names, route});
    }

    /** Adds a listener for a socket.io event of the app (its data as a Gson tree, null for none). */
    public void onEvent(SocketIOServer server, String event, SocketRoute route) {
        server.addEventListener(event, Object.class, (DataListener<Object>) (client, data, ack) -> {
            JsonElement tree = data == null ? null : JsonParser.parseString(MAPPER.writeValueAsString(data));
            Object reply = route.answer(client, userOf(client), tree);
            if (ack.isAckRequested()) {
                if (reply == null) ack.sendAckData();
                else ack.sendAckData(node(reply));
            }
        });
    }

    /** A socket.io event handler; what it returns is the ack's data (null for an empty ack). */
    public interface SocketRoute {
        Object answer(SocketIOClient client, Store.User user, JsonElement data) throws Exception;
    }

    /** The user whose token the socket connected with. */
    public Store.User userOf(SocketIOClient client) {
        int port = client.getHandshakeData().getLocal().getPort();
        String host = port == socketPorts.get(BOT) ? BOT : COACH;
        return store.userByToken(host, bearer(client.getHandshakeData().getHttpHeaders().get("authorization")));
    }

    /** Sends an event to a connected socket, its data written from a Gson tree or any object Gson writes. */
    public static void send(SocketIOClient client, String event, Object data) {
        client.sendEvent(event, node(data));
    }

    static JsonNode node(Object value) {
        try {
            String json = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
            return MAPPER.readTree(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String bearer(String header) {
        if (header == null) return null;
        return header.startsWith("Bearer ") ? header.substring(7) : header;
    }

    /**
     * True while no request of the app (socket.io long polls aside) is open or on its way through a
     * new tunnel (for up to 3 s), and none was answered for 200 ms.
     */
    public boolean quiet() {
        long now = System.currentTimeMillis();
        return inFlight.get() == 0 && now - lastAnswer > 200 && (tunnels.get() <= 0 || now - lastTunnel > 3000);
    }

    private MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            // The tunnel's first request is on its way (a fresh TLS connection takes a while).
            tunnels.incrementAndGet();
            lastTunnel = System.currentTimeMillis();
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        if (request.getSequenceNumber() == 1) tunnels.decrementAndGet();
        String host = request.getHeader("Host");
        if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
        HttpUrl url = HttpUrl.get("https://" + host + request.getPath());
        if (url.encodedPath().startsWith("/socket.io/") && socketPorts.containsKey(host)) {
            // A socket.io handshake or a packet the app sends is awaited like a request; a long poll is not.
            boolean awaited = "POST".equals(request.getMethod()) || url.queryParameter("sid") == null;
            if (awaited) inFlight.incrementAndGet();
            try {
                return forward(request, socketPorts.get(host));
            } finally {
                lastAnswer = System.currentTimeMillis();
                if (awaited) inFlight.decrementAndGet();
            }
        }
        inFlight.incrementAndGet();
        MockResponse response;
        try {
            response = answer(request, host, url);
        } catch (Exception e) {
            e.printStackTrace();
            response = json(500, "{\"message\":\"" + e + "\"}");
        } finally {
            lastAnswer = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
        System.out.println("[backend] " + request.getMethod() + " " + host + url.encodedPath()
                + " -> " + response.getStatus().replace("HTTP/1.1 ", ""));
        return response;
    }

    private MockResponse answer(RecordedRequest request, String host, HttpUrl url) throws Exception {
        for (Object[] route : routes) {
            if (!route[0].equals(host) || !route[1].equals(request.getMethod())) continue;
            Matcher matcher = ((Pattern) route[2]).matcher(url.encodedPath());
            if (!matcher.matches()) continue;
            @SuppressWarnings("unchecked")
            List<String> names = (List<String>) route[3];
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < names.size(); i++) params.put(names.get(i), matcher.group(i + 1));
            Call call = new Call(this, host, request, url, params);
            Object result = ((Route) route[4]).answer(call);
            if (result instanceof MockResponse) return (MockResponse) result;
            return json(200, result instanceof String ? (String) result : GSON.toJson(result));
        }
        return json(404, "{\"message\":\"no such route\"}");
    }

    public static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** An error answer with a message, as the app's ResponseModel reads it. */
    public static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("status", code);
        return json(code, body.toString());
    }

    private MockResponse forward(RecordedRequest request, int port) {
        try {
            Headers.Builder headers = new Headers.Builder();
            for (String name : request.getHeaders().names()) {
                if (name.equalsIgnoreCase("Host") || name.equalsIgnoreCase("Content-Length")
                        || name.equalsIgnoreCase("Connection") || name.equalsIgnoreCase("Accept-Encoding")) continue;
                for (String value : request.getHeaders().values(name)) headers.add(name, value);
            }
            RequestBody body = null;
            if (!"GET".equals(request.getMethod())) {
                String type = request.getHeader("Content-Type");
                body = RequestBody.create(type == null ? null : MediaType.parse(type), request.getBody().readByteArray());
            }
            Request out = new Request.Builder().url("http://127.0.0.1:" + port + request.getPath())
                    .headers(headers.build()).method(request.getMethod(), body).build();
            try (Response response = forward.newCall(out).execute()) {
                MockResponse answer = new MockResponse().setResponseCode(response.code())
                        .setBody(new Buffer().write(response.body().bytes()));
                for (String name : new String[]{"Content-Type", "Set-Cookie"}) {
                    for (String value : response.headers(name)) answer.addHeader(name, value);
                }
                return answer;
            }
        } catch (Exception e) {
            return json(502, "{\"message\":\"socket.io server unreachable\"}");
        }
    }

    /** One request to a route: its host, path parameters, query, JSON body and the user of its token. */
    public static final class Call {
        public final Backend backend;
        public final String host;
        public final RecordedRequest request;
        public final HttpUrl url;
        private final Map<String, String> params;
        private final String body;

        Call(Backend backend, String host, RecordedRequest request, HttpUrl url, Map<String, String> params) {
            this.backend = backend;
            this.host = host;
            this.request = request;
            this.url = url;
            this.params = params;
            this.body = request.getBody().readString(StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return url.queryParameter(name);
        }

        public String token() {
            return bearer(request.getHeader("Authorization"));
        }

        /** The user known by the request's token, or null. */
        public Store.User user() {
            return backend.store.userByToken(host, token());
        }

        /** The JSON body as an object (empty when there is none or it is not an object). */
        public JsonObject json() {
            try {
                JsonElement tree = JsonParser.parseString(body);
                return tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }

        public JsonElement jsonTree() {
            return body.isEmpty() ? null : JsonParser.parseString(body);
        }

        public String body() {
            return body;
        }
    }
}

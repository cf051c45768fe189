// Shop server stand-in: the backend the app calls, as its own process on 127.0.0.1 ports 80 (http) and 443 (https).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Decodes the app's requests (form field {@code key}, or plain form fields for the secondary client),
 * runs the endpoint on the {@link Store} and answers in the envelope the app reads.
 * Args: none. System properties: {@code shopserver.data} (seed file, default stubs/server/catalogue.json),
 * {@code shopserver.keystore} (default stubs/server.p12, password changeit), {@code shopserver.exitWithParent}
 * (end when stdin closes, i.e. when the launching JVM is gone).
 */
public class ShopServer {

    static final int HTTP_PORT = 80;
    static final int HTTPS_PORT = 443;
    /** Path the launcher asks to know the ports are held by this server. */
    static final String PING_PATH = "shopserver/ping";

    /** One endpoint: reads the call, changes the store, returns the data of a status-200 answer or throws {@link Failure}. */
    interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A business failure: the envelope carries this status and the msg the app shows. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A status-200 answer with data {} and a msg the app shows. */
    static class Message {
        final String msg;

        Message(String msg) {
            this.msg = msg;
        }
    }

    /** A raw (non-envelope) answer, e.g. an image. */
    static class Raw {
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request as the endpoints see it. */
    static class Call {
        final Store store;
        final String path;
        final Map<String, String> params;
        final HttpExchange exchange;

        Call(Store store, String path, Map<String, String> params, HttpExchange exchange) {
            this.store = store;
            this.path = path;
            this.params = params;
            this.exchange = exchange;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /** The user of the call's session_id, or null. */
        Store.User user() {
            String mobile = store.sessions.get(param("session_id"));
            return mobile == null ? null : store.users.get(mobile);
        }

        /** The user of the call's session_id; status 99 (the app's "login expired") without one. */
        Store.User requireUser() {
            Store.User user = user();
            if (user == null) {
                throw new Failure(99, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    static PrintStream log;

    final Store store;
    final Map<String, Endpoint> endpoints = new HashMap<>();

    ShopServer(Store store) {
        this.store = store;
        UserEndpoints.register(this);
        HomeEndpoints.register(this);
        OrderEndpoints.register(this);
        CartEndpoints.register(this);
        PaymentEndpoints.register(this);
        TaskEndpoints.register(this);
        OrderListEndpoints.register(this);
        CatalogueEndpoints.register(this);
        ProductEndpoints.register(this);
        WebEndpoints.register(this);
        ShopEndpoints.register(this);
        MoneyEndpoints.register(this);
        AfterSaleEndpoints.register(this);
        GiftEndpoints.register(this);
    }

    void add(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    public static void main(String[] args) throws Exception {
        log = new PrintStream(System.out, true, "UTF-8");
        Path data = Paths.get(System.getProperty("shopserver.data", "stubs/server/catalogue.json"));
        Path keystore = Paths.get(System.getProperty("shopserver.keystore", "stubs/server.p12"));
        ShopServer server = new ShopServer(new Store(data));

        InetAddress loopback = InetAddress.getByName(System.getProperty("shopserver.address", "127.0.0.1"));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", server::serve);
            s.setExecutor(Executors.newFixedThreadPool(8));
            s.start();
        }
        if (Boolean.getBoolean("shopserver.exitWithParent")) {
            // Started by ServerProcess: its end closes our stdin, even when it is killed without running its hooks.
            Thread watcher = new Thread(() -> {
                try {
                    while (System.in.read() >= 0) {
                        continue;
                    }
                } catch (IOException ignored) {
                    // closed: the same as the end of the stream
                }
                log.println("[shopserver] launcher gone, stopping");
                System.exit(0);
            });
            watcher.setDaemon(true);
            watcher.start();
        }
        log.println("[shopserver] pid " + pid() + " serving http://" + loopback.getHostAddress() + ":" + HTTP_PORT + " and https://" + loopback.getHostAddress() + ":"
                + HTTPS_PORT + " from " + data.toAbsolutePath());
    }

    static SSLContext sslContext(Path keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static String pid() {
        String name = ManagementFactory.getRuntimeMXBean().getName();
        return name.substring(0, name.indexOf('@'));
    }

    /** "http://h//Home/User/doLogin/" -> "home/user/dologin" */
    static String normalise(String rawPath) {
        return rawPath.replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase(Locale.ROOT);
    }

    void serve(HttpExchange exchange) throws IOException {
        try {
            // The request line as sent: "//home/..." must not be read as a host, as URI.getPath() would.
            String target = exchange.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int query = target.indexOf('?');
            String rawPath = URLDecoder.decode(query < 0 ? target : target.substring(0, query), "UTF-8");
            String path = normalise(rawPath);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(query < 0 ? null : target.substring(query + 1), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);

            if (path.equals(PING_PATH)) {
                send(exchange, 200, "text/plain; charset=utf-8", ("shopserver " + pid()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.contains(".png")) {
                byte[] png = PlaceholderImages.png(path.substring(0, path.indexOf(".png") + 4));
                send(exchange, 200, "image/png", png);
                return;
            }

            boolean encrypted = params.containsKey("key");
            if (encrypted) {
                JSONObject decoded = JSON.parseObject(KeyCodec.decode(params.get("key")));
                params.clear();
                for (Map.Entry<String, Object> entry : decoded.entrySet()) {
                    params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }

            // Parameters in the path (Home/Shop/preview/goodsId/108): past module/controller/action come name/value pairs.
            String[] segments = rawPath.replaceAll("/+", "/").replaceAll("^/|/$", "").split("/");
            if (!endpoints.containsKey(path) && segments.length > 3) {
                path = normalise(String.join("/", Arrays.copyOf(segments, 3)));
                for (int i = 3; i + 1 < segments.length; i += 2) {
                    params.put(segments[i], segments[i + 1]);
                }
            }

            JSONObject envelope = new JSONObject(true);
            Endpoint endpoint = store.maintenance && !path.startsWith("shopserver/") ? WebEndpoints.MAINTENANCE : endpoints.get(path);
            if (endpoint == null) {
                envelope.put("status", 404);
                envelope.put("msg", "接口不存在：/" + path);
            } else {
                Object data;
                try {
                    synchronized (store) {
                        data = endpoint.handle(new Call(store, path, params, exchange));
                    }
                    if (data instanceof Raw) {
                        Raw raw = (Raw) data;
                        exchange.getResponseHeaders().putAll(toHeaders(raw.headers));
                        send(exchange, 200, raw.contentType, raw.body);
                        log.println("[shopserver] " + exchange.getRequestMethod() + " /" + path + " -> raw " + raw.contentType);
                        return;
                    }
                    envelope.put("status", 200);
                    envelope.put("msg", data instanceof Message ? ((Message) data).msg : "成功");
                    envelope.put("data", data == null || data instanceof Message ? new JSONObject() : data);
                } catch (Failure failure) {
                    envelope.put("status", failure.status);
                    envelope.put("msg", failure.getMessage());
                }
            }
            String json = envelope.toJSONString();
            log.println("[shopserver] " + exchange.getRequestMethod() + (exchange instanceof HttpsExchange ? " https" : " http") + " /" + path + (encrypted ? " key" : " plain")
                    + " -> " + envelope.get("status") + " " + envelope.get("msg"));
            String body = encrypted ? new JSONObject().fluentPut("key", KeyCodec.encode(json)).toJSONString() : json;
            send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace(log);
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, java.util.List<String>> toHeaders(Map<String, String> headers) {
        Map<String, java.util.List<String>> map = new HashMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            map.put(entry.getKey(), java.util.Collections.singletonList(entry.getValue()));
        }
        return map;
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

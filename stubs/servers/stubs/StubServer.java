package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the internet the app talks to: one HTTPS server on port 443 and one HTTP server on
 * port 80 of a loopback address of this machine (-Dstubs.ip, 127.0.0.1 unless a build sets
 * -DstubsIp), which answer every host named in stubs/hosts. The runs resolve those
 * hosts to this machine (the JVM's jdk.net.hosts.file, made by build/prepare.sh) and trust the
 * certificate prepare.sh makes for them. Each stand-in registers its hosts with {@link #route}.
 */
public final class StubServer {
    /** One request as a stand-in sees it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> query,
                Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String query(String name, String fallback) {
            String v = query.get(name);
            return v == null ? fallback : v;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The fields of a form-encoded body. */
        public Map<String, String> form() {
            return parseQuery(bodyText());
        }
    }

    /** One answer. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Above 0, the body is sent at about this pace (a large download shows its progress). */
        public int bytesPerSecond;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String contentType, String text) {
            return new Response(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        /** A file's bytes, or the part a "Range: bytes=a-b" header asks for (206), as players ask. */
        public static Response bytes(Request request, String contentType, byte[] data) {
            String range = request.header("Range");
            Response response;
            if (range != null && range.startsWith("bytes=")) {
                String[] ab = range.substring(6).split("-", -1);
                int from = ab[0].isEmpty() ? Math.max(0, data.length - Integer.parseInt(ab[1])) : Integer.parseInt(ab[0]);
                int to = ab[0].isEmpty() || ab[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(ab[1]));
                if (from >= data.length) return status(416).header("Content-Range", "bytes */" + data.length);
                response = new Response(206, contentType, java.util.Arrays.copyOfRange(data, from, to + 1));
                response.header("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            } else {
                response = new Response(200, contentType, data);
            }
            return response.header("Accept-Ranges", "bytes");
        }

        public static Response status(int status) {
            return text(status, "text/plain", "status " + status);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Answers a request, or returns null when the request is not one of its own. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static StubServer instance;
    private final Map<String, List<Handler>> routes = new ConcurrentHashMap<>();
    /** Every request answered, "HOST PATH", for tests that check what the app asked. */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());

    private StubServer() {
    }

    /** Starts the two servers once per JVM, with every stand-in of {@link Stubs} registered. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        StubServer server = new StubServer();
        try {
            Path tls = Path.of(System.getProperty("stubs.tls", "target/stub-tls/server.jks"));
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(tls.toFile())) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            String ip = System.getProperty("stubs.ip", "127.0.0.1");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server::dispatch);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 64);
            http.createContext("/", server::dispatch);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers could not start (ports 443 and 80 of -Dstubs.ip)", e);
        }
        instance = server;
        Stubs.registerAll(server);
        return server;
    }

    /**
     * Lets handler answer requests for host. Several stand-ins may serve parts of one host: each is
     * asked in turn until one answers (a null answer passes the request on); none answering is a 404.
     */
    public void route(String host, Handler handler) {
        routes.computeIfAbsent(host.toLowerCase(), h -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(handler);
    }

    /** A file of stubs/data. */
    public static byte[] data(String name) {
        try {
            return Files.readAllBytes(Path.of(System.getProperty("stubs.data", "stubs/data"), name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String dataText(String name) {
        return new String(data(name), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try (exchange) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            URI uri = exchange.getRequestURI();
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(),
                parseQuery(uri.getRawQuery()), headers, exchange.getRequestBody().readAllBytes());
            log.add(host + " " + uri);
            Response response = null;
            try {
                for (Handler handler : routes.getOrDefault(host, List.of())) {
                    response = handler.handle(request);
                    if (response != null) break;
                }
                if (response == null) response = Response.status(404);
            } catch (Exception e) {
                e.printStackTrace();
                response = Response.text(500, "text/plain", String.valueOf(e));
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            boolean empty = response.body.length == 0 || "HEAD".equals(request.method);
            exchange.sendResponseHeaders(response.status, empty ? -1 : response.body.length);
            int step = response.bytesPerSecond > 0 ? Math.max(1, response.bytesPerSecond / 10) : Math.max(1, response.body.length);
            for (int at = 0; !empty && at < response.body.length; at += step) {
                if (at > 0) java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L);
                exchange.getResponseBody().write(response.body, at, Math.min(step, response.body.length - at));
            }
        }
    }
}

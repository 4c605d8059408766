/* The app's content stand-in: a small loopback server that answers the endpoints the screens call from stubs/contentserver/content.json. */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Starts the stand-in and points the app's hosts at it.
 *
 * Every https URL whose host ends in ".example", www.googleapis.com (the video search) and
 * i.ytimg.com (the thumbnails the search screen builds from a video id) goes to
 * http://127.0.0.1:<port>/<host><path>?<query>. The server answers by the last path segment (the
 * .php file name) whatever the host and folders are, because the folders come from string
 * resources. Image paths get a small generated PNG unless the Firebase Storage stand-in stored a
 * file under that host and path.
 *
 * System properties: content.server.port (set by start), content.data (data file, default
 * stubs/contentserver/content.json), content.store.dir (uploaded files, default
 * target/content-store).
 */
public final class ContentServer {

    public static final String PORT_PROPERTY = "content.server.port";
    public static final String DATA_PROPERTY = "content.data";
    public static final String STORE_PROPERTY = "content.store.dir";
    // URL.setURLStreamHandlerFactory may be called once per JVM; this marks that it was.
    private static final String HANDLER_PROPERTY = "content.server.handler";
    // Control path used by reset(); no app URL can reach it, since app paths start with a host.
    private static final String RESET_PATH = "/_control/reset";

    /** One endpoint: the answer body computed from the request and the stored state. */
    interface Endpoint {
        String answer(Request request, ContentData data) throws Exception;
    }

    private ContentServer() {
    }

    /**
     * Starts the server once per JVM and installs the URL handler. Safe to call from every test:
     * the JVM may load this class in more than one class loader (Robolectric sandboxes), so the
     * running server is found through the System property, not through a static field.
     */
    public static void start() {
        // System.getProperties() is the one object all class loaders share, so it serves as the
        // JVM-wide lock.
        synchronized (System.getProperties()) {
            String port = System.getProperty(PORT_PROPERTY);
            if (port == null || !listening(Integer.parseInt(port))) {
                System.setProperty(PORT_PROPERTY, String.valueOf(startServer()));
            }
            installHandler();
        }
    }

    /** Brings the stored state back to the data file's content, in whichever loader runs the server. */
    public static void reset() {
        start();
        try {
            URL url = new URL("http", "127.0.0.1", port(), RESET_PATH);
            try (InputStream in = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
                in.readAllBytes();
            }
        } catch (IOException e) {
            throw new IllegalStateException("content stand-in reset failed: " + e.getMessage(), e);
        }
    }

    private static int port() {
        return Integer.parseInt(System.getProperty(PORT_PROPERTY));
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 1000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int startServer() {
        ContentData data = new ContentData();
        // Fails here, not on the first request, when the data file is missing or broken.
        data.load();
        Map<String, Endpoint> routes = new HashMap<>();
        HomeEndpoints.register(routes);
        RecipeEndpoints.register(routes);
        AccountEndpoints.register(routes);
        CommunityEndpoints.register(routes);
        VideoEndpoints.register(routes);
        FinderEndpoints.register(routes);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> handle(exchange, routes, data));
            server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "content-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            // HttpServer.start() creates its dispatcher thread with the caller's daemon flag, so it
            // is started from a daemon thread: the server must not keep a finished run alive.
            Thread starter = new Thread(server::start, "content-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("content stand-in could not start: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("content stand-in start interrupted", e);
        }
    }

    private static void installHandler() {
        if (System.getProperty(HANDLER_PROPERTY) != null) return;
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new LoopbackHandler() : null);
        } catch (Error e) {
            // Another factory was installed first; the app's https calls then cannot be redirected.
            System.err.println("content stand-in: URL handler not installed: " + e.getMessage());
        }
        System.setProperty(HANDLER_PROPERTY, "installed");
    }

    /**
     * The https handler. It uses only JDK classes and the port property, because it outlives the
     * class loader that installed it. Returning null for other protocols (see installHandler)
     * keeps the JDK's http handler, which makes the loopback call.
     */
    static final class LoopbackHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String host = u.getHost().toLowerCase(Locale.ROOT);
            if (!host.endsWith(".example") && !host.equals("www.googleapis.com") && !host.equals("i.ytimg.com")) {
                throw new UnknownHostException(host + " (no network here; only .example hosts, www.googleapis.com and i.ytimg.com are served, by the content stand-in)");
            }
            String port = System.getProperty(PORT_PROPERTY);
            if (port == null) throw new IOException("content stand-in not started");
            String file = "/" + host + encode(u.getPath()) + (u.getQuery() == null ? "" : "?" + encode(u.getQuery()));
            return new URL("http", "127.0.0.1", Integer.parseInt(port), file).openConnection(Proxy.NO_PROXY);
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return openConnection(u);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }

        // The base class resolves host names for URL.equals/hashCode; there is no DNS here.
        @Override
        protected InetAddress getHostAddress(URL u) {
            return null;
        }

        /**
         * The app puts raw text into some URLs (search words with spaces, "a|b|" ingredient lists),
         * which an HTTP request line cannot carry: such characters are percent-encoded, and valid
         * %XX escapes are kept.
         */
        private static String encode(String s) {
            StringBuilder out = new StringBuilder();
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xff;
                boolean escape = b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
                if (escape || (b > 32 && b < 127 && "\"<>\\^`{|}[]%".indexOf(b) < 0)) {
                    out.append((char) b);
                } else {
                    out.append('%').append(String.format("%02X", b));
                }
            }
            return out.toString();
        }

        private static boolean isHex(byte b) {
            return Character.digit(b, 16) >= 0;
        }
    }

    /** The parsed request: host, path below the host, last segment and query parameters. */
    static final class Request {
        final String host;
        final String path;
        final String file;
        final Map<String, String> params;

        Request(String host, String path, String rawQuery) {
            this.host = host;
            this.path = path;
            this.file = path.substring(path.lastIndexOf('/') + 1);
            this.params = parseQuery(rawQuery);
        }

        /** The parameter's value, or "" when it is absent. */
        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /**
         * 0-based page: `page=` counts from 0 (the first request has none, the first scroll sends
         * page=1), `pageno=` from 1 (SearchActivity starts at 1 and sends pageno=2 first).
         */
        int pageIndex() {
            try {
                if (params.containsKey("page")) return Math.max(0, Integer.parseInt(get("page").trim()));
                if (params.containsKey("pageno")) return Math.max(0, Integer.parseInt(get("pageno").trim()) - 1);
            } catch (NumberFormatException e) {
                return 0;
            }
            return 0;
        }

        private static Map<String, String> parseQuery(String rawQuery) {
            Map<String, String> params = new HashMap<>();
            if (rawQuery == null || rawQuery.isEmpty()) return params;
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            return params;
        }

        // Lenient: a '%' that starts no valid escape (typed search text) stays as it is.
        private static String decode(String s) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                } else if (c == '+') {
                    out.write(' ');
                } else {
                    byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                    out.write(bytes, 0, bytes.length);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void handle(HttpExchange exchange, Map<String, Endpoint> routes, ContentData data) throws IOException {
        try {
            String fullPath = exchange.getRequestURI().getPath();
            if (fullPath.equals(RESET_PATH)) {
                synchronized (data) {
                    data.load();
                }
                send(exchange, 200, "text/plain", "reset".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int slash = fullPath.indexOf('/', 1);
            if (slash < 0) {
                send(exchange, 404, "text/plain", "no path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = new Request(fullPath.substring(1, slash), fullPath.substring(slash + 1), exchange.getRequestURI().getRawQuery());

            Path stored = storedFile(request);
            if (stored != null) {
                send(exchange, 200, contentType(request.file), Files.readAllBytes(stored));
                return;
            }
            if (request.host.equals("www.googleapis.com") && request.path.equals("youtube/v3/search")) {
                reply(exchange, VideoEndpoints::youtubeSearch, request, data);
                return;
            }
            if (isImage(request.file)) {
                send(exchange, 200, "image/png", solidPng(request.path));
                return;
            }
            Endpoint endpoint = routes.get(request.file);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + request.file).getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply(exchange, endpoint, request, data);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, Endpoint endpoint, Request request, ContentData data) throws Exception {
        String body;
        // Posts change the state, so one request at a time reads or writes it.
        synchronized (data) {
            body = endpoint.answer(request, data);
        }
        String type = body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        send(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A file the Firebase Storage stand-in stored at <store dir>/<host>/<path>, or null. */
    private static Path storedFile(Request request) {
        if (request.path.isEmpty()) return null;
        Path dir = Paths.get(System.getProperty(STORE_PROPERTY, "target/content-store")).toAbsolutePath().normalize();
        Path file = dir.resolve(request.host).resolve(request.path).normalize();
        return file.startsWith(dir) && Files.isRegularFile(file) ? file : null;
    }

    private static boolean isImage(String file) {
        String name = file.toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp");
    }

    private static String contentType(String file) {
        String name = file.toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".webp")) return "image/webp";
        if (name.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** A 16x16 PNG of one colour taken from the path, so different images look different. */
    static byte[] solidPng(String path) throws IOException {
        int size = 16;
        int rgb = path.hashCode() & 0xffffff;
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + 3 * size);
            raw[row] = 0; // filter type "none"
            for (int x = 0; x < size; x++) {
                raw[row + 1 + 3 * x] = (byte) (rgb >> 16);
                raw[row + 2 + 3 * x] = (byte) (rgb >> 8);
                raw[row + 3 + 3 * x] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) zipped.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // width, height, bit depth 8, colour type 2 (RGB), compression, filter, interlace
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(intBytes(data.length));
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(intBytes((int) crc.getValue()));
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}

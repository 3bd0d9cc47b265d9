/*
 * Replacement for the app's backend, which is not available: a stand-in written from the app's
 * callers. This file is the core: start/stop, routing, form and
 * multipart parsing, the JSON writer, the in-memory record store and file serving. The endpoint
 * handlers live in Accounts, Goods, Vehicles, Signing, Moving and Misc.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Host put into every URL the server hands out, so the app fetches it again through the proxy. */
    static final String HOST = "http://203.0.113.10";
    static final int PAGE_SIZE = 10;

    /** One endpoint: gets the request, returns the answer object (a Map written as JSON). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A parsed request: form/query parameters (missing or valueless key = "") and multipart files. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        /** The first non-empty value among the given names, else "". */
        String s(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.isEmpty()) return v.trim();
            }
            return "";
        }

        boolean has(String name) {
            return p.containsKey(name);
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(s("pagenum")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    // ---- record store (all access under the server's monitor) ----
    final List<Map<String, String>> users = new ArrayList<>();
    final List<Map<String, String>> goods = new ArrayList<>();
    final List<Map<String, String>> quotes = new ArrayList<>();
    final List<Map<String, String>> ratings = new ArrayList<>();
    final List<Map<String, String>> follows = new ArrayList<>();
    final List<Map<String, String>> signings = new ArrayList<>();
    final List<Map<String, String>> cityCars = new ArrayList<>();
    final List<Map<String, String>> moves = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final Set<String> paidViews = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    final Properties data = new Properties();
    private final Path filesDir;
    private final Map<Integer, Handler> byId = new HashMap<>();
    private final Map<String, Handler> byPath = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private StubServer() throws IOException {
        Path dataFile = Paths.get(System.getProperty("stubserver.data", "stubs/server/data.properties"));
        if (Files.isRegularFile(dataFile)) {
            try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
                data.load(in);
            }
        } else {
            System.err.println("stubserver: no data file at " + dataFile.toAbsolutePath());
        }
        Path parent = dataFile.toAbsolutePath().getParent();
        filesDir = Paths.get(System.getProperty("stubserver.files", parent.resolve("files").toString()));
        Accounts.register(this);
        Goods.register(this);
        Vehicles.register(this);
        Signing.register(this);
        Moving.register(this);
        Misc.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stubserver listening on port " + s.port());
    }

    /** Operator decision on a long-term-signing application: 1 approve, 2 reject with reason. */
    public void decideSigning(String userId, int state, String reason) {
        synchronized (this) {
            Signing.decide(this, userId, state, reason);
        }
    }

    public void setLatestVersion(String version, String appUrl, String message) {
        synchronized (this) {
            data.setProperty("version", version);
            data.setProperty("app_url", appUrl);
            data.setProperty("message", message);
        }
    }

    // ---- registration of handlers ----
    void on(int id, Handler h) {
        byId.put(id, h);
    }

    void onPath(String path, Handler h) {
        byPath.put(path, h);
    }

    // ---- store helpers ----
    synchronized String newId(String kind) {
        int n = counters.merge(kind, 1, Integer::sum);
        return Integer.toString(n);
    }

    static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> m : list) if (value.equals(m.get(key))) return m;
        return null;
    }

    Map<String, String> user(String id) {
        return find(users, "id", id);
    }

    Map<String, String> goodsById(String id) {
        return find(goods, "id", id);
    }

    /** Stores bytes and answers their public URL. */
    String saveUpload(String dir, byte[] bytes, String ext) {
        String name = dir + "/" + newId("upload") + "." + ext;
        uploads.put(name, bytes);
        return HOST + "/uploads/" + name;
    }

    /** Decodes a data URI (or bare base64) image; null when it holds nothing usable. */
    static byte[] decodeImage(String uri) {
        int i = uri.indexOf("base64,");
        String b64 = (i >= 0 ? uri.substring(i + 7) : uri).replaceAll("\\s", "");
        if (b64.isEmpty()) return null;
        try {
            byte[] b = Base64.getDecoder().decode(b64);
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** File extension from the magic bytes (the prefix of a data URI may lie). */
    static String imageExt(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        return "jpg";
    }

    // ---- small value helpers shared by the handlers ----
    static String now() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    static String city(String c) {
        return c == null ? "" : c.replace("市", "").trim();
    }

    static String v(Map<String, String> m, String key) {
        if (m == null) return "";
        String s = m.get(key);
        return s == null ? "" : s;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String message) {
        return obj("status", 200, "message", message);
    }

    static Map<String, Object> fail(String message) {
        return obj("status", 400, "message", message);
    }

    /** Page {@code page} (1-based) of 10 rows. */
    static <T> List<T> page(List<T> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    static Map<String, Object> list(List<?> rows) {
        return obj("status", 200, "message", "成功", "list", rows);
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            if (path.startsWith("/uploads/")) {
                serveFile(ex, path.substring("/uploads/".length()));
                return;
            }
            if (path.startsWith("/page/")) {
                String html = data.getProperty("page." + path.substring(6));
                if (html == null) notFound(ex);
                else send(ex, 200, "text/html; charset=utf-8",
                        ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean dispatcher = path.endsWith("/transportapi/nInterface.php")
                    || path.endsWith("/transportapi/nInterface") || path.endsWith("/api/transportapi.php");
            Map<String, String> query = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            Handler h;
            if (dispatcher) {
                String id = query.remove("id"); // the route; an "id" in the body is the handler's own
                h = id != null && id.trim().matches("\\d{1,9}") ? byId.get(Integer.valueOf(id.trim())) : null;
            } else {
                h = null;
                for (Map.Entry<String, Handler> e : byPath.entrySet()) if (path.endsWith(e.getKey())) h = e.getValue();
            }
            Req r = new Req();
            r.p.putAll(query);
            readBody(ex, r);
            Object answer;
            if (h == null) {
                answer = fail("未知接口");
            } else {
                try {
                    synchronized (this) {
                        answer = h.handle(r);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = fail("服务器错误");
                }
            }
            send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        byte[] body = null;
        if (!rel.contains("..")) {
            Path f = filesDir.resolve(rel);
            if (Files.isRegularFile(f)) body = Files.readAllBytes(f);
            else synchronized (this) {
                body = uploads.get(rel);
            }
        }
        if (body == null) {
            notFound(ex);
            return;
        }
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "mp4" -> "video/mp4";
            case "apk" -> "application/vnd.android.package-archive";
            case "html" -> "text/html; charset=utf-8";
            default -> "application/octet-stream";
        };
        send(ex, 200, type, body);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        }
    }

    /** application/x-www-form-urlencoded, UTF-8; a key without '=' maps to "". */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, val);
            }
        }
    }

    static void parseMultipart(byte[] body, String contentType, Req r) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int next = indexOf(body, sep, contentStart);
            if (next < 0) break;
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, next);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    r.files.put(name, content);
                    r.p.put(name, filename);
                } else {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** JSON writer: Map, List, String, Number, Boolean; null is written as "". */
    static final class Json {
        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o instanceof Map<?, ?> m) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    str(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List<?> l) {
                sb.append('[');
                for (int i = 0; i < l.size(); i++) {
                    if (i > 0) sb.append(',');
                    write(l.get(i), sb);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                str(o == null ? "" : o.toString(), sb);
            }
        }

        /**
         * Writes a JSON string. The app rewrites the raw text "null" in some answers, so the
         * letters "null" never appear literally: their "n" goes out as \u006e.
         */
        private static void str(String s, StringBuilder sb) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> {
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else if (c == 'n' && s.startsWith("null", i)) sb.append("\\u006e");
                        else sb.append(c);
                    }
                }
            }
            sb.append('"');
        }
    }
}

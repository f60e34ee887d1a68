// Stand-in for the app's remote HTTP JSON API (http://HOST:20001/index.php/...): an in-memory
// server on the JDK's com.sun.net.httpserver, seeded from seed.json. This class does the HTTP
// side: routing, parameter merging, the {errcode, errdesc, data} envelope, and serving
// uploaded and seeded files. Each module class registers its own routes.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {

    public static final int DEFAULT_PORT = 20001;
    public static final int PAGE_SIZE = 10;
    public static final int ERR_TOKEN = 90000;
    public static final String ERR_TOKEN_DESC = "登录已过期，请重新登录";
    /** Generic error code for failed checks (errdesc says why). */
    public static final int ERR = 1;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ------------------------------------------------------------------ routing types

    /** One endpoint: gets the request, returns the "data" payload (null = no data key). */
    public interface Handler {
        JsonElement handle(Request req) throws ApiException;
    }

    public static final class Route {
        final boolean needsToken;
        final Handler handler;

        Route(boolean needsToken, Handler handler) {
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    /** A route that requires a valid token (errcode 90000 otherwise). */
    public static Route auth(Handler h) {
        return new Route(true, h);
    }

    /** A route that the app calls without a token. */
    public static Route open(Handler h) {
        return new Route(false, h);
    }

    /** An answer with errcode != 0. */
    public static class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiException(int code, String desc) {
            super(desc);
            this.code = code;
        }

        public ApiException(String desc) {
            this(ERR, desc);
        }
    }

    /** A file part of a multipart request. */
    public static final class FilePart {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The merged parameters of one call, its store and its user. */
    public static final class Request {
        public final String route;
        public final Store store;
        public final ApiServer server;
        final Map<String, List<String>> params;
        final Map<String, FilePart> files;
        Store.User caller;
        boolean post;

        Request(String route, Store store, ApiServer server, Map<String, List<String>> params,
                Map<String, FilePart> files) {
            this.route = route;
            this.store = store;
            this.server = server;
            this.params = params;
            this.files = files;
        }

        /** The caller (token routes only; null for open routes unless a valid token came along). */
        public Store.User user() {
            return caller;
        }

        public boolean has(String key) {
            List<String> v = params.get(key);
            return v != null && !v.isEmpty();
        }

        /** The (last) value, or "" when missing. Never null. */
        public String str(String key) {
            List<String> v = params.get(key);
            if (v == null || v.isEmpty()) return "";
            String s = v.get(v.size() - 1);
            return s == null ? "" : s;
        }

        /** Trimmed value; an error when empty. */
        public String required(String key, String desc) throws ApiException {
            String s = str(key).trim();
            if (s.isEmpty()) throw new ApiException(desc);
            return s;
        }

        public int integer(String key, int def) {
            String s = str(key).trim();
            if (s.isEmpty() || "null".equals(s)) return def;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double number(String key, double def) {
            String s = str(key).trim();
            if (s.isEmpty() || "null".equals(s)) return def;
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** page >= 1 (default 1). */
        public int page() {
            int p = integer("page", 1);
            return p < 1 ? 1 : p;
        }

        /**
         * A list value: repeated keys, a JSON array (real or as text), Java List.toString() text
         * "[a, b]", or a single plain value.
         */
        public List<String> list(String key) {
            List<String> v = params.get(key);
            List<String> out = new ArrayList<String>();
            if (v == null || v.isEmpty()) return out;
            if (v.size() > 1) {
                out.addAll(v);
                return out;
            }
            String s = v.get(0) == null ? "" : v.get(0).trim();
            if (s.isEmpty()) return out;
            if (s.startsWith("[") && s.endsWith("]")) {
                try {
                    JsonElement e = JsonParser.parseString(s);
                    if (e.isJsonArray()) {
                        for (JsonElement x : e.getAsJsonArray()) {
                            out.add(x.isJsonNull() ? "" : (x.isJsonPrimitive() ? x.getAsString() : x.toString()));
                        }
                        return out;
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: fall through to "[a, b]"
                }
                String inner = s.substring(1, s.length() - 1);
                if (inner.trim().isEmpty()) return out;
                for (String part : inner.split(", ")) out.add(part);
                return out;
            }
            out.add(v.get(0));
            return out;
        }

        public FilePart file(String field) {
            return files.get(field);
        }

        /** The one uploaded file (field "uploadfile", else any file part), or null. */
        public FilePart anyFile() {
            FilePart f = files.get("uploadfile");
            if (f == null && !files.isEmpty()) f = files.values().iterator().next();
            return f;
        }

        public Map<String, List<String>> params() {
            return Collections.unmodifiableMap(params);
        }
    }

    // ------------------------------------------------------------------ server

    private final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private HttpServer http;
    private ExecutorService executor;
    private int port;

    private ApiServer(Store store) {
        this.store = store;
        LoginModule.register(routes);
        CommonModule.register(routes);
        CommentModule.register(routes);
        CreditModule.register(routes);
        PrizeModule.register(routes);
        MessageModule.register(routes);
        GrowtreeModule.register(routes);
        ShareModule.register(routes);
        ClassjobModule.register(routes);
        ClassmanagerModule.register(routes);
        UserConModule.register(routes);
        AddressModule.register(routes);
        GoodsModule.register(routes);
        OrderModule.register(routes);
        ClassroomModule.register(routes);
    }

    /** Starts a server with fresh seed state on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) {
        ApiServer s = new ApiServer(Store.fromSeed());
        try {
            s.bind(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
        return s;
    }

    private void bind(int wantedPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "api-server-" + (++n));
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        port = http.getAddress().getPort();
        store.setBaseHost("http://127.0.0.1:" + port + "/");
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT/index.php/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/index.php/";
    }

    /** The live state (tests read it to assert; changes made here are seen by the endpoints). */
    public Store store() {
        return store;
    }

    /** Routes known to this server (normalised, without trailing slash). */
    public List<String> routes() {
        return new ArrayList<String>(routes.keySet());
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int p = args.length > 0 ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT;
        ApiServer s = start(p);
        System.out.println("API stand-in: " + s.baseUrl());
        System.out.println("test account: 13800000000 / 123456");
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            String route = normaliseRoute(path);
            if (route.startsWith("uploads/")) {
                serveUpload(ex, route.substring("uploads/".length()));
                return;
            }
            if (route.startsWith("media/")) {
                sendBytes(ex, 200, "image/png", png(route));
                return;
            }
            if (route.startsWith("pages/goods/")) {
                sendBytes(ex, 200, "text/html; charset=utf-8",
                        GoodsModule.descriptionPage(store, route.substring("pages/goods/".length()))
                                .getBytes(StandardCharsets.UTF_8));
                return;
            }
            sendJson(ex, answer(route, ex));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                sendJson(ex, envelope(500, "服务器内部错误: " + t, null));
            } catch (Throwable ignored) {
                // the exchange is gone
            }
        } finally {
            ex.close();
        }
    }

    /** Strips "/", "index.php/", leading whitespace (a literal TAB too) and the trailing "/". */
    static String normaliseRoute(String path) {
        String r = path;
        boolean changed = true;
        while (changed) {
            changed = false;
            String t = stripLeading(r);
            if (!t.equals(r)) {
                r = t;
                changed = true;
            }
            if (r.startsWith("index.php/")) {
                r = r.substring("index.php/".length());
                changed = true;
            } else if (r.equals("index.php")) {
                r = "";
            }
        }
        while (r.endsWith("/")) r = r.substring(0, r.length() - 1);
        while (r.contains("//")) r = r.replace("//", "/");
        return r;
    }

    private static String stripLeading(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '/' || Character.isWhitespace(c)) {
                i++;
            } else if (s.startsWith("%09", i) || s.startsWith("%20", i)) {
                i += 3;
            } else {
                break;
            }
        }
        return s.substring(i);
    }

    private JsonObject answer(String route, HttpExchange ex) throws IOException {
        Route r = routes.get(route);
        if (r == null) {
            return envelope(404, "接口不存在: " + route, null);
        }
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();
        readParams(ex, params, files);
        synchronized (store) {
            Request req = new Request(route, store, this, params, files);
            Store.User u = store.userByToken(req.str("token").trim());
            req.caller = u;
            req.post = "POST".equals(ex.getRequestMethod());
            if (r.needsToken && u == null) {
                return envelope(ERR_TOKEN, ERR_TOKEN_DESC, null);
            }
            try {
                return envelope(0, "", r.handler.handle(req));
            } catch (ApiException e) {
                return envelope(e.code, e.getMessage() == null ? "" : e.getMessage(), null);
            }
        }
    }

    static JsonObject envelope(int code, String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errdesc", desc);
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return o;
    }

    private static void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        sendBytes(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // No keep-alive: a client's pooled connection must not outlive this server (tests start
        // one server per test, and a port can come back).
        ex.getResponseHeaders().set("Connection", "close");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (bytes.length == 0 ? -1 : bytes.length));
        if (!head && bytes.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.flush();
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        Store.Upload u;
        synchronized (store) {
            u = store.getUploads().get(name);
        }
        if (u == null) {
            sendBytes(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendBytes(ex, 200, contentTypeOf(u.filename, u.contentType), u.bytes);
    }

    static String contentTypeOf(String filename, String given) {
        String f = filename == null ? "" : filename.toLowerCase(Locale.ROOT);
        if (f.endsWith(".jpg") || f.endsWith(".jpeg")) return "image/jpeg";
        if (f.endsWith(".png")) return "image/png";
        if (f.endsWith(".gif")) return "image/gif";
        if (f.endsWith(".webp")) return "image/webp";
        if (given != null && !given.isEmpty()) return given;
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ parameters

    /**
     * Merges, in this order (later wins for single values): the URL query, form fields
     * (url-encoded or multipart), and the parameters inside a "data" field (a JSON object, or a
     * query string with an optional leading "?").
     */
    static void readParams(HttpExchange ex, Map<String, List<String>> params, Map<String, FilePart> files)
            throws IOException {
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) parseQuery(rawQuery, params);

        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
        if (body.length > 0) {
            if (lower.startsWith("multipart/")) {
                parseMultipart(body, boundaryOf(type), form, files);
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                String t = text.trim();
                if (t.startsWith("{")) {
                    mergeJson(t, form);
                } else {
                    parseQuery(t, form);
                }
            }
        }
        for (Map.Entry<String, List<String>> e : form.entrySet()) {
            add(params, e.getKey(), e.getValue());
        }
        List<String> data = params.get("data");
        if (data != null && !data.isEmpty()) {
            String d = data.get(data.size() - 1);
            d = d == null ? "" : d.trim();
            if (d.startsWith("?")) d = d.substring(1);
            if (d.startsWith("{")) {
                mergeJson(d, params);
            } else if (d.contains("=")) {
                Map<String, List<String>> inner = new LinkedHashMap<String, List<String>>();
                parseQuery(d, inner);
                for (Map.Entry<String, List<String>> e : inner.entrySet()) {
                    params.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    private static void add(Map<String, List<String>> to, String key, List<String> values) {
        List<String> l = to.get(key);
        if (l == null) {
            l = new ArrayList<String>();
            to.put(key, l);
        }
        l.addAll(values);
    }

    static void parseQuery(String q, Map<String, List<String>> out) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = decode(k);
            v = decode(v);
            if (k.isEmpty()) continue;
            List<String> l = out.get(k);
            if (l == null) {
                l = new ArrayList<String>();
                out.put(k, l);
            }
            l.add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // a stray "%" that is not an escape: keep the text as it came
            return s;
        }
    }

    /** JSON object values replace earlier values: primitives as text, arrays as JSON array text. */
    private static void mergeJson(String json, Map<String, List<String>> out) {
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (RuntimeException bad) {
            return;
        }
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            JsonElement v = m.getValue();
            String s;
            if (v == null || v.isJsonNull()) {
                s = "";
            } else if (v.isJsonPrimitive()) {
                s = v.getAsString();
                if (v.getAsJsonPrimitive().isNumber()) s = plainNumber(s);
            } else if (v.isJsonArray()) {
                JsonArray arr = new JsonArray();
                for (JsonElement x : v.getAsJsonArray()) arr.add(x);
                s = arr.toString();
            } else {
                s = v.toString();
            }
            List<String> l = new ArrayList<String>();
            l.add(s);
            out.put(m.getKey(), l);
        }
    }

    /** "10" stays "10"; "400.0" stays "400.0"; "1e2" becomes "100". */
    private static String plainNumber(String s) {
        if (s.contains("e") || s.contains("E")) {
            try {
                return new java.math.BigDecimal(s).toPlainString();
            } catch (NumberFormatException e) {
                return s;
            }
        }
        return s;
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return "";
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> fields,
                               Map<String, FilePart> files) {
        if (boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            // skip the CRLF after the delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            else if (start < body.length && body[start] == '\n') start += 1;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sepLen = 4;
            if (headerEnd < 0) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sepLen = 2;
            }
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + sepLen;
            int next = indexOf(body, delim, contentStart);
            if (next < 0) break;
            int contentEnd = next;
            if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') contentEnd -= 2;
            else if (contentEnd >= 1 && body[contentEnd - 1] == '\n') contentEnd -= 1;
            if (contentEnd < contentStart) contentEnd = contentStart;
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);

            String name = null, filename = null, ctype = null;
            for (String line : headers.split("\r?\n")) {
                String l = line.trim();
                String ll = l.toLowerCase(Locale.ROOT);
                if (ll.startsWith("content-disposition:")) {
                    name = headerParam(l, "name");
                    filename = headerParam(l, "filename");
                } else if (ll.startsWith("content-type:")) {
                    ctype = l.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new FilePart(name, filename, ctype, content));
                } else {
                    List<String> l = fields.get(name);
                    if (l == null) {
                        l = new ArrayList<String>();
                        fields.put(name, l);
                    }
                    l.add(new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String header, String key) {
        for (String part : header.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq <= 0) continue;
            if (p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    // ------------------------------------------------------------------ shared helpers for modules

    /** Rows of one page (PAGE_SIZE per page, page from 1); [] past the end. */
    public static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size() || from < 0) return new ArrayList<T>();
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Stores the request's file and returns its reference, or fails when no file came. */
    public static String saveUploadedFile(Request req, String kind) throws ApiException {
        FilePart f = req.anyFile();
        if (f == null || f.bytes.length == 0) {
            throw new ApiException("请选择要上传的文件");
        }
        Store.User u = req.user();
        return req.store.saveUpload(f.filename, f.contentType, f.bytes, u == null ? "" : u.id, kind);
    }

    /** A small solid-colour PNG whose colour depends on the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int r = 80 + ((h >>> 16) & 0x7f), g = 80 + ((h >>> 8) & 0x7f), b = 80 + (h & 0x7f);
        int width = 16, height = 16;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(b);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (!d.finished()) {
                int n = d.deflate(buf);
                z.write(buf, 0, n);
            }
            d.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, width);
            writeInt(ihdr, height);
            ihdr.write(8); // bit depth
            ihdr.write(2); // RGB
            ihdr.write(0);
            ihdr.write(0);
            ihdr.write(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}

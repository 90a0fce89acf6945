// Stand-in of the study server: the core (HTTP on loopback, routing, form and multipart parsing,
// the session check, JSON helpers and the in-memory store). The areas register their routes here.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The study server stand-in. {@link #start()} serves it on a free loopback port; {@link #url()}
 * is the base URL to hand to the app (system property api.base_url). Content comes from
 * data.json on the test classpath; users, codes, tokens, watch logs, results, uploads and payment
 * requests live in memory.
 */
public final class StudyServer {

    /** Answers one request of a route. */
    public interface Route {
        Reply answer(Call call);
    }

    /** An HTTP answer. */
    public static final class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    /** A refused request, answered as the error envelope. */
    public static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String field;

        Refusal(int code, String message, String field) {
            super(message);
            this.code = code;
            this.field = field;
        }
    }

    /** One request: its form fields, headers and uploaded files. */
    public final class Call {
        final String path;
        final Map<String, String> fields;
        final Map<String, String> headers;
        final Map<String, byte[]> files;

        Call(String path, Map<String, String> fields, Map<String, String> headers, Map<String, byte[]> files) {
            this.path = path;
            this.fields = fields;
            this.headers = headers;
            this.files = files;
        }

        /** The form field, or "" when it was not sent. */
        public String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public byte[] file(String name) {
            return files.get(name);
        }

        /** The signed-in user of x-id/x-user-token; refuses the call with 401 otherwise. */
        public JsonObject user() {
            String id = headers.get("x-id");
            String token = headers.get("x-user-token");
            if (id == null || token == null || !id.equals(tokens.get(token))) {
                throw new Refusal(401, "Unauthorized", null);
            }
            return find(users, "user_id", id);
        }

        /** The user when the call carries session headers (checked), else null. */
        public JsonObject userIfSent() {
            return headers.containsKey("x-id") || headers.containsKey("x-user-token") ? user() : null;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject data;
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final List<JsonObject> results = new ArrayList<>();
    final List<JsonObject> watchLogs = new ArrayList<>();
    final List<JsonObject> payments = new ArrayList<>();
    final Set<String> paid = new HashSet<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Set<String> dataPaths = new HashSet<>();
    private final Map<String, Route> posts = new HashMap<>();
    private final Map<String, Route> gets = new LinkedHashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private HttpServer http;
    private int lastId = 1000;

    public StudyServer() {
        InputStream in = StudyServer.class.getResourceAsStream("/data.json");
        if (in == null) {
            throw new IllegalStateException("data.json is not on the classpath");
        }
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject().deepCopy());
        }
        collectPaths(data);
        Accounts.register(this);
        Lessons.register(this);
        Exams.register(this);
        Plans.register(this);
        News.register(this);
    }

    // ---- life cycle ----

    public synchronized StudyServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- what tests may read or set ----

    /** The code last issued for this mobile (as the user reads it in the SMS), or null. */
    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized String userIdByMobile(String mobile) {
        JsonObject user = find(users, "mobile", mobile);
        return user == null ? null : str(user, "user_id");
    }

    /** Ends the session of this access token: later calls with it answer 401. */
    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** For tests only: no route of the stand-in marks a payment paid. */
    public synchronized void markPaid(String userId, String subscriptionId) {
        paid.add(userId + ":" + subscriptionId);
    }

    /** For tests only: the next call of the path answers this error status, or with 0 drops the connection. */
    public synchronized void failNext(String path, int code) {
        failures.put(path, code);
    }

    public synchronized List<JsonObject> results() {
        return copies(results);
    }

    public synchronized List<JsonObject> watchLogs() {
        return copies(watchLogs);
    }

    public synchronized List<JsonObject> paymentRequests() {
        return copies(payments);
    }

    /** Uploaded profile images by storage path, e.g. profile/1-1001.jpg. */
    public synchronized Map<String, byte[]> uploads() {
        return new LinkedHashMap<>(uploads);
    }

    // ---- for the areas ----

    void on(String path, Route route) {
        posts.put(path, route);
    }

    /** A GET route for every path that starts with prefix. */
    void onGet(String prefix, Route route) {
        gets.put(prefix, route);
    }

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The first object of items whose key reads as value, or null. */
    static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (value != null && value.equals(str(object, key))) {
                return object;
            }
        }
        return null;
    }

    /** The value as text, "" when absent or null. */
    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The items whose key reads as value. */
    static JsonArray where(JsonArray items, String key, String value) {
        JsonArray matches = new JsonArray();
        for (JsonElement item : items) {
            if (str(item.getAsJsonObject(), key).equals(value)) {
                matches.add(item);
            }
        }
        return matches;
    }

    static JsonObject named(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(key, value);
        return answer;
    }

    /** A number as text: whole numbers without ".0". */
    static String num(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    static double parse(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Absolute URL of a storage path served here, "" for "". */
    String link(String path) {
        return path.isEmpty() ? "" : url() + "storage/" + path;
    }

    synchronized String newId() {
        return String.valueOf(++lastId);
    }

    static String randomHex(int bytes) {
        byte[] raw = new byte[bytes];
        RANDOM.nextBytes(raw);
        StringBuilder text = new StringBuilder();
        for (byte b : raw) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    static String randomCode() {
        return String.valueOf(1000 + RANDOM.nextInt(9000));
    }

    boolean hasPaid(String userId, String subscriptionId) {
        return paid.contains(userId + ":" + subscriptionId);
    }

    /** The paid package of the user in the course (one with videos first), or null. */
    JsonObject paidPackage(String userId, String courseId) {
        JsonObject best = null;
        for (JsonElement item : list("packages")) {
            JsonObject pack = item.getAsJsonObject();
            if (str(pack, "course_id").equals(courseId) && hasPaid(userId, str(pack, "subscription_id"))
                    && (best == null || str(pack, "has_video").equals("1"))) {
                best = pack;
            }
        }
        return best;
    }

    Reply ok(String message, JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "true");
        body.addProperty("message", message);
        body.add("data", payload);
        return json(200, body);
    }

    static Refusal refuse(int code, String message, String field) {
        return new Refusal(code, message, field);
    }

    static Reply html(String page) {
        return new Reply(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static Reply json(int code, JsonObject body) {
        return new Reply(code, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static Reply error(Refusal refusal) {
        JsonObject detail = new JsonObject();
        if (refusal.field != null) {
            JsonArray messages = new JsonArray();
            messages.add(refusal.getMessage());
            detail.add(refusal.field, messages);
        }
        JsonObject error = new JsonObject();
        error.addProperty("description", refusal.code == 401 ? "Invalid user token" : refusal.getMessage());
        error.add("data", detail);
        JsonObject body = new JsonObject();
        body.addProperty("status", "false");
        body.addProperty("message", refusal.getMessage());
        body.add("error", error);
        return json(refusal.code, body);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            Integer failure;
            synchronized (this) {
                failure = failures.remove(path);
            }
            if (failure != null && failure == 0) {
                exchange.close();
                return;
            }
            if (failure != null) {
                throw new Refusal(failure, "Server error", null);
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, fields, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), fields);
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, fields);
            }
            reply = dispatch(exchange.getRequestMethod(), new Call(path, fields, headers, files));
        } catch (Refusal refusal) {
            reply = error(refusal);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(new Refusal(500, "Server error: " + e, null));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private synchronized Reply dispatch(String method, Call call) {
        try {
            if (method.equals("GET")) {
                if (call.path.startsWith("/storage/")) {
                    return storage(call.path.substring("/storage/".length()));
                }
                for (Map.Entry<String, Route> get : gets.entrySet()) {
                    if (call.path.startsWith(get.getKey())) {
                        return get.getValue().answer(call);
                    }
                }
            } else if (method.equals("POST") && posts.containsKey(call.path)) {
                return posts.get(call.path).answer(call);
            }
            throw refuse(404, "Not found", null);
        } catch (Refusal refusal) {
            return error(refusal);
        }
    }

    /** Bytes for a path named in the data or uploaded; a small PDF for .pdf names, a picture for .png names. */
    private Reply storage(String path) {
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (uploads.containsKey(path)) {
            return new Reply(200, uploads.get(path), "image/jpeg");
        }
        if (!dataPaths.contains(path)) {
            throw refuse(404, "Not found", null);
        }
        if (path.endsWith(".pdf")) {
            String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                    + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                    + "trailer<</Root 1 0 R>>\n%%EOF\n";
            return new Reply(200, pdf.getBytes(StandardCharsets.US_ASCII), "application/pdf");
        }
        if (path.endsWith(".png")) {
            return new Reply(200, picture(path), "image/png");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] line = ("learnbuddy stand-in file " + path + "\n").getBytes(StandardCharsets.UTF_8);
        while (bytes.size() < 4096) {
            bytes.write(line, 0, line.length);
        }
        String type = path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new Reply(200, bytes.toByteArray(), type);
    }

    /** A PNG of one solid square whose colour is worked out from the path. */
    private static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private void collectPaths(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                collectPaths(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectPaths(item);
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            dataPaths.add(element.getAsString());
        }
    }

    private static void parseForm(String text, Map<String, String> fields) {
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                fields.put(name, value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Parts with a filename go to files, the others to fields. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!boundaryMatch.find()) {
            return;
        }
        byte[] delimiter = ("--" + boundaryMatch.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                if (FILENAME.matcher(head).find()) {
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static List<JsonObject> copies(List<JsonObject> items) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject item : items) {
            copy.add(item.deepCopy());
        }
        return copy;
    }
}

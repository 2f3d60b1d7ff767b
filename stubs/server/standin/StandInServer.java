/*
 * Stand-in for the app's own server (base http://203.0.113.10/m/), which can't be had.
 * A small working replacement on 127.0.0.1, built on the JDK's HttpServer and Gson. It takes form
 * POSTs and GETs under /m/ ("api/x" and "api/teacherCertification/x" name the same endpoint, double
 * slashes are tolerated), answers them from Api over the data in stubs/server-data.json, and
 * serves the files that data names (files/..., h5/...): a tiny valid PDF for *.pdf, a PNG for
 * images, an HTML page for *.html and plain bytes for the rest. Relative "files/..." URLs in the
 * data are answered as absolute URLs on this server.
 *
 * Used by the tests and the start command:  StandInServer s = StandInServer.start(0); s.baseUrl(); s.stop();
 * Run alone:  java -cp <gson>:<classes> standin.StandInServer [port] [data file]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final boolean LOG = Boolean.getBoolean("standin.log");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    private final String base;
    private final List<String> calls = new ArrayList<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Set<String> refusing = ConcurrentHashMap.newKeySet();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    private StandInServer(int port, JsonObject data) throws IOException {
        api = new Api(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/m/";
    }

    /** Starts on 127.0.0.1 with the data in stubs/server-data.json; port 0 picks a free port. */
    public static StandInServer start(int port) {
        return start(port, defaultDataFile());
    }

    public static StandInServer start(int port, Path dataFile) {
        try {
            String json = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
            return new StandInServer(port, JsonParser.parseString(json).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL the app uses, e.g. http://127.0.0.1:PORT/m/ */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test-only: nothing the app calls over HTTP can change these

    /** Makes an account VIP (lifetime) or not. The app itself can never set VIP. */
    public void setVip(String username, boolean vip) {
        api.setVip(username, vip);
    }

    /** The endpoints called so far, in order, as "api/..." paths. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Makes an endpoint ("api/...") answer HTTP 500, as a server in trouble does, or answer again. */
    public void setFailing(String path, boolean fail) {
        if (fail) failing.add(path);
        else failing.remove(path);
    }

    /** Makes an endpoint answer HTTP 200 with a JSON code 500 (a refused request), or answer again. */
    public void setRefusing(String path, boolean refuse) {
        if (refuse) refusing.add(path);
        else refusing.remove(path);
    }

    /** Makes requests to an endpoint wait unanswered until it is no longer held. */
    public void hold(String path, boolean hold) {
        if (hold) held.putIfAbsent(path, new CountDownLatch(1));
        else {
            CountDownLatch gate = held.remove(path);
            if (gate != null) gate.countDown();
        }
    }

    /** Whether an account with this username is registered. */
    public boolean hasAccount(String username) {
        return api.accountByName(username) != null;
    }

    /** Publishes a newer (or older) app version for api/appIsRenew. */
    public void setLatestVersion(int versionCode, String versionName, boolean force) {
        api.setLatestVersion(versionCode, versionName, force);
    }

    /** The productKey of each order created so far, oldest first. */
    public List<String> orderedProducts() {
        return api.orderedProducts();
    }

    /** Moves the sale's end time (vipActivity.endTime in the data). */
    public void setSaleEnd(OffsetDateTime end) {
        api.setSaleEnd(end);
    }

    /** Sets if_need_vip in the switch config. */
    public void setNeedVip(boolean needVip) {
        api.setNeedVip(needVip);
    }

    /** The feedback stored so far: maps with userId, teacherCertificationId, feedback. */
    public List<Map<String, String>> feedback() {
        synchronized (api) {
            return new ArrayList<>(api.feedback);
        }
    }

    /** The bytes this server answers for a file path such as "files/paper1.pdf". */
    public static byte[] fileBytes(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "pdf": return pdf("Stand-in file " + name);
            case "png": case "jpg": case "jpeg": case "gif": return png(name);
            case "html": case "htm": return html(name);
            default:
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 64; i++) sb.append("stand-in file ").append(name).append(" line ").append(i).append('\n');
                return sb.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    public static void main(String[] args) {
        StandInServer s = args.length > 1 ? start(Integer.parseInt(args[0]), Paths.get(args[1]))
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            if (path.startsWith("m/")) path = path.substring(2);
            if (path.startsWith("files/") || path.startsWith("h5/")) {
                byte[] body = path.contains("..") ? null : fileBytes(path);
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                String type = ext.equals("pdf") ? "application/pdf" : ext.equals("png") ? "image/png"
                        : ext.startsWith("htm") ? "text/html; charset=utf-8" : "application/octet-stream";
                send(ex, body == null ? 404 : 200, type, body == null ? new byte[0] : body);
                return;
            }
            Map<String, String> params = params(ex);
            synchronized (calls) {
                calls.add(path);
            }
            CountDownLatch gate = held.get(path);
            if (gate != null) gate.await();
            if (failing.contains(path)) {
                send(ex, 500, "text/plain", "stand-in failure".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (refusing.contains(path)) {
                send(ex, 200, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"stand-in refusal\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.replaceFirst("^api/", "").replaceFirst("^teacherCertification/", "");
            JsonObject reply = api.call(name, params);
            if (LOG) System.err.println("[stand-in] " + ex.getRequestMethod() + " " + path + " " + params
                    + " -> " + (reply == null ? 404 : reply.get("code")));
            if (reply == null) {
                JsonObject nf = new JsonObject();
                nf.addProperty("code", 404);
                nf.addProperty("msg", "no such endpoint: " + path);
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(nf).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(absolute(reply)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    /** Params from the query string and the body (form-urlencoded, or a JSON object). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json") && body.trim().startsWith("{")) {
            for (Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            decodeForm(body, p);
        }
        return p;
    }

    private static void decodeForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Turns every relative "files/..." URL (also inside ";"-lists) into an absolute URL on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(en -> o.add(en.getKey(), absolute(en.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            StringBuilder sb = new StringBuilder();
            for (String part : e.getAsString().split(";"))
                sb.append(sb.length() > 0 ? ";" : "").append(part.startsWith("files/") ? base + part : part);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    // ---- generated files

    /** A one-page PDF (1.4) showing one line of text. */
    static byte[] pdf(String text) {
        String t = text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 50 780 Td (" + t + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(name.hashCode() & 0xffffff);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, (x / 20 + y / 20) % 2 == 0 ? c.getRGB() : 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A page with the JS hooks the app's policy screen calls (setAppVersion, setCompany, ...). */
    private static byte[] html(String name) {
        String hooks = "['setOSVersion','setAppVersion','setPhoneModel','setPhoneBrand','setSDKVersion','setCompany','textModify','setQQ']"
                + ".forEach(function(n){window[n]=function(v){var e=document.getElementById(n);if(e)e.textContent=v;};});";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title><script>" + hooks
                + "</script></head><body><h3>" + name + "</h3><p>Stand-in page.</p><p>App <span id=\"setAppVersion\"></span>"
                + " · <span id=\"setCompany\"></span></p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** -Dstandin.data=..., else stubs/server-data.json above the working directory or above these classes. */
    private static Path defaultDataFile() {
        String prop = System.getProperty("standin.data");
        if (prop != null) return Paths.get(prop);
        List<Path> starts = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
        try {
            starts.add(Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no class location: the working directory must do
        }
        for (Path start : starts)
            for (Path dir = start; dir != null; dir = dir.getParent())
                if (Files.isRegularFile(dir.resolve("stubs/server-data.json"))) return dir.resolve("stubs/server-data.json");
        throw new IllegalStateException("stubs/server-data.json not found; set -Dstandin.data=<file>");
    }
}

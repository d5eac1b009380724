// Replacement server standing in for the app's backend (com.dallevik.nongdan).
// Serves the API under /api/..., the version file, and the static content the app loads
// (pictures, chapter pages, videos) from one in-memory store seeded from /stubserver/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NongdanServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private byte[] video;

    private NongdanServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.store = Store.loadSeed();
        this.api = new Api(store, baseUrl());
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static NongdanServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8);
            NongdanServer s = new NongdanServer(http, pool);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        NongdanServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join(); // serve until the process is stopped
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.toLowerCase().startsWith("api/") || path.equalsIgnoreCase("data/download/androidupdate.json")) {
                Params p = Params.parse(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
                Object result = api.call(path.toLowerCase(), p);
                int code = result == null ? 404 : 200;
                if (result == null) result = Api.fail("接口不存在: " + path);
                send(ex, code, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            } else {
                serveStatic(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(Api.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Uploaded files first; otherwise content made up by file type: pages, a sample video, placeholder pictures. */
    private void serveStatic(HttpExchange ex, String path) throws IOException {
        String lower = path.toLowerCase();
        byte[] stored;
        synchronized (store) {
            stored = store.files.get(path);
        }
        Matcher content = Pattern.compile("content/(\\d+)\\.html").matcher(lower);
        if (stored != null) {
            sendRange(ex, lower.endsWith(".png") ? "image/png" : "image/jpeg", stored);
        } else if (content.matches()) {
            Store.Section s;
            synchronized (store) {
                s = store.section(content.group(1));
            }
            if (s == null) { send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)); return; }
            page(ex, s.tree_name, "<video src=\"" + baseUrl() + "media/" + s.id + ".mp4\" controls></video>");
        } else if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            page(ex, path.replaceAll(".*/", ""), "");
        } else if (lower.endsWith(".mp4")) {
            sendRange(ex, "video/mp4", video());
        } else if (lower.matches(".+\\.(jpe?g|png|gif|webp|bmp)")) {
            sendRange(ex, "image/png", placeholder(path));
        } else if (lower.endsWith(".apk")) {
            sendRange(ex, "application/vnd.android.package-archive", new byte[0]);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void page(HttpExchange ex, String title, String inner) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + inner + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized byte[] video() throws IOException {
        if (video == null) {
            try (InputStream in = NongdanServer.class.getResourceAsStream("/stubserver/sample.mp4")) {
                video = in == null ? new byte[0] : in.readAllBytes();
            }
        }
        return video;
    }

    /** A small dark picture whose colour depends on the path, so different pictures look different. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.45f)); // dark enough for white text on it
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Sends bytes, honouring a single "Range: bytes=a-b" header (video players seek with it). */
    private static void sendRange(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches() || data.length == 0 || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, type, data);
            return;
        }
        int from, to;
        if (m.group(1).isEmpty()) { // suffix range: the last N bytes
            from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
            to = data.length - 1;
        } else {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
        }
        if (from >= data.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }
}

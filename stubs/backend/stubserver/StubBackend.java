// Stand-in for the app's backend server, which can't be had: a small local HTTP server
// that answers the app's API calls from files in a data folder, for the tests and for start-up.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class StubBackend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-backend");
        t.setDaemon(true);
        return t;
    });
    private final List<Map<String, String>> phoneDetails = new CopyOnWriteArrayList<>();

    public StubBackend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
    }

    public StubBackend start() { server.start(); return this; }
    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    /** The recorded /api/phone_detail uploads, oldest first, newest last. */
    public List<Map<String, String>> phoneDetails() { return List.copyOf(phoneDetails); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (method.equals("POST") && path.startsWith("/api/")) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                switch (path) {
                    case "/api/phone_detail":
                        phoneDetails.add(Collections.unmodifiableMap(form));
                        json(ex, 200, 0, "ok", new JsonPrimitive("recorded"));
                        return;
                    case "/api/advertConfig":
                    case "/api/upgrade":
                        File dir = packageDir(form.get("package"));
                        if (dir == null) { json(ex, 200, 1, "unknown package", JsonNull.INSTANCE); return; }
                        boolean upgrade = path.equals("/api/upgrade");
                        File f = new File(dir, upgrade ? "upgrade.json" : "advertConfig.json");
                        if (!f.isFile()) break;
                        String text = Files.readString(f.toPath(), StandardCharsets.UTF_8);
                        if (upgrade) text = text.replace("{base}", baseUrl().substring(0, baseUrl().length() - 1));
                        json(ex, 200, 0, "ok", JsonParser.parseString(text));
                        return;
                }
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                String[] parts = path.substring("/files/".length()).split("/", -1);
                File dir = parts.length == 2 ? packageDir(parts[0]) : null;
                if (dir != null && safe(parts[1])) {
                    File f = new File(dir, parts[1]);
                    if (f.isFile()) {
                        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                        ex.sendResponseHeaders(200, f.length());
                        try (OutputStream out = ex.getResponseBody()) { Files.copy(f.toPath(), out); }
                        return;
                    }
                }
            }
            json(ex, 404, 404, "not found", JsonNull.INSTANCE);
        } finally {
            ex.close();
        }
    }

    /** The data folder of a package, or null if the name is unsafe or there is no such folder. */
    private File packageDir(String pkg) {
        if (!safe(pkg)) return null;
        File dir = new File(dataDir, pkg);
        return dir.isDirectory() ? dir : null;
    }

    private static boolean safe(String name) {
        return name != null && !name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void json(HttpExchange ex, int status, int code, String message, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        byte[] bytes = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}

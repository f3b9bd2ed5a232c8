// Stand-in for the app's backend server: a small working replacement on 127.0.0.1, serving the action table
// (src/main/assets/net_config.json), the Retrofit v6 endpoints and the app's own web pages from its own store.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    public static final Gson GSON = new Gson();

    public final Store store;
    final Actions actions;
    final Api api;
    /** path -> action name, from the app's action table */
    final Map<String, String> actionPaths = new HashMap<>();
    private HttpServer server;
    public final java.util.List<String> log = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public Backend(File actionTable, File seed) throws IOException {
        store = new Store(seed);
        JsonObject table = JsonParser.parseString(new String(Files.readAllBytes(actionTable.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : table.entrySet()) {
            actionPaths.put(e.getValue().getAsJsonObject().get("url").getAsString(), e.getKey());
        }
        actions = new Actions(this);
        api = new Api(this);
    }

    /** Starts with the project's own action table and seed data (paths relative to the project root). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend(new File("src/main/assets/net_config.json"), new File("stubs/backend/seed.json"));
        b.listen(port);
        return b;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + b.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request req = Request.parse(ex);
            String path = ex.getRequestURI().getPath();
            log.add(path + " " + req.params);
            String action = actionPaths.get(path);
            Object out;
            if (action != null) {
                out = actions.handle(action, req);
            } else if (path.startsWith("/v6/") || path.startsWith("/v3/")) {
                out = api.handle(path.substring(1), req);
            } else {
                out = Pages.handle(this, path, req);
            }
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), req);
            } else if (out instanceof Pages.Page) {
                Pages.Page page = (Pages.Page) out;
                send(ex, 200, page.type, page.body, req);
            } else {
                String json = out instanceof String ? (String) out : GSON.toJson(out);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, Request req) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        if (req != null && req.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A request's parameters: query, url-encoded form and multipart fields, with uploaded files. */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String cookie;
        public String setCookie;

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        static Request parse(HttpExchange ex) throws IOException {
            Request r = new Request();
            r.cookie = ex.getRequestHeaders().getFirst("Cookie");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            return r;
        }

        static void parseForm(String s, Map<String, String> into) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        static void parseMultipart(byte[] body, String boundary, Request r) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!m.find()) continue;
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    r.files.put(m.group(1), bytes);
                } else {
                    r.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}

// Stand-in for the app's content server (WebConstants.SERVER_URL, http://server.example) and for
// the map tile servers (MapUtils, osmdroid CYCLEMAP/MAPNIK), which cannot be reached here. The app
// reaches it through Java's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so
// requests are routed on the path only. Not part of the app's classes.
// Start: java stubs/server/ContentServer.java <port> [dataDir] [database.json]
// Data (dataDir, default this file's folder): update.json, news.json, tracks/{id}.gpx; media ids
// are read from update.json and the bundled src/main/assets/database.json.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ContentServer {

    static final Pattern MEDIA = Pattern.compile("/(media/photo|media/thumb|media/filter|media/category|trip/map)/(\\d+)");
    static final Pattern TILE = Pattern.compile("(/cycle)?/(\\d+)/(\\d+)/(\\d+)\\.png");
    static final Pattern SIZE = Pattern.compile("size=[a-z]*_?(\\d+)");
    static Path dir;
    static final Map<String, Set<String>> ids = new HashMap<>();
    static byte[] tile;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java ContentServer.java <port> [dataDir] [database.json]");
            System.exit(2);
        }
        String src = System.getProperty("jdk.launcher.sourcefile");
        dir = args.length > 1 ? Path.of(args[1]) : src != null ? Path.of(src).toAbsolutePath().getParent() : Path.of("stubs/server");
        Path db = args.length > 2 ? Path.of(args[2]) : dir.resolve("../../src/main/assets/database.json");
        for (Path p : new Path[]{db, dir.resolve("update.json")}) {
            if (Files.exists(p)) readIds(p);
        }
        tile = png(256, new Color(0xF2EFE9), true);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ContentServer::handle);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("ContentServer on 127.0.0.1:" + args[0] + ", data " + dir.toAbsolutePath().normalize());
    }

    // Media kind -> table whose ids it serves, and the id column there.
    static final String[][] KINDS = {{"media/photo", "multimedia", "id"}, {"media/thumb", "multimedia", "id"},
            {"media/filter", "filter", "id"}, {"media/category", "item_category", "id"}, {"trip/map", "trip", "item_id"}};

    @SuppressWarnings("unchecked")
    static void readIds(Path p) throws IOException {
        for (Object o : (List<Object>) new Json(Files.readString(p)).val()) {
            Map<String, Object> t = (Map<String, Object>) o;
            for (String[] k : KINDS) {
                if (!k[1].equalsIgnoreCase((String) t.get("table"))) continue;
                int c = -1;
                List<Object> cols = (List<Object>) t.get("structure");
                for (int i = 0; i < cols.size(); i++) if (k[2].equalsIgnoreCase((String) cols.get(i))) c = i;
                for (Object row : (List<Object>) t.get("data")) ids.computeIfAbsent(k[0], x -> new HashSet<>()).add(String.valueOf(((List<Object>) row).get(c)));
            }
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + " " + ex.getRequestURI());
        try {
            Matcher m;
            if (path.equals("/update/modifiedAt")) {
                send(ex, 200, "application/json", ("{\"lastModifiedTime\": " + Files.getLastModifiedTime(dir.resolve("update.json")).toMillis() / 1000 + "}").getBytes());
            } else if (path.equals("/update/json")) {
                send(ex, 200, "application/json", Files.readAllBytes(dir.resolve("update.json")));
            } else if (path.matches("/trip/track/\\d+") && Files.exists(dir.resolve("tracks/" + path.substring(12) + ".gpx"))) {
                send(ex, 200, "application/gpx+xml", Files.readAllBytes(dir.resolve("tracks/" + path.substring(12) + ".gpx")));
            } else if ((m = MEDIA.matcher(path)).matches() && ids.getOrDefault(m.group(1), Set.of()).contains(m.group(2))) {
                Matcher s = SIZE.matcher(query == null ? "" : query);
                int size = s.find() ? Math.min(Integer.parseInt(s.group(1)), 1024) : 600;
                send(ex, 200, "image/png", png(size, new Color((m.group(1) + "/" + m.group(2)).hashCode() & 0xFFFFFF), false));
            } else if (path.equals("/api/news") || path.matches("/api/news/\\d+")) {
                news(ex, path);
            } else if (TILE.matcher(path).matches()) {
                // Every zoom and tile number gets the same plain grid image, where the real tile
                // servers return the map drawn for that tile.
                send(ex, 200, "image/png", tile);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    @SuppressWarnings("unchecked")
    static void news(HttpExchange ex, String path) throws IOException {
        List<Object> items = (List<Object>) ((Map<String, Object>) new Json(Files.readString(dir.resolve("news.json"))).val()).get("news");
        StringBuilder b = new StringBuilder("{\"news\":[");
        for (Object o : items) {
            Map<String, Object> n = (Map<String, Object>) o;
            if (path.equals("/api/news/" + n.get("id"))) {
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.get("title")
                        + "</title></head><body><h1>" + n.get("title") + "</h1><p><i>" + n.get("date") + "</i></p>" + n.get("text") + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            b.append(b.length() > 9 ? "," : "").append("{\"id\":").append(n.get("id")).append(",\"title\":").append(quote(n.get("title")))
                    .append(",\"date\":").append(quote(n.get("date"))).append("}");
        }
        if (path.equals("/api/news")) {
            send(ex, 200, "application/json; charset=utf-8", b.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes());
        }
    }

    static String quote(Object s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static byte[] png(int size, Color color, boolean grid) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        if (grid) {
            g.setColor(new Color(0xD8D4CC));
            for (int i = 0; i < size; i += 64) {
                g.drawLine(i, 0, i, size);
                g.drawLine(0, i, size, i);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // Minimal JSON reader: objects -> LinkedHashMap, arrays -> ArrayList, strings, numbers and
    // literals -> String (null -> null).
    static class Json {
        final String s;
        int p;

        Json(String s) {
            this.s = s;
        }

        Object val() {
            ws();
            char c = s.charAt(p);
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                p++;
                ws();
                if (s.charAt(p) == (c == '{' ? '}' : ']')) {
                    p++;
                } else {
                    do {
                        if (c == '{') {
                            String k = (String) val();
                            ws();
                            p++;
                            m.put(k, val());
                        } else {
                            l.add(val());
                        }
                        ws();
                    } while (s.charAt(p++) == ',');
                }
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (p++; (c = s.charAt(p++)) != '"'; b.append(c)) {
                    if (c == '\\') {
                        c = s.charAt(p++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(p, p + 4), 16);
                            p += 4;
                        } else {
                            c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                        }
                    }
                }
                return b.toString();
            }
            int st = p;
            while (p < s.length() && ",]} \n\r\t".indexOf(s.charAt(p)) < 0) p++;
            String t = s.substring(st, p);
            return t.equals("null") ? null : t;
        }

        void ws() {
            while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
        }
    }
}

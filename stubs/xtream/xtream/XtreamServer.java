// Stand-in for an Xtream-style panel server, for tests and tries on this machine: answers
// player_api.php from a JSON data file and the stream paths with a few bytes, and logs each request.
// Run: XtreamServer DATA_FILE [PORT]; it listens on 127.0.0.1.
package xtream;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XtreamServer {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject data;
    private final HttpServer server;

    public XtreamServer(String dataFile, int port) throws IOException {
        data = new Gson().fromJson(Files.readString(Paths.get(dataFile)), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        System.out.println("xtream: " + exchange.getRequestURI());
        if (path.equals("/player_api.php")) {
            send(exchange, 200, "application/json", new Gson().toJson(api(query(exchange))).getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/(live|movie|series|timeshift)/.+")) {
            // Every stream path gets the same 188 zero bytes, whatever the stream id or extension,
            // where a panel would send the stream itself.
            send(exchange, 200, "video/mp2t", new byte[188]);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private JsonElement api(Map<String, String> q) {
        JsonObject user = data.getAsJsonObject("user_info");
        if (!user.get("username").getAsString().equals(q.get("username"))
                || !user.get("password").getAsString().equals(q.get("password"))) {
            JsonObject refused = new JsonObject();
            refused.add("user_info", new Gson().toJsonTree(Map.of("auth", 0)));
            return refused;
        }
        String action = q.getOrDefault("action", "");
        switch (action) {
            case "get_live_categories":
            case "get_vod_categories":
            case "get_series_categories":
                return data.get(action.substring(4));
            case "get_live_streams":
            case "get_vod_streams":
            case "get_series":
                return filter(data.getAsJsonArray(action.substring(4)), "category_id", q.get("category_id"));
            case "get_series_info":
                return data.getAsJsonObject("series_info").get(q.get("series_id"));
            case "get_vod_info":
                return data.getAsJsonObject("vod_info").get(q.get("vod_id"));
            case "get_simple_data_table": {
                JsonObject table = new JsonObject();
                JsonElement listings = data.getAsJsonObject("epg").get(q.get("stream_id"));
                table.add("epg_listings", listings == null ? new JsonArray() : listings);
                return table;
            }
            default: {
                JsonObject account = new JsonObject();
                user.addProperty("auth", 1);
                account.add("user_info", user);
                JsonObject serverInfo = new JsonObject();
                serverInfo.addProperty("timestamp_now", System.currentTimeMillis() / 1000);
                serverInfo.addProperty("time_now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                account.add("server_info", serverInfo);
                return account;
            }
        }
    }

    private static JsonArray filter(JsonArray items, String field, String value) {
        if (value == null) return items;
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (value.equals(item.getAsJsonObject().get(field).getAsString())) kept.add(item);
        }
        return kept;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        XtreamServer server = new XtreamServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("xtream: serving " + args[0] + " at " + server.url());
    }
}

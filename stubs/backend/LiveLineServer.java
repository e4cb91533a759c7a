// A stand-in for the app's backend, which can't be had here: it answers the app's API calls on 127.0.0.1
// from a JSON data file that is read again on every request, so editing the file moves the live score.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class LiveLineServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final HttpServer server;
    private final Path dataFile;
    private final Set<String> registeredNames = ConcurrentHashMap.newKeySet(); // in memory only

    private LiveLineServer(HttpServer server, Path dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port, see {@link #port()}). */
    public static LiveLineServer start(int port, Path dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LiveLineServer backend = new LiveLineServer(http, dataFile);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: port (default 18080) and data file (default stubs/backend/sample-data.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend/sample-data.json");
        LiveLineServer backend = start(port, data);
        System.out.println("Serving " + data + " on http://127.0.0.1:" + backend.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/register") && method.equals("POST")) {
                register(exchange);
            } else if (path.equals("/register") || !method.equals("GET")) {
                sendJson(exchange, 405, reply(false, method + " not allowed on " + path));
            } else if (path.startsWith("/images/")) {
                serveImage(exchange, path.substring("/images/".length()));
            } else {
                JsonElement answer = answer(path, parseForm(exchange.getRequestURI().getRawQuery()), readData());
                sendJson(exchange, answer != null ? 200 : 404,
                        answer != null ? answer : reply(false, "no such path: " + path));
            }
        } catch (Exception e) {
            sendJson(exchange, 500, reply(false, e.toString()));
        } finally {
            exchange.close();
        }
    }

    /** The answer to a GET call, or null for an unknown path. */
    private JsonElement answer(String path, Map<String, String> query, JsonObject data) {
        JsonObject match = find(list(data, "matches"), "matchId", query.get("MatchId"));
        JsonObject series = find(list(data, "series"), "seriesId", query.get("seriesid"));
        switch (path) {
            case "/matches":
                JsonArray matches = new JsonArray();
                for (JsonElement element : list(data, "matches")) {
                    JsonObject entry = element.getAsJsonObject();
                    JsonObject info = pick(entry, "matchId", "matchT", "matchResult", "footerUrl", "footerRedirect",
                            "teamAImage", "teamBImage");
                    info.addProperty("jsonData", isLive(entry) ? wrap("match", entry.get("live")) : "");
                    matches.add(info);
                }
                return matches;
            case "/series":
                JsonArray allSeries = new JsonArray();
                for (JsonElement element : list(data, "series")) {
                    allSeries.add(pick(element.getAsJsonObject(), "seriesId", "title"));
                }
                return allSeries;
            case "/news":
                return success(true, "data", list(data, "news"));
            case "/score":
                JsonArray envelopes = new JsonArray();
                if (isLive(match)) {
                    JsonObject envelope = new JsonObject();
                    envelope.addProperty("matchJson", wrap("match", match.get("live")));
                    JsonElement rates = match.has("rates") ? match.get("rates") : new JsonObject();
                    envelope.addProperty("ratesJson", wrap("rates", rates));
                    envelopes.add(envelope);
                }
                return envelopes;
            case "/innings":
                return success(match != null, "data", list(match, "innings"));
            case "/stats":
                JsonArray stats = new JsonArray();
                if (match != null && match.has("stats") && match.get("stats").isJsonObject()) {
                    stats.add(match.get("stats"));
                }
                return success(match != null, "data", stats);
            case "/playingxi":
                return success(match != null, "data", list(match, "playingXi"));
            case "/lineup":
                return success(match != null, "players", list(match, "lineup"));
            case "/pointstable":
                return object("rows", list(series, "pointsTable"));
            case "/upcoming":
                return list(series, "upcoming");
            default:
                return null;
        }
    }

    private void register(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String name = parseForm(body).getOrDefault("Name", "").trim();
        if (name.isEmpty()) {
            sendJson(exchange, 400, reply(false, "Name is required"));
        } else if (registeredNames.add(name)) {
            sendJson(exchange, 200, reply(true, null));
        } else {
            sendJson(exchange, 409, reply(false, "Name already registered"));
        }
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        Path folder = dataFile.toAbsolutePath().getParent().resolve("images");
        Path file = (Files.isDirectory(folder) ? folder : Paths.get("stubs", "backend", "images")).resolve(name);
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*") || !Files.isRegularFile(file)) {
            sendJson(exchange, 404, reply(false, "no such image: " + name));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private JsonObject readData() throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static boolean isLive(JsonObject match) {
        return match != null && match.has("live") && match.get("live").isJsonObject();
    }

    // The first object of the array whose key holds exactly the value, or null.
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (value != null && value.equals(text(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // The array under key, or an empty array when the object or the key is missing.
    private static JsonArray list(JsonObject object, String key) {
        if (object == null || !object.has(key) || !object.get(key).isJsonArray()) {
            return new JsonArray();
        }
        return object.getAsJsonArray(key);
    }

    // A new object holding the given keys of from, as strings ("" when missing).
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.addProperty(key, text(from, key));
        }
        return picked;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // The JSON string {"key": value}, as the app expects in jsonData, matchJson and ratesJson.
    private static String wrap(String key, JsonElement value) {
        return GSON.toJson(object(key, value));
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    // A match call for a match the data doesn't hold is refused with success false.
    private static JsonObject success(boolean found, String key, JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", found);
        answer.add(key, items);
        return answer;
    }

    private static JsonObject reply(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    private static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], "UTF-8"),
                    parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return values;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, JSON_TYPE, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

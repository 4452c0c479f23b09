/*
 * The constructor parses the feed and settings, indexes each preset by id, and starts the HTTP
 * server. Every request goes through the synchronized handle method. handle dispatches on method
 * and path, and changes shared state for likes and ratings and records posted purchases and forms.
 * The indexed presets are the same objects held in the feed. So a like or rating changes what
 * later feed responses and isLiked return. The getters synchronize on the same server object and
 * return copies.
 */
package com.welledor.lightroompresets.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST back end (the presets API behind DefaultServicesFactory's base URL).
 * Serves the feed (data/presets.json), the settings (data/settings.json) and the image and preset
 * files under data/files from a data directory, on a free loopback port. Every "files/..." path in
 * the data is answered as an absolute URL on this server. Likes, ratings, purchases, analytics forms
 * and user ids (one per android-device-token header) are kept in memory for the life of the server.
 */
public final class StubRestServer {

    private static final Gson GSON = new Gson();

    private final HttpServer mServer;
    private final Path mDataDir;
    private final JsonObject mFeed;
    private final String mSettings;
    /**
     * Values are the JsonObjects inside mFeed, not copies, so edits through this map show up in
     * GET v1/presets.
     */
    private final Map<Integer, JsonObject> mPresetsById = new HashMap<>();
    /**
     * Maps each device token to an id numbered from 1 in order of first request.
     */
    private final Map<String, Integer> mUserIds = new HashMap<>();
    private final List<JsonObject> mRatings = new ArrayList<>();
    private final List<JsonObject> mPurchases = new ArrayList<>();
    /**
     * Keyed by path without the leading slash, e.g. "v1/user/facebook_data".
     */
    private final Map<String, List<String>> mPostedForms = new HashMap<>();

    private StubRestServer(Path dataDir) throws IOException {
        // Absolute and normalized, so the startsWith check in serveFile compares paths of the same
        // form.
        mDataDir = dataDir.toAbsolutePath().normalize();
        mFeed = JsonParser.parseString(readDataFile("presets.json")).getAsJsonObject();
        mSettings = readDataFile("settings.json");
        // Every category needs a "presets" array and every preset a numeric "id", or construction
        // throws. A duplicate id keeps only the last preset in the map, so only that one is
        // updated by like and rate.
        for (JsonElement category : mFeed.getAsJsonArray("categories")) {
            for (JsonElement preset : category.getAsJsonObject().getAsJsonArray("presets")) {
                mPresetsById.put(preset.getAsJsonObject().get("id").getAsInt(), preset.getAsJsonObject());
            }
        }
        // Port 0 lets the system pick a free port. Binding to the loopback address keeps the
        // server off other interfaces.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context at "/" sends every path to handle, which does its own routing.
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts on a free port with the data in stubs/server/data of the working directory. */
    public static StubRestServer start() throws IOException {
        return start(Paths.get("stubs/server/data"));
    }

    public static StubRestServer start(Path dataDir) throws IOException {
        return new StubRestServer(dataDir);
    }

    public String getBaseUrl() {
        // Reports the port actually bound, which is only known after the server is created.
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        mServer.stop(0);
    }

    public synchronized boolean isLiked(int presetId) {
        JsonObject preset = mPresetsById.get(presetId);
        // An unknown id gives false; a known preset must have "is_liked".
        return preset != null && preset.get("is_liked").getAsBoolean();
    }

    /** The bodies of v1/presets/rate, oldest first. */
    public synchronized List<JsonObject> getRatings() {
        return new ArrayList<>(mRatings);
    }

    /** The bodies of v1/purchases, oldest first. */
    public synchronized List<JsonObject> getPurchases() {
        return new ArrayList<>(mPurchases);
    }

    /** The raw JSON bodies posted to a form path such as "v1/user/facebook_data", oldest first. */
    public synchronized List<String> getPostedForms(String path) {
        // A path nothing was posted to gives an empty list.
        return new ArrayList<>(mPostedForms.getOrDefault(path, Collections.emptyList()));
    }

    private String readDataFile(String name) throws IOException {
        return new String(Files.readAllBytes(mDataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            // Drops the leading "/" so "/v1/user" becomes "v1/user". getPath excludes any query
            // string.
            String path = exchange.getRequestURI().getPath().substring(1);
            String method = exchange.getRequestMethod();
            // File paths vary, so they are matched by prefix before the fixed-route switch.
            if (method.equals("GET") && path.startsWith("files/")) {
                serveFile(exchange, path);
                return;
            }
            // Any other method and path pair falls to default and gets 404.
            switch (method + " " + path) {
                case "GET v1/user": {
                    String token = exchange.getRequestHeaders().getFirst("android-device-token");
                    if (token == null) {
                        throw new BadRequest();
                    }
                    // The id is the map size plus one, read before the insert. The first token
                    // gets 1 and the second 2, and a repeated token keeps its id.
                    int id = mUserIds.computeIfAbsent(token, t -> mUserIds.size() + 1);
                    sendJson(exchange, 200, "{\"id\":" + id + "}");
                    break;
                }
                case "GET v1/presets":
                    sendJson(exchange, 200, GSON.toJson(mFeed));
                    break;
                case "GET v1/settings":
                    sendJson(exchange, 200, mSettings);
                    break;
                case "POST v1/presets/like": {
                    JsonObject preset = mPresetsById.get(intField(readBody(exchange), "id"));
                    if (preset == null) {
                        sendJson(exchange, 404, "{\"success\":false}");
                        break;
                    }
                    // Toggles, so liking the same preset twice restores its original state.
                    boolean liked = !preset.get("is_liked").getAsBoolean();
                    preset.addProperty("is_liked", liked);
                    sendJson(exchange, 200, "{\"success\":true,\"is_active\":" + liked + "}");
                    break;
                }
                case "POST v1/presets/rate": {
                    JsonObject form = readBody(exchange);
                    int rating = intField(form, "rating");
                    // Checked before the preset lookup, so an out-of-range rating gives 400 and
                    // changes nothing.
                    if (rating < 1 || rating > 5) {
                        throw new BadRequest();
                    }
                    JsonObject preset = mPresetsById.get(intField(form, "id"));
                    if (preset == null) {
                        sendJson(exchange, 404, "{\"success\":false}");
                        break;
                    }
                    int count = preset.get("ratings_count").getAsInt();
                    // Running average: with rating 4.0 over 3 ratings, a new 5 gives (12 + 5) / 4
                    // = 4.25.
                    double average = (preset.get("rating").getAsDouble() * count + rating) / (count + 1);
                    // Rounds to two decimals, e.g. 4.3333 becomes 433 / 100.0 = 4.33.
                    preset.addProperty("rating", Math.round(average * 100) / 100.0);
                    preset.addProperty("ratings_count", count + 1);
                    mRatings.add(form);
                    sendJson(exchange, 200, "{\"success\":true}");
                    break;
                }
                case "POST v1/purchases": {
                    JsonObject form = readBody(exchange);
                    // Both fields are only checked to be JSON strings. A missing or non-string
                    // field throws BadRequest, so nothing is stored.
                    stringField(form, "product_id");
                    stringField(form, "purchase_token");
                    mPurchases.add(form);
                    sendJson(exchange, 200, "{\"success\":true}");
                    break;
                }
                case "POST v1/user/appsflyer_data":
                case "POST v1/user/facebook_data": {
                    // The raw text is stored, so getPostedForms returns exactly what was sent.
                    // parseObject only rejects bodies that are not JSON objects.
                    String body = readText(exchange);
                    parseObject(body);
                    mPostedForms.computeIfAbsent(path, p -> new ArrayList<>()).add(body);
                    sendJson(exchange, 200, "{\"success\":true}");
                    break;
                }
                default:
                    sendJson(exchange, 404, "{\"success\":false}");
            }
        } catch (BadRequest | JsonParseException e) {
            // Malformed JSON and failed field checks both end here as 400. Other exceptions are
            // not caught.
            sendJson(exchange, 400, "{\"success\":false}");
        } finally {
            // Closing in finally ends the exchange on every path, including after a 400.
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        // normalize collapses "..", so "files/../presets.json" lands outside files/ and fails the
        // startsWith check with 404. Directories and missing files also get 404.
        Path file = mDataDir.resolve(path).normalize();
        if (!file.startsWith(mDataDir.resolve("files")) || !Files.isRegularFile(file)) {
            sendJson(exchange, 404, "{\"success\":false}");
            return;
        }
        // Only .png gets an image type; every other file is sent as octet-stream.
        String type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static String readText(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        return parseObject(readText(exchange));
    }

    private static JsonObject parseObject(String text) {
        JsonElement body = JsonParser.parseString(text);
        if (!body.isJsonObject()) {
            throw new BadRequest();
        }
        return body.getAsJsonObject();
    }

    private static int intField(JsonObject form, String name) {
        JsonElement value = form.get(name);
        // Only JSON numbers pass, so the string "3" is rejected. A fraction passes and getAsInt
        // truncates it: 2.7 is read as 2.
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            throw new BadRequest();
        }
        return value.getAsInt();
    }

    private static void stringField(JsonObject form, String name) {
        JsonElement value = form.get(name);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
            throw new BadRequest();
        }
    }

    private void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        // Relative "files/..." paths of the data become absolute URLs on this server.
        String absolute = json.replace("\"files/", "\"" + getBaseUrl() + "files/");
        send(exchange, code, "application/json; charset=utf-8", absolute.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The full body length is declared before the bytes are written.
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    /**
     * Unchecked, so the static helpers can throw it without declaring it; handle turns it into a
     * 400.
     */
    private static final class BadRequest extends RuntimeException {
    }

    /** Runs the server alone for a manual check; stop it with Ctrl+C. */
    public static void main(String[] args) throws IOException {
        // An optional first argument replaces the default data directory.
        System.out.println(start(args.length > 0 ? Paths.get(args[0]) : Paths.get("stubs/server/data")).getBaseUrl());
    }
}

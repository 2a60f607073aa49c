// Stand-in for the app's backend, which cannot be had: a small HTTP server that does its work for
// real on this machine (see ServerStore.java), on the JDK's com.sun.net.httpserver. It holds the
// foods, recipes, tips and token status of the data file stubs/server-data/keto-server.json and
// what clients post to it while it runs.
//
// Settings (system properties, else environment variables):
//   keto.server.port / KETO_SERVER_PORT   port on 127.0.0.1, default 8765 (0: any free port)
//   keto.server.data / KETO_SERVER_DATA   the data file, default stubs/server-data/keto-server.json
//                                         looked up from the working directory and its parents
// Once started it sets the system property keto.server.url to http://127.0.0.1:PORT/; the app's
// base URLs are that plus "apiplatform5/" (KetoApi) and "apiplatform6/" (EatenFoodApi).
//
// Start: `java -cp app/target/classes:<the app's class path> keto.server.KetoServer` after a build
// (README); tests call
// KetoServer.ensureStarted().
//
// Routes (all answers JSON; the names in brackets are the app's DTOs in
// keto.droid.zenrovel.com.ketodiettracker.data.remote.web; lang is a language code such as "en",
// all is 1 or 0, pages count from 0; an unknown id answers 404, a bad request 400):
//   KetoApi, under /apiplatform5/
//     GET  foods/suggestions?query=Q[&lang=L]            -> {suggestions:{suggestion:[names]}} [SuggestionsResponse]
//     GET  foods/search?query=Q&offset=N&limit=N&lang=L  -> {foods:[...], total_results} [FoodSearchResponse]
//     GET  foods/barcode?code=C[&lang=L]                 -> [food, ...] [FoodResponse]
//     GET  token/status                                  -> {tokenStatus} [TokenStatusResponse]
//     GET  recipes/shared?id=ID                          -> recipe [RecipeResponse]
//     POST recipes/like?recipe_id=ID&like=1|0            -> {recipe_id, like_count} [RecipeLikesResponse]
//     GET  recipes/publish-states?ids=ID[,ID...]&lang=L  -> [{res_state_text, res_state, recipe_id}] [RecipePublishStateResponse]
//                                                           (ids may also repeat: ids=1&ids=2)
//     GET  recipes/tags?lang=L                           -> {tags:[{tag_name, order, hidden}]} [RecipeTagsResponse]
//     GET  recipes/search?lang=L&query=Q&all=A&order=AZ|ZA&tags=T,T&page=P
//                                                        -> {recipes:[...]} [RecipesSearchResponse]; tags by name or order number
//     GET  recipes/default?lang=L&page=P&all=A[&version=V]
//                                                        -> {list_version, is_up_to_date, groups} [RecipeDefaultResponse]
//     POST recipes/publish   body RecipePublishRequest   -> {RESULT, RES_ID} [RecipePublishResponse]; the recipe is then on review
//     POST recipes/report    body ReportRequest          -> {RESULT, RES_ID}
//     GET  tips?lang=L&all=A                             -> [tip, ...] [TipsResponse]
//     POST tips/like?tip_id=ID                           -> {tip_id, like_count, dislike_count}
//     POST tips/dislike?tip_id=ID                        -> {tip_id, like_count, dislike_count}
//     GET  tips/pages?tip_id=ID                          -> [page, ...] [TipPageResponse]
//     POST tips/poll?tip_id=PAGE&answer_id=I             -> {poll:[{id, text, percents, count}]} [TipPollResponse];
//                                                           PAGE is the poll page's id, I the answer's index in it
//   EatenFoodApi, under /apiplatform6/
//     POST eaten             body EatenInfoRequest       -> {RESULT, received, stored}
package keto.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/** The backend stand-in: routes requests to the store and writes its answers. */
public final class KetoServer {
    public static final int DEFAULT_PORT = 8765;
    public static final String URL_PROPERTY = "keto.server.url";
    static final String DATA_FILE = "stubs/server-data/keto-server.json";

    private static KetoServer running;

    private final ServerStore store;
    private final HttpServer server;

    private KetoServer(ServerStore store, int port) throws IOException {
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apiplatform5/", exchange -> handle(exchange, "/apiplatform5/"));
        server.createContext("/apiplatform6/", exchange -> handle(exchange, "/apiplatform6/"));
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "keto-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a server on the given port (0: any free one) with the given data file. */
    public static KetoServer start(int port, Path dataFile) throws IOException {
        KetoServer server = new KetoServer(ServerStore.load(dataFile), port);
        server.server.start();
        return server;
    }

    /**
     * The server of this process, started from the settings on first use. When the set port is
     * taken (by another process) and no port was asked for, a free one is used; either way
     * keto.server.url names the one in use.
     */
    public static synchronized KetoServer ensureStarted() throws IOException {
        if (running == null) {
            String portSetting = setting("keto.server.port", "KETO_SERVER_PORT");
            int port = portSetting == null ? DEFAULT_PORT : Integer.parseInt(portSetting.trim());
            Path data = dataFile();
            try {
                running = start(port, data);
            } catch (BindException e) {
                if (portSetting != null) {
                    throw e;
                }
                running = start(0, data);
            }
            System.setProperty(URL_PROPERTY, running.baseUrl());
        }
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The recipe reports this server has taken, oldest first. */
    public List<Map<String, Object>> reports() {
        return store.reports();
    }

    /** The eaten-food posts' foods this server has kept (each with its post's to_breakdown), oldest first. */
    public List<Map<String, Object>> eaten() {
        return store.eaten();
    }

    public void stop() {
        server.stop(0);
        synchronized (KetoServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        KetoServer server = ensureStarted();
        System.out.println("Keto backend stand-in at " + server.baseUrl() + " (data " + dataFile() + ")");
        Thread.currentThread().join();
    }

    private static Path dataFile() {
        String set = setting("keto.server.data", "KETO_SERVER_DATA");
        if (set != null) {
            return Paths.get(set);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve(DATA_FILE);
            if (Files.exists(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("No " + DATA_FILE + " above " + Paths.get("").toAbsolutePath()
                + "; set keto.server.data");
    }

    private static String setting(String property, String env) {
        String value = System.getProperty(property);
        return value != null ? value : System.getenv(env);
    }

    private void handle(HttpExchange exchange, String prefix) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(prefix.length());
            String method = exchange.getRequestMethod();
            Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Object answer;
            try {
                answer = prefix.equals("/apiplatform5/") ? route(method, path, query, exchange) : routeEaten(method, path, exchange);
            } catch (IllegalArgumentException e) {
                send(exchange, 400, error(e.getMessage()));
                return;
            }
            if (answer == null) {
                send(exchange, 404, error("Not found: " + method + " " + prefix + path));
            } else {
                send(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(e.toString()));
        } finally {
            exchange.close();
        }
    }

    private Object route(String method, String path, Map<String, List<String>> q, HttpExchange exchange) throws IOException {
        String lang = param(q, "lang", "");
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        switch (path) {
            case "foods/suggestions":
                return get ? store.suggestions(required(q, "query"), lang) : null;
            case "foods/search":
                return get ? store.searchFoods(required(q, "query"), intParam(q, "offset", 0), intParam(q, "limit", 20), lang) : null;
            case "foods/barcode":
                return get ? store.foodsByBarcode(required(q, "code"), lang) : null;
            case "token/status":
                return get ? store.tokenStatus() : null;
            case "recipes/shared":
                return get ? store.recipe(longParam(q, "id")) : null;
            case "recipes/like":
                return post ? store.likeRecipe(longParam(q, "recipe_id"), intParam(q, "like", 1) == 1) : null;
            case "recipes/publish-states": {
                if (!get) {
                    return null;
                }
                List<Long> ids = new ArrayList<>();
                for (String value : q.getOrDefault("ids", new ArrayList<>())) {
                    for (String id : value.split(",")) {
                        if (!id.trim().isEmpty()) {
                            ids.add(parseLong("ids", id.trim()));
                        }
                    }
                }
                return store.publishStates(ids);
            }
            case "recipes/tags":
                return get ? store.recipeTags(lang) : null;
            case "recipes/search":
                return get ? store.searchRecipes(lang, param(q, "query", ""), intParam(q, "all", 0) == 1,
                        param(q, "order", ""), param(q, "tags", ""), intParam(q, "page", 0)) : null;
            case "recipes/default": {
                String version = param(q, "version", null);
                return get ? store.recipeGroups(lang, intParam(q, "page", 0), intParam(q, "all", 0) == 1,
                        version == null ? null : parseLong("version", version)) : null;
            }
            case "recipes/publish":
                return post ? store.publishRecipe(body(exchange)) : null;
            case "recipes/report":
                return post ? store.report(body(exchange)) : null;
            case "tips":
                return get ? store.tips(lang, intParam(q, "all", 0) == 1) : null;
            case "tips/like":
                return post ? store.rateTip(longParam(q, "tip_id"), true) : null;
            case "tips/dislike":
                return post ? store.rateTip(longParam(q, "tip_id"), false) : null;
            case "tips/pages":
                return get ? store.tipPages(longParam(q, "tip_id")) : null;
            case "tips/poll":
                return post ? store.answerPoll(longParam(q, "tip_id"), longParam(q, "answer_id")) : null;
            default:
                return null;
        }
    }

    private Object routeEaten(String method, String path, HttpExchange exchange) throws IOException {
        if (path.equals("eaten") && method.equals("POST")) {
            Map<String, Object> answer = store.postEaten(body(exchange));
            if (answer == null) {
                throw new IllegalArgumentException("Each consumable needs a consumed_id");
            }
            return answer;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object value = Json.parse(text);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("The body must be a JSON object");
        }
        return (Map<String, Object>) value;
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    private static String param(Map<String, List<String>> q, String name, String fallback) {
        List<String> values = q.get(name);
        return values == null || values.isEmpty() ? fallback : values.get(0);
    }

    private static String required(Map<String, List<String>> q, String name) {
        String value = param(q, name, null);
        if (value == null) {
            throw new IllegalArgumentException("Missing parameter " + name);
        }
        return value;
    }

    private static int intParam(Map<String, List<String>> q, String name, int fallback) {
        String value = param(q, name, null);
        return value == null || value.isEmpty() ? fallback : (int) parseLong(name, value);
    }

    private static long longParam(Map<String, List<String>> q, String name) {
        return parseLong(name, required(q, name));
    }

    private static long parseLong(String name, String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Parameter " + name + " is not a number: " + value);
        }
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

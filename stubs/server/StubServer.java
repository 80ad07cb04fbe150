// Stand-in for the app's servers, which cannot be had: a small HTTP server on this machine that
// computes each reply from the data files in stubs/server/data. Each API the app calls registers
// its endpoints here; the files the replies point to are served from stubs/server/data/files.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {

    public static final File DATA = new File("stubs/server/data");
    static final Gson gson = new Gson();

    /** One endpoint: the request's query and form fields in, the reply's JSON value out. */
    public interface Endpoint {
        Object reply(Map<String, String> params) throws IOException;
    }

    private final HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/files/", this::serveFile);
        // Each API the app calls registers its endpoints here.
        new MobileApi(this, http.getAddress());
        new StatusApi(this, http.getAddress());
        new ContentApi(this, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.start();
    }

    /** Starts the server on a free port of this machine and returns its base URL, ending in "/". */
    public static String start() throws IOException {
        StubServer server = new StubServer(0);
        return "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    /** Reads a data file of stubs/server/data into the given type. */
    static <T> T load(String name, java.lang.reflect.Type type) throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8), type);
    }

    void route(String path, Endpoint endpoint) {
        http.createContext("/" + path, exchange -> {
            try {
                Map<String, String> params = params(exchange);
                send(exchange, 200, gson.toJson(endpoint.reply(params)).getBytes(StandardCharsets.UTF_8), "application/json");
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
            }
        });
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(DATA, exchange.getRequestURI().getPath().substring(1));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(DATA.getCanonicalPath())) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, Files.readAllBytes(file.toPath()), type == null ? "application/octet-stream" : type);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("path", exchange.getRequestURI().getPath());
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            parse(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

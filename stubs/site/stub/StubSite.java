/*
 * Stand-in for the brand's and the catalogue's web sites (stubs/, see README). It answers both hosts
 * on 127.0.0.1 port 80 from the files beside it, one folder per host:
 * pages/<name>.json?lang=<lang> is <lang>/<name>.json, except that pages/downloads.json also takes
 * collection=<id> and answers {"collections": <lang>/downloads/<id>.json}; any other path is a file.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class StubSite {

    private static final Path ROOT = Paths.get("stubs", "site");
    private static final String PAGES = "/pages/";

    private static HttpServer server;

    private StubSite() {
    }

    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", StubSite::answer);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Path site = ROOT.resolve(exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", ""));
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getQuery());
        Path file;
        byte[] body = null;
        if (path.startsWith(PAGES)) {
            String page = path.substring(PAGES.length());
            Path pages = site.resolve(query.getOrDefault("lang", ""));
            if (page.equals("downloads.json")) {
                file = pages.resolve("downloads").resolve(query.getOrDefault("collection", "") + ".json");
                if (Files.isRegularFile(file)) {
                    body = ("{\"collections\": " + Files.readString(file) + "}").getBytes(StandardCharsets.UTF_8);
                }
            } else {
                file = pages.resolve(page);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            file = site.resolve(path.substring(1));
        }
        int status = 200;
        if (!Files.isRegularFile(file)) {
            status = 404;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            body = "{\"error\": \"Not found\"}".getBytes(StandardCharsets.UTF_8);
        } else if (body == null) {
            body = Files.readAllBytes(file);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String query) {
        Map<String, String> parameters = new HashMap<>();
        if (query != null) {
            for (String parameter : query.split("&")) {
                String[] pair = parameter.split("=", 2);
                parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        return parameters;
    }
}

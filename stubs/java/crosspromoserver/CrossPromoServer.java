/*
 * Stand-in for the cross-promotion server: serves the house ads of each location from
 * stubs/crosspromo/<location>.json (GET /ads?location=...) and takes click reports
 * (POST /click?id=...). Runs in the process that starts it, on localhost.
 */
package crosspromoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrossPromoServer {
    private static final Path DATA = Paths.get("stubs", "crosspromo");
    private static final List<String> clicks = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    /**
     * Starts the server at the port of the given address, once per process.
     */
    public static synchronized void start(String address) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(address).getPort()), 0);
        server.createContext("/ads", exchange -> {
            String location = query(exchange, "location");
            try {
                reply(exchange, 200, Files.readAllBytes(DATA.resolve(location + ".json")));
            } catch (NoSuchFileException | NullPointerException e) {
                reply(exchange, 404, new byte[0]);
            }
        });
        server.createContext("/click", exchange -> {
            String id = query(exchange, "id");
            if (id != null && "POST".equals(exchange.getRequestMethod())) {
                clicks.add(id);
                reply(exchange, 200, new byte[0]);
            } else {
                reply(exchange, 400, new byte[0]);
            }
        });
        server.start();
    }

    /**
     * The ids of the ads whose clicks were reported, oldest first.
     */
    public static List<String> clicks() {
        return clicks;
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stands in for the promo-apps API server (api.AdsApi). A small local HTTP server on 127.0.0.1
 * that answers {@code GET /getAds?packageName=...} with the promo answer held in the JSON file it
 * is given ({@code {"apps":[{appName,iconUrl,packageName}], "data":[{title,image,link}]}}). The
 * file is read on every request, so edits show on the next call. The app finds it through the
 * system property {@code promo.api.url}.
 */
public class PromoServer {
    /**
     * Starts a server for the given file on a free port of 127.0.0.1 and returns its base URL.
     */
    public static String start(File json) throws IOException {
        return start(json, 0);
    }

    /**
     * Starts a server for the given file on the given port of 127.0.0.1 (0 picks a free one) and
     * returns its base URL, e.g. {@code http://127.0.0.1:8089/}.
     */
    public static String start(final File json, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/getAds", exchange -> answer(exchange, json));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Answers one getAds request: 405 for anything but GET, 400 without a packageName, 500 when
     * the file cannot be read, else the file's JSON.
     */
    static void answer(HttpExchange exchange, File json) throws IOException {
        int code;
        byte[] body;
        if (!"GET".equals(exchange.getRequestMethod())) {
            code = 405;
            body = "{\"error\":\"method not allowed\"}".getBytes("UTF-8");
        } else if (queryValue(exchange.getRequestURI(), "packageName") == null) {
            code = 400;
            body = "{\"error\":\"packageName missing\"}".getBytes("UTF-8");
        } else {
            try {
                body = Files.readAllBytes(json.toPath());
                code = 200;
            } catch (IOException e) {
                code = 500;
                body = ("{\"error\":\"cannot read " + json.getName() + "\"}").getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Returns the value of a query parameter, or null when it is absent or empty.
     */
    static String queryValue(URI uri, String name) {
        String query = uri.getQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name) && eq + 1 < pair.length()) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /**
     * Runs the server from the command line: {@code PromoServer <file.json> [port]}.
     */
    public static void main(String[] args) throws IOException {
        System.out.println(start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0));
    }
}

/*
 * Stand-in for the app's web services (theme, wallpaper and font stores, hot words, weather, updates, app
 * classification, game centre, user centre): a small HTTP server on this machine that computes
 * its answers from the data files in stubs/data/. The app reaches it through Constant.SERVER_URL, the one
 * setting -Dzenvora.server. Each service is a handler registered in start().
 */
package com.Zenvora.stub;

import com.Zenvora.launcher.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
    /** Where the data files are: stubs/data/ of the checkout the program runs in. */
    public static final File DATA = new File("stubs/data");
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once, on the port of Constant.SERVER_URL; a stand-in already there is used as it is. */
    public static synchronized void start() {
        if (server != null) return;
        URI uri = URI.create(Constant.SERVER_URL);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        } catch (BindException taken) {
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/files/", StubServer::file);
        server.createContext("/weather", WeatherHandler::handle);
        server.createContext("/hotwords", HotWordHandler::handle);
        server.createContext("/mge/", MgeHandler::handle);
        server.createContext("/store/", StoreHandler::handle);
        server.createContext("/user/", UserService::handle);
        server.createContext("/fonts/", FontStoreService::handle);
        server.createContext("/downloads/", DownloadFileService::handle);
        server.createContext("/api.aspx", ClassifyHandler::handle);
        server.createContext("/skins/", SkinHandler::handle);
        server.createContext("/update/", UpdateServiceHandler::handle);
        server.createContext("/games/", GameListHandler::handle);
        server.start();
    }

    /** GET /files/NAME: the data file NAME, as it is. */
    static void file(HttpExchange exchange) throws IOException {
        File file = new File(DATA, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.getCanonicalPath().startsWith(DATA.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "not found");
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    /** The text of the data file NAME. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The query parameters of a request, decoded. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** A text answer in UTF-8, typed as a real service types it: JSON (an object or array) or plain text. */
    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        String type = text.startsWith("{") || text.startsWith("[") ? "application/json" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

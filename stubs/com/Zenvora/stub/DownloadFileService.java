/*
 * Stand-in for the app download server: GET /downloads/NAME gives stubs/data/downloads/NAME, or from
 * byte N on when the request has "Range: bytes=N-" (206), so that a paused download goes on.
 */
package com.Zenvora.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

final class DownloadFileService {
    private DownloadFileService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/downloads/".length());
        File file = new File(StubServer.DATA, "downloads/" + name);
        if (name.contains("..") || !file.isFile()) {
            StubServer.send(exchange, 404, "not found");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            StubServer.send(exchange, 200, body);
            return;
        }
        int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        if (from >= body.length) {
            StubServer.send(exchange, 416, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
        StubServer.send(exchange, 206, Arrays.copyOfRange(body, from, body.length));
    }
}

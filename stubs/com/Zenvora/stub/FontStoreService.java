/*
 * Stand-in for the app's font store: the list of fonts (stubs/data/fonts/fonts.json) with the address
 * of each one's preview and download, and the download itself, a zip of the font file under fonts/
 * made from stubs/data/fonts/NAME.ttf.
 */
package com.Zenvora.stub;

import com.Zenvora.launcher.Constant;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FontStoreService {
    private FontStoreService() {
    }

    /** /fonts/list and /fonts/zip/NAME.zip. */
    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/fonts/list")) {
            try {
                JSONArray fonts = new JSONArray(StubServer.data("fonts/fonts.json"));
                for (int i = 0; i < fonts.length(); i++) {
                    JSONObject font = fonts.getJSONObject(i);
                    String name = font.getString("name");
                    font.put("preview", Constant.SERVER_URL + "/files/fonts/" + name + ".png");
                    font.put("url", Constant.SERVER_URL + "/fonts/zip/" + name + ".zip");
                    font.put("size", new File(StubServer.DATA, "fonts/" + name + ".ttf").length());
                }
                StubServer.send(exchange, 200, fonts.toString());
            } catch (JSONException e) {
                StubServer.send(exchange, 500, e.toString());
            }
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".zip", "");
        File font = new File(StubServer.DATA, "fonts/" + name + ".ttf");
        if (!path.startsWith("/fonts/zip/") || name.contains("..") || !font.isFile()) {
            StubServer.send(exchange, 404, "not found");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("fonts/" + name + ".ttf"));
            zip.write(Files.readAllBytes(font.toPath()));
            zip.closeEntry();
        }
        StubServer.send(exchange, 200, bytes.toByteArray());
    }
}

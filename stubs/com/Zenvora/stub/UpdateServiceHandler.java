/*
 * Stand-in for the launcher's self-update and browser-configuration service (ScreenMetrics.UPDATE_URL,
 * downloadUrl, BROWSER_CONFIG_URL): it offers the release in stubs/data/update/release.json to a client
 * whose version code is lower, serves that release's APK, and answers the browser's home address from
 * stubs/data/update/browser.txt.
 */
package com.Zenvora.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateServiceHandler {
    private UpdateServiceHandler() {
    }

    /**
     * GET /update/check?version_code=N: the release {id, title, size, content, url, version} when its
     * versionCode is above N, else {}; GET /update/download?id=ID: that release's APK;
     * GET /update/browser: "browser=" and the browser's home address.
     */
    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/update/browser")) {
            StubServer.send(exchange, 200, "browser=" + StubServer.data("update/browser.txt").trim());
            return;
        }
        try {
            JSONObject release = new JSONObject(StubServer.data("update/release.json"));
            String id = StubServer.query(exchange).getOrDefault("id", "");
            if (path.equals("/update/download") && id.equals(release.getString("id"))) {
                StubServer.send(exchange, 200, Files.readAllBytes(new File(StubServer.DATA, "update/" + release.getString("apk")).toPath()));
            } else if (path.equals("/update/check")) {
                int asked = Integer.parseInt(StubServer.query(exchange).getOrDefault("version_code", "0"));
                JSONObject answer = new JSONObject();
                if (release.getInt("versionCode") > asked) {
                    String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    answer.put("id", release.getString("id")).put("title", release.getString("title"))
                            .put("size", String.valueOf(new File(StubServer.DATA, "update/" + release.getString("apk")).length()))
                            .put("content", release.getString("content")).put("version", release.getString("version"))
                            .put("url", host + "/update/download?id=" + release.getString("id"));
                }
                StubServer.send(exchange, 200, answer.toString());
            } else {
                StubServer.send(exchange, 404, "no such release");
            }
        } catch (JSONException | NumberFormatException e) {
            StubServer.send(exchange, 400, e.toString());
        }
    }
}

/*
 * Stand-in for the skin market of SkinActivity and SkinDetailActivity. It reads stubs/data/skins/skins.json and
 * answers:
 *   GET /skins/list?tab=T&start=S&num=K   {"skins": [{id, name, packageName, theme, preview, downloadUrl, fileSize}]}
 *   GET /skins/detail?id=I                {"info": ..., "previews": [...]}
 *   GET /skins/file?id=I                  the skin's APK
 * The list holds the skins of tab T from position S, at most K; fileSize is the APK's length in bytes, and the
 * addresses point at this server.
 */
package com.Zenvora.stub;

import com.Zenvora.launcher.Constant;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

final class SkinHandler {
    private SkinHandler() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        try {
            JSONArray all = new JSONArray(StubServer.data("skins/skins.json"));
            switch (exchange.getRequestURI().getPath()) {
                case "/skins/list": list(exchange, all, q); break;
                case "/skins/detail": detail(exchange, find(all, q.get("id"))); break;
                case "/skins/file": file(exchange, find(all, q.get("id"))); break;
                default: StubServer.send(exchange, 404, "not found");
            }
        } catch (JSONException e) {
            StubServer.send(exchange, 500, e.toString());
        }
    }

    private static JSONObject find(JSONArray all, String id) throws JSONException {
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    private static void list(HttpExchange exchange, JSONArray all, Map<String, String> q) throws JSONException, IOException {
        int start = Integer.parseInt(q.getOrDefault("start", "0"));
        int num = Integer.parseInt(q.getOrDefault("num", "20"));
        JSONArray found = new JSONArray();
        int position = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject skin = all.getJSONObject(i);
            if (!String.valueOf(skin.getInt("tab")).equals(q.get("tab"))) continue;
            if (position++ < start || found.length() >= num) continue;
            found.put(new JSONObject().put("id", skin.getString("id")).put("name", skin.getString("name"))
                    .put("packageName", skin.getString("packageName")).put("theme", skin.getBoolean("theme"))
                    .put("preview", Constant.SERVER_URL + "/files/" + skin.getString("preview"))
                    .put("downloadUrl", Constant.SERVER_URL + "/skins/file?id=" + skin.getString("id"))
                    .put("fileSize", String.valueOf(new File(StubServer.DATA, skin.getString("apk")).length())));
        }
        StubServer.send(exchange, 200, new JSONObject().put("skins", found).toString());
    }

    private static void detail(HttpExchange exchange, JSONObject skin) throws JSONException, IOException {
        if (skin == null) {
            StubServer.send(exchange, 404, "not found");
            return;
        }
        JSONArray previews = new JSONArray();
        JSONArray files = skin.getJSONArray("previews");
        for (int i = 0; i < files.length(); i++) previews.put(Constant.SERVER_URL + "/files/" + files.getString(i));
        StubServer.send(exchange, 200, new JSONObject().put("info", skin.getString("info")).put("previews", previews).toString());
    }

    private static void file(HttpExchange exchange, JSONObject skin) throws JSONException, IOException {
        if (skin == null) {
            StubServer.send(exchange, 404, "not found");
        } else {
            StubServer.send(exchange, 200, Files.readAllBytes(new File(StubServer.DATA, skin.getString("apk")).toPath()));
        }
    }
}

/*
 * Stand-in for the app's user centre service: sign-in with an outside account (type + uid), the user
 * record, nickname and picture changes, and the user's comments a page at a time. Accounts start from
 * stubs/data/user/users.json, comments from stubs/data/user/comments.json; changes are kept while the
 * server runs.
 */
package com.Zenvora.stub;

import com.Zenvora.launcher.Constant;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class UserService {
    /** Accounts by id. */
    private static final Map<String, JSONObject> users = new HashMap<>();
    private static final Map<String, byte[]> pictures = new HashMap<>();

    private UserService() {
    }

    private static synchronized void load() throws IOException, JSONException {
        if (!users.isEmpty()) return;
        JSONArray list = new JSONArray(StubServer.data("user/users.json"));
        for (int i = 0; i < list.length(); i++) users.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
    }

    private static JSONObject user(Map<String, String> params) {
        JSONObject user = users.get(params.get("id"));
        if (user == null) throw new IllegalArgumentException("no user " + params.get("id"));
        return user;
    }

    /** /user/login, /user/info, /user/name, /user/image, /user/picture, /user/comments. */
    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.query(exchange);
        String path = exchange.getRequestURI().getPath().substring("/user/".length());
        try {
            load();
            switch (path) {
                case "login": {
                    JSONObject found = null;
                    for (JSONObject user : users.values()) {
                        if (user.getString("type").equals(params.get("type")) && user.getString("uid").equals(params.get("uid"))) found = user;
                    }
                    if (found == null) {
                        found = new JSONObject().put("id", String.valueOf(10000 + users.size())).put("type", params.get("type"))
                                .put("uid", params.get("uid")).put("nickName", params.get("name")).put("imageUrl", params.get("image"));
                        users.put(found.getString("id"), found);
                    }
                    StubServer.send(exchange, 200, found.toString());
                    break;
                }
                case "info":
                    StubServer.send(exchange, 200, user(params).toString());
                    break;
                case "name": {
                    String name = params.get("name");
                    if (name == null || name.trim().isEmpty() || name.length() > 16) {
                        StubServer.send(exchange, 400, "bad name");
                        break;
                    }
                    StubServer.send(exchange, 200, user(params).put("nickName", name).toString());
                    break;
                }
                case "image": {
                    JSONObject user = user(params);
                    pictures.put(user.getString("id"), exchange.getRequestBody().readAllBytes());
                    user.put("imageUrl", Constant.SERVER_URL + "/user/picture?id=" + user.getString("id") + "&v=" + System.nanoTime());
                    StubServer.send(exchange, 200, user.toString());
                    break;
                }
                case "picture": {
                    byte[] picture = pictures.get(params.get("id"));
                    StubServer.send(exchange, picture == null ? 404 : 200, picture == null ? new byte[0] : picture);
                    break;
                }
                case "comments": {
                    String id = user(params).getString("id");
                    int page = Integer.parseInt(params.getOrDefault("page", "0"));
                    int size = Integer.parseInt(params.getOrDefault("size", "10"));
                    JSONArray all = new JSONArray(StubServer.data("user/comments.json"));
                    JSONArray mine = new JSONArray();
                    for (int i = 0; i < all.length(); i++) {
                        if (all.getJSONObject(i).getString("user").equals(id)) mine.put(all.getJSONObject(i));
                    }
                    JSONArray answer = new JSONArray();
                    for (int i = page * size; i < Math.min(mine.length(), (page + 1) * size); i++) answer.put(mine.get(i));
                    StubServer.send(exchange, 200, answer.toString());
                    break;
                }
                default:
                    StubServer.send(exchange, 404, "not found");
            }
        } catch (IllegalArgumentException | JSONException e) {
            StubServer.send(exchange, 404, String.valueOf(e.getMessage()));
        }
    }
}

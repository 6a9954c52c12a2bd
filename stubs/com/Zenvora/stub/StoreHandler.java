/*
 * Stand-in for the theme and wallpaper stores (NetWorkUtil's THEME_* and WALLPAPER_* addresses). It reads
 * stubs/data/store/themes.json and wallpapers.json and answers:
 *   GET /store/theme/list?order=new|hot&cid=C&name=N&page=P&num=K      {"themes": [...]}      (name GBK-encoded)
 *   GET /store/wallpaper/list?order=new|hot&type=T&name=N&page=P&num=K {"wallpapers": [...]}  (name UTF-8)
 *   GET /store/wallpaper/categories                                     {"categories": [{"id", "name"}, ...]}
 *   GET /store/theme/comments?id=I&page=P&num=K                         {"comments": [...]}
 *   GET /store/theme/comment/add?id=I&content=C                         "ok" (kept in memory, newest first), or "error" when C is empty
 *   GET /store/theme/count?kind=look|down&id=I                          "ok", counting in memory
 * new sorts by date, newest first, hot by popularity (themes) or downloads (wallpapers); pages count from 1.
 * The file addresses in the data are made absolute on this server.
 */
package com.Zenvora.stub;

import com.Zenvora.launcher.Constant;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StoreHandler {
    static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    static final Map<String, List<Object>> ADDED = new ConcurrentHashMap<>();

    private StoreHandler() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        switch (exchange.getRequestURI().getPath()) {
            case "/store/theme/list": themes(exchange); break;
            case "/store/theme/comments": comments(exchange); break;
            case "/store/theme/comment/add": addComment(exchange); break;
            case "/store/theme/count": count(exchange); break;
            case "/store/wallpaper/list": wallpapers(exchange); break;
            case "/store/wallpaper/categories": StubServer.send(exchange, 200, StubServer.data("store/wallpaper_categories.json")); break;
            default: StubServer.send(exchange, 404, "not found");
        }
    }

    static void themes(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        String name = rawParam(exchange, "name", "GBK");
        answer(exchange, "themes", list("store/themes.json", q, "cid", name, "popular"));
    }

    static void wallpapers(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        answer(exchange, "wallpapers", list("store/wallpapers.json", q, "type", q.get("name"), "dc_finish"));
    }

    static void comments(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        try {
            JSONArray all = new JSONArray(StubServer.data("store/themes.json"));
            List<Object> comments = new ArrayList<>(ADDED.getOrDefault(q.get("id"), new ArrayList<>()));
            for (int i = 0; i < all.length(); i++) {
                JSONObject theme = all.getJSONObject(i);
                if (String.valueOf(theme.getInt("id")).equals(q.get("id"))) {
                    JSONArray list = theme.getJSONArray("comments");
                    for (int j = 0; j < list.length(); j++) comments.add(list.get(j));
                }
            }
            answer(exchange, "comments", page(comments, q));
        } catch (JSONException e) {
            StubServer.send(exchange, 500, e.toString());
        }
    }

    static void addComment(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        String content = q.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            StubServer.send(exchange, 200, "error");
            return;
        }
        ADDED.computeIfAbsent(q.get("id"), id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, content);
        StubServer.send(exchange, 200, "ok");
    }

    static void count(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        COUNTS.merge(q.get("kind") + ":" + q.get("id"), 1, Integer::sum);
        StubServer.send(exchange, 200, "ok");
    }

    /** The items of a data file that match the category and name, in the asked order, one page of them. */
    private static List<Object> list(String file, Map<String, String> q, String categoryKey, String name, String hotKey)
            throws IOException {
        try {
            JSONArray all = new JSONArray(StubServer.data(file));
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                String category = q.get(categoryKey);
                if (category != null && !category.equals(String.valueOf(item.getInt(categoryKey)))) continue;
                if (name != null && !item.getString("name").toLowerCase().contains(name.toLowerCase())) continue;
                found.add(absolute(item));
            }
            if ("hot".equals(q.get("order"))) {
                found.sort((a, b) -> b.optInt(hotKey) - a.optInt(hotKey));
            } else {
                found.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
            }
            return page(new ArrayList<Object>(found), q);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static List<Object> page(List<Object> items, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int num = Integer.parseInt(q.getOrDefault("num", "10"));
        int from = Math.min(items.size(), Math.max(0, (page - 1) * num));
        return items.subList(from, Math.min(items.size(), from + num));
    }

    private static JSONObject absolute(JSONObject item) throws JSONException {
        for (String key : new String[] {"path", "smallIconPath", "iconPath", "savepath", "thumbpath"}) {
            if (item.has(key)) item.put(key, Constant.SERVER_URL + item.getString(key));
        }
        JSONArray imgs = item.optJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.length(); i++) imgs.put(i, Constant.SERVER_URL + imgs.getString(i));
        item.remove("comments");
        return item;
    }

    private static String rawParam(HttpExchange exchange, String key, String charset) throws UnsupportedEncodingException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1), charset);
        }
        return null;
    }

    private static void answer(HttpExchange exchange, String key, List<Object> items) throws IOException {
        try {
            StubServer.send(exchange, 200, new JSONObject().put(key, new JSONArray(items)).toString());
        } catch (JSONException e) {
            StubServer.send(exchange, 500, e.toString());
        }
    }
}

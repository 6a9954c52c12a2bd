/*
 * Stand-in for the hot-word (real-time search words) service that the search widgets and the search
 * screen show: answers from stubs/data/store/hotwords.txt, one word a line, most searched first.
 */
package com.Zenvora.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class HotWordHandler {
    private HotWordHandler() {
    }

    /** GET /hotwords?from=ID: {"hot":{"1":{"word","url"},...}} ranked from 1. Each url searches the word for partner ID. */
    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StubServer.query(exchange);
        String from = query.getOrDefault("from", "");
        JSONObject hot = new JSONObject();
        int rank = 0;
        try {
            for (String word : StubServer.data("store/hotwords.txt").split("\n")) {
                if (word.trim().isEmpty()) continue;
                String url = "http://m.baidu.com/s?from=" + URLEncoder.encode(from, StandardCharsets.UTF_8)
                        + "&word=" + URLEncoder.encode(word.trim(), StandardCharsets.UTF_8);
                hot.put(String.valueOf(++rank), new JSONObject().put("word", word.trim()).put("url", url));
            }
            StubServer.send(exchange, 200, new JSONObject().put("hot", hot).toString());
        } catch (JSONException e) {
            StubServer.send(exchange, 500, e.toString());
        }
    }
}

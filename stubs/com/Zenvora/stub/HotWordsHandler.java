/*
 * Stand-in for the hot words service (NetWorkUtil.getShiShi): GET /hotwords?from=ID answers
 * {"hot": {"1": {"word": W, "url": U}, ...}} with the words of stubs/data/store/hotwords.txt, one a line,
 * each with the address of its search.
 */
package com.Zenvora.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class HotWordsHandler {
    private HotWordsHandler() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String from = StubServer.query(exchange).getOrDefault("from", "");
        try {
            JSONObject hot = new JSONObject();
            int n = 0;
            for (String word : StubServer.data("store/hotwords.txt").split("\n")) {
                if (word.trim().isEmpty()) continue;
                hot.put(String.valueOf(++n), new JSONObject().put("word", word.trim())
                        .put("url", "http://m.baidu.com/s?from=" + from + "&word="
                                + URLEncoder.encode(word.trim(), StandardCharsets.UTF_8)));
            }
            StubServer.send(exchange, 200, new JSONObject().put("hot", hot).toString());
        } catch (org.json.JSONException e) {
            StubServer.send(exchange, 500, e.toString());
        }
    }
}

/*
 * Stand-in for the app-classification service (HttpController.checkAppInfo): it files each package that it
 * is sent under the category that stubs/data/classify/apps.txt gives it; packages it doesn't know are left out.
 */
package com.Zenvora.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ClassifyHandler {
    private ClassifyHandler() {
    }

    /** POST /api.aspx?m=m with {"data":[package,...]}: {"a":1,"b":[{"af":package,"a7","c4","c","e"},...]}; a:0 for a bad request. */
    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String[]> known = new HashMap<>();
        for (String line : StubServer.data("classify/apps.txt").split("\n")) {
            if (!line.startsWith("#") && line.contains("\t")) known.put(line.split("\t")[0], line.split("\t"));
        }
        JSONObject answer = new JSONObject();
        try {
            JSONArray sent = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            JSONArray filed = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                String[] app = known.get(sent.getString(i));
                if (app == null) continue;
                filed.put(new JSONObject().put("af", app[0]).put("a7", i).put("c4", Long.parseLong(app[1]))
                        .put("c", Long.parseLong(app[2])).put("e", app[3]));
            }
            answer.put("a", 1).put("b", filed);
        } catch (JSONException e) {
            answer = new JSONObject(Map.of("a", 0));
        }
        StubServer.send(exchange, 200, answer.toString());
    }
}

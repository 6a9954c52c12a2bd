/*
 * Stand-in for the weather services of the weather widgets: forecasts by area id (the shape of the
 * weather.com.cn open forecast) and a one-line "city|low~high℃|condition" answer by city name, both
 * computed from stubs/data/widgets/weather.json.
 */
package com.Zenvora.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WeatherHandler {
    private WeatherHandler() {
    }

    /**
     * GET /weather?areaid=ID&type=forecast_v: {"f":{"f1":[{"fa","fb","fc","fd"},...]}}, fa/fb the day and
     * night condition codes, fc/fd the day and night temperatures;
     * GET /weather/city?city=NAME: "NAME|fc~fd℃|condition" of the first day, the area matched by city or district.
     */
    static void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = new JSONObject(StubServer.data("widgets/weather.json"));
            JSONObject areas = data.getJSONObject("areas");
            if (exchange.getRequestURI().getPath().endsWith("/city")) {
                String city = StubServer.query(exchange).getOrDefault("city", "");
                for (Iterator<String> ids = areas.keys(); ids.hasNext(); ) {
                    JSONObject area = areas.getJSONObject(ids.next());
                    if (city.equals(area.getString("city")) || city.equals(area.getString("district"))) {
                        JSONObject today = area.getJSONArray("f1").getJSONObject(0);
                        String code = today.getString("fa").isEmpty() ? today.getString("fb") : today.getString("fa");
                        StubServer.send(exchange, 200, city + "|" + today.getString("fc") + "~" + today.getString("fd")
                                + "℃|" + data.getJSONObject("codes").optString(code, "暂无数据"));
                        return;
                    }
                }
                StubServer.send(exchange, 200, "暂无数据");
                return;
            }
            JSONObject area = areas.optJSONObject(StubServer.query(exchange).getOrDefault("areaid", ""));
            if (area == null) {
                StubServer.send(exchange, 404, "unknown areaid");
                return;
            }
            JSONArray days = area.getJSONArray("f1");
            StubServer.send(exchange, 200, new JSONObject().put("f", new JSONObject().put("f1", days)).toString());
        } catch (JSONException e) {
            StubServer.send(exchange, 500, e.toString());
        }
    }
}

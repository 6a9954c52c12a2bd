/*
 * Stand-in for the online game folder's list service (util.AppHelper.fetchAppList), under /games/ of the
 * stand-in server:
 * - GET list?page=N: page N (from 1, 10 a page) of the games in data/games/list.json, as {"Data":[...]}; each
 *   game's APK is a data file served under /files/, its size the file's length.
 */
package com.Zenvora.stub;

import com.Zenvora.launcher.Constant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;

final class GameListHandler {
    static final int PAGE_SIZE = 10;

    private GameListHandler() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/games/list")) {
            StubServer.send(exchange, 404, "not found");
            return;
        }
        int page;
        try {
            page = Integer.parseInt(StubServer.query(exchange).get("page"));
        } catch (NumberFormatException | NullPointerException notANumber) {
            StubServer.send(exchange, 400, "{\"Data\":[],\"message\":\"page is not a number\"}");
            return;
        }
        JsonArray games = JsonParser.parseString(StubServer.data("games/list.json")).getAsJsonArray();
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < games.size() && i < page * PAGE_SIZE; i++) {
            JsonObject game = games.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("SoftwareName", game.get("name").getAsString());
            item.addProperty("PackageName", game.get("package").getAsString());
            item.addProperty("VersionName", game.get("version").getAsString());
            item.addProperty("FeaturesDesc", game.get("features").getAsString());
            item.addProperty("ShortDesc", game.get("summary").getAsString());
            item.addProperty("ApkPath", Constant.SERVER_URL + "/files/" + game.get("apk").getAsString());
            item.addProperty("ApkSize", new File(StubServer.DATA, game.get("apk").getAsString()).length());
            item.addProperty("LogoPath", Constant.SERVER_URL + "/files/" + game.get("logo").getAsString());
            item.addProperty("Priority", i + 1);
            item.addProperty("PromptTime", game.get("added").getAsString());
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("Data", data);
        StubServer.send(exchange, 200, answer.toString());
    }
}

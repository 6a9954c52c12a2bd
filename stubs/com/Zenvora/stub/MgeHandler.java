/*
 * Stand-in for the game centre's web services (com.calsano.mge), under /mge/ of the stand-in server:
 * - GET game_list/gamedetail.php?package_id=ID: the detail of game ID from data/mge/games.json, or [] when no
 *   game has that id;
 * - POST ueip: a usage report, taken when it is a JSON object;
 * - POST account: task 0 signs in, with a uid and its token again, else as the guest of the device "d"; the
 *   sign-in service is not rebuilt, so a guest's uid and token are derived from the device's id;
 * - POST pay: the payment service, a billing service that is not rebuilt: it answers every order unpaid (-2).
 */
package com.Zenvora.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class MgeHandler {
    private MgeHandler() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String service = exchange.getRequestURI().getPath().substring("/mge/".length());
        if (service.equals("game_list/gamedetail.php")) {
            detail(exchange, StubServer.query(exchange).get("package_id"));
            return;
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
            StubServer.send(exchange, 400, "{\"result\":1,\"message\":\"not a JSON object\"}");
            return;
        }
        switch (service) {
            case "ueip":
                StubServer.send(exchange, 200, "{\"result\":0}");
                break;
            case "account":
                StubServer.send(exchange, 200, account(body).toString());
                break;
            case "pay":
                StubServer.send(exchange, 200, "{\"result\":-2,\"errorMessage\":\"unpaid\"}");
                break;
            default:
                StubServer.send(exchange, 404, "not found");
        }
    }

    static void detail(HttpExchange exchange, String packageId) throws IOException {
        for (JsonElement game : JsonParser.parseString(StubServer.data("mge/games.json")).getAsJsonArray()) {
            if (game.getAsJsonObject().get("package_id").getAsString().equals(packageId)) {
                StubServer.send(exchange, 200, game.toString());
                return;
            }
        }
        StubServer.send(exchange, 200, "[]");
    }

    static JsonObject account(JsonObject request) {
        JsonObject answer = new JsonObject();
        if (!request.has("task") || request.get("task").getAsInt() != 0) {
            answer.addProperty("result", 1);
            answer.addProperty("message", "unknown task");
            return answer;
        }
        String uid = request.has("uid") ? request.get("uid").getAsString()
                : "g" + token(request.has("d") ? request.get("d").getAsString() : "").substring(0, 8);
        if (request.has("uid") && !token(uid).equals(request.has("sdk_authtoken") ? request.get("sdk_authtoken").getAsString() : "")) {
            answer.addProperty("result", 2);
            answer.addProperty("message", "sign-in expired");
            return answer;
        }
        answer.addProperty("result", 0);
        answer.addProperty("uid", uid);
        answer.addProperty("sdk_authtoken", token(uid));
        answer.addProperty("nickname", "Guest " + uid.substring(1));
        return answer;
    }

    private static String token(String text) {
        return UUID.nameUUIDFromBytes(("mge:" + text).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}

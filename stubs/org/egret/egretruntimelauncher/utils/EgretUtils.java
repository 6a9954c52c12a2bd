/*
 * Stand-in for the Egret runtime launcher's helpers (a game engine no registry serves). The runtime hands its
 * Nest services a proxy object; these helpers reach it by reflection: getParam() gives the call's parameters
 * (a JSONObject or its text) and callback(String) takes the answer as JSON text.
 */
package org.egret.egretruntimelauncher.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class EgretUtils {
    private EgretUtils() {
    }

    public static JSONObject getNestProxyParam(Object proxy) {
        try {
            return new JSONObject(String.valueOf(proxy.getClass().getMethod("getParam").invoke(proxy)));
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("no parameters on the Nest proxy", e);
        }
    }

    public static void invockNestProxyCallback(Object proxy, JSONObject result) {
        try {
            proxy.getClass().getMethod("callback", String.class).invoke(proxy, result.toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no callback on the Nest proxy", e);
        }
    }
}

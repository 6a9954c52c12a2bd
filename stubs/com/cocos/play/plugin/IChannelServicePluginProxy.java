/* Stand-in for the Cocos Play SDK (a game runtime no registry serves): what a channel implements for the games it
 * runs; each call answers through its callback. */
package com.cocos.play.plugin;

import android.webkit.ValueCallback;

import java.util.Map;

import org.json.JSONObject;

public interface IChannelServicePluginProxy {
    void login(JSONObject params, ValueCallback callback);

    void logout(JSONObject params, ValueCallback callback);

    void pay(JSONObject params, ValueCallback callback);

    void getUserInfo(JSONObject params, ValueCallback callback);

    void getFriends(JSONObject params, ValueCallback callback);

    void refreshToken(JSONObject params, ValueCallback callback);

    void queryVirtualCurrency(JSONObject params, ValueCallback callback);

    void share(JSONObject params, ValueCallback callback);

    void sendToDesktop(JSONObject params, ValueCallback callback);

    void openTopicCircle(JSONObject params, ValueCallback callback);

    void invokeMethodAsync(String method, Map params, IChannelServicePluginCallback callback);

    Object invokeMethodSync(String method, Map params);
}

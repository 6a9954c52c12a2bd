/*
 * Reads every field with optString, so a missing key gives an empty string, not null or an
 * exception. LauncherModel keeps the same four fields in preferences.
 */
package com.Zenvora.launcher.bean;

import org.json.JSONObject;

/** The signed-in user as the user centre service gives it. */
public class UserInfo {
    public String uid;
    public String id;
    public String nickName;
    public String imageUrl;

    public static UserInfo fromJson(JSONObject json) {
        UserInfo user = new UserInfo();
        user.id = json.optString("id");
        user.uid = json.optString("uid");
        user.nickName = json.optString("nickName");
        user.imageUrl = json.optString("imageUrl");
        return user;
    }
}

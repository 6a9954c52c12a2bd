/*
 * Looks up the stored user, fetches fresh details for its id from USER_URL's info endpoint, saves
 * them, and posts them to userHandler as MSG_USER_INFO.
 */
package com.Zenvora.launcher;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.NetworkUtil;

import org.json.JSONObject;

/** Fetches the signed-in user's details from the user centre service and keeps them. */
class UserInfoFetchTask implements Runnable {
    private final UserCenterActivityBase activity;

    UserInfoFetchTask(UserCenterActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfo stored = LauncherModel.getUserInfo(activity.getApplicationContext());
        // With no stored user nothing is fetched and no message is sent.
        if (stored == null) return;
        try {
            UserInfo user = UserInfo.fromJson(new JSONObject(NetworkUtil.get(NetworkUtil.USER_URL + "info?id=" + stored.id)));
            LauncherModel.saveUserInfo(activity.getApplicationContext(), user);
            // Posting comes after the save, so the stored copy is already current when the screen
            // gets it. A failure sends no message, unlike the name and picture tasks.
            activity.userHandler.obtainMessage(UserInfoHandler.MSG_USER_INFO, user).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

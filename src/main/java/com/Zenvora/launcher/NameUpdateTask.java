/*
 * Sends the stored user's id and the new name in the query string of USER_URL's name endpoint. The
 * reply is saved as the updated user, and the result goes to userHandler as MSG_NAME, with arg1 1
 * on success and 0 otherwise.
 */
package com.Zenvora.launcher;

import android.net.Uri;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.NetworkUtil;

import org.json.JSONObject;

/** Sends the user's new nickname to the user centre service. */
class NameUpdateTask implements Runnable {
    private final UserCenterActivityBase activity;
    private final String name;

    NameUpdateTask(UserCenterActivityBase activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        boolean ok = false;
        UserInfo stored = LauncherModel.getUserInfo(activity.getApplicationContext());
        try {
            // With no stored user nothing is sent, and MSG_NAME carries arg1 0.
            if (stored != null) {
                // Uri.encode escapes the name for the query, so spaces or an & in it don't break
                // the parameters.
                String url = NetworkUtil.USER_URL + "name?id=" + stored.id + "&name=" + Uri.encode(name);
                // The request body is an empty byte array; the data travels only in the URL.
                UserInfo user = UserInfo.fromJson(new JSONObject(new String(NetworkUtil.request(url, new byte[0]), "UTF-8")));
                LauncherModel.saveUserInfo(activity.getApplicationContext(), user);
                // ok is set only after parsing and saving succeed; any exception before this point
                // reports failure.
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.userHandler.obtainMessage(UserInfoHandler.MSG_NAME, ok ? 1 : 0, 0).sendToTarget();
    }
}

/*
 * Reads the stored user and sends the image bytes to USER_URL's image endpoint with that id. The
 * reply is parsed as the updated user and saved, and the result goes to userHandler as MSG_IMAGE,
 * with arg1 1 on success and 0 otherwise.
 */
package com.Zenvora.launcher;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.NetworkUtil;

import org.json.JSONObject;

/** Uploads the user's new picture (PNG bytes) to the user centre service. */
class ImageUploadTask implements Runnable {
    private final UserCenterActivityBase activity;
    private final byte[] image;

    ImageUploadTask(UserCenterActivityBase activity, byte[] image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void run() {
        boolean ok = false;
        UserInfo stored = LauncherModel.getUserInfo(activity.getApplicationContext());
        try {
            // With no stored user nothing is sent, and a failure (arg1 0) is still reported.
            if (stored != null) {
                String url = NetworkUtil.USER_URL + "image?id=" + stored.id;
                UserInfo user = UserInfo.fromJson(new JSONObject(new String(NetworkUtil.request(url, image), "UTF-8")));
                LauncherModel.saveUserInfo(activity.getApplicationContext(), user);
                // ok is set only after the reply has been parsed and saved, so an exception at any
                // earlier step leaves it false.
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.userHandler.obtainMessage(UserInfoHandler.MSG_IMAGE, ok ? 1 : 0, 0).sendToTarget();
    }
}

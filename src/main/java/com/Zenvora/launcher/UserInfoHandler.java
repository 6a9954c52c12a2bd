/*
 * Runs on the main looper and turns the user tasks' messages into fields on the activity and calls
 * to its callbacks. Loaded and info messages set userInfo, and the info message also builds a
 * JjInfo; logout clears both. The name and picture messages pass arg1 == 1 as their success flag.
 */
package com.Zenvora.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Zenvora.launcher.bean.UserInfo;

/** Hands the user results (signed in, details, signed out, name and picture changed) to a user screen. */
class UserInfoHandler extends Handler {
    /**
     * Values of msg.what; any code not listed here falls through the switch and is ignored.
     */
    static final int MSG_USER_LOADED = 1;
    static final int MSG_USER_INFO = 2;
    static final int MSG_LOGOUT = 3;
    static final int MSG_NAME = 4;
    static final int MSG_IMAGE = 5;
    private final UserCenterActivityBase activity;

    UserInfoHandler(UserCenterActivityBase activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USER_LOADED:
                activity.userInfo = (UserInfo) msg.obj;
                activity.onUserLoaded(activity.userInfo);
                break;
            case MSG_USER_INFO:
                UserInfo user = (UserInfo) msg.obj;
                // JjInfo copies uid, id, nickname and picture URL into the form the activity keeps
                // in jjInfo; a new one is built for each message.
                JjInfo jjInfo = new JjInfo(activity);
                jjInfo.mmUid = user.uid;
                jjInfo.mmId = user.id;
                jjInfo.mmNickName = user.nickName;
                jjInfo.mmImageUrl = user.imageUrl;
                // Both fields are set before the callback, so onUserInfoChanged can also read them
                // from the activity.
                activity.userInfo = user;
                activity.jjInfo = jjInfo;
                activity.onUserInfoChanged(user, jjInfo);
                break;
            case MSG_LOGOUT:
                activity.userInfo = null;
                activity.jjInfo = null;
                // arg1 1 means the logout succeeded; the fields are cleared either way.
                activity.onLogoutDone(msg.arg1 == 1);
                break;
            case MSG_NAME:
                activity.onNameChanged(msg.arg1 == 1);
                break;
            case MSG_IMAGE:
                activity.onImageChanged(msg.arg1 == 1);
                break;
        }
    }
}

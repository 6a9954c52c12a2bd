package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.NetworkUtil;
import com.Zenvora.launcher.util.ShareHelper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Signs the user in and out. Weibo sign-in runs in WBAuthActivity, which hands its result here
 * (AuthTarget); the user centre service then gives the user record, which LauncherModel keeps.
 * Results go to the user screens' handlers as messages (UserInfoHandler's MSG_*); those that
 * arrive while no screen listens wait for the next one.
 */
public class AuthManager implements AuthTarget {
    private static AuthManager instance;
    private final Context context;
    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private final ArrayList<Message> pending = new ArrayList<Message>();

    private AuthManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The manager of context's application. */
    public static synchronized AuthManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new AuthManager(context);
        return instance;
    }

    public void attach(Activity activity) {
    }

    public void authorize(Activity activity, String type) {
        if ("WEIBO_AUTH".equals(type)) {
            activity.startActivity(new Intent(activity, WBAuthActivity.class));
        } else {
            Log.w("AuthManager", type + " is not available");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public synchronized void addHandler(Handler handler) {
        handlers.add(handler);
        for (Message message : pending) handler.sendMessage(message);
        pending.clear();
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    synchronized void send(int what, int arg1, Object obj) {
        if (handlers.isEmpty()) {
            pending.add(Message.obtain(null, what, arg1, 0, obj));
            return;
        }
        for (Handler handler : handlers) handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
    }

    /** Signs in with the user centre service on a worker thread. */
    @Override
    public void onAuthComplete(final String type, final String uid, final String token, final String nickName, final String imageUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = NetworkUtil.USER_URL + "login?type=" + Uri.encode(type) + "&uid=" + Uri.encode(uid)
                            + "&token=" + Uri.encode(token) + "&name=" + Uri.encode(nickName) + "&image=" + Uri.encode(imageUrl);
                    UserInfo user = UserInfo.fromJson(new JSONObject(new String(NetworkUtil.request(url, new byte[0]), "UTF-8")));
                    LauncherModel.saveUserInfo(context, user);
                    send(UserInfoHandler.MSG_USER_LOADED, 1, user);
                } catch (Exception e) {
                    Log.e("AuthManager", "sign-in failed", e);
                }
            }
        }).start();
    }

    public void logout() {
        LauncherModel.saveUserInfo(context, null);
        ShareHelper.clearAuth(context);
        send(UserInfoHandler.MSG_LOGOUT, 1, null);
    }
}

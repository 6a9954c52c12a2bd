/*
 * Stand-in for the Weibo SDK's users API: the account of a signed-in token. It answers as Weibo's
 * users/show does (id, screen_name, avatar_large) for the stand-in account of a/a/a.java.
 */
package com.sina.weibo.sdk.c;

import android.content.Context;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.net.g;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    private final b token;

    public c(Context context, b token) {
        this.token = token;
    }

    /** Shows the account uid to listener. */
    public void a(String uid, g listener) {
        if (!token.isSessionValid() || !token.getUid().equals(uid)) {
            listener.onWeiboException(new IllegalStateException("token does not sign in " + uid));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("id", uid).put("screen_name", "Weibo user " + uid)
                    .put("avatar_large", "").toString());
        } catch (JSONException e) {
            listener.onWeiboException(e);
        }
    }
}

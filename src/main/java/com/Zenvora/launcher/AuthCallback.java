/*
 * Receives the sign-in result Bundle and keeps it only when isSessionValid() holds. It stores the
 * value through ShareHelper and on WBAuthActivity, then passes the uid and the activity's
 * requestListener on.
 */
package com.Zenvora.launcher;

import android.os.Bundle;

import com.Zenvora.launcher.util.ShareHelper;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.c;

/** Takes Weibo's token, keeps it and asks Weibo for the account's name and picture. */
class AuthCallback implements c {
    private final WBAuthActivity activity;

    AuthCallback(WBAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        b token = b.parse(values);
        // An invalid result returns here, so nothing is stored or requested.
        if (!token.isSessionValid()) return;
        ShareHelper.writeAuth(activity, token);
        activity.authHelper = token;
        activity.accessToken = new com.sina.weibo.sdk.c.c(activity, token);
        activity.accessToken.a(token.getUid(), activity.requestListener);
    }

    @Override
    public void onCancel() {
    }
}

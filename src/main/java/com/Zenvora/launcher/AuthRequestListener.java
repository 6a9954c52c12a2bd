/*
 * Parses the account JSON and passes its id, name and picture, with the token from
 * WBAuthActivity.authHelper, to the activity's launcher. The screen closes only if this succeeds.
 */
package com.Zenvora.launcher;

import android.util.Log;

import com.sina.weibo.sdk.net.g;

import org.json.JSONObject;

/** Takes the Weibo account's details, hands the sign-in to the app and closes the sign-in screen. */
class AuthRequestListener implements g {
    private final WBAuthActivity activity;

    AuthRequestListener(WBAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        try {
            JSONObject user = new JSONObject(response);
            // A missing "id" throws and is logged, leaving the screen open. A missing name or
            // picture becomes an empty string.
            activity.launcher.onAuthComplete("weibo", user.getString("id"), activity.authHelper.getToken(),
                    user.optString("screen_name"), user.optString("avatar_large"));
            activity.finish();
        } catch (Exception e) {
            onWeiboException(e);
        }
    }

    @Override
    public void onWeiboException(Exception e) {
        Log.e("WBAuthActivity", "Weibo sign-in failed", e);
    }
}

/*
 * Stand-in for the Weibo SDK's single-sign-on handler. The real one opens the Weibo app or a web page
 * where the user approves; this one answers at once as the SDK does after approval, for a stand-in
 * account (STAND_IN_UID) with a token valid for a day.
 */
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.a.c;

public class a {
    public static final String STAND_IN_UID = "1000001";
    private final a_2 authInfo;

    public a(Activity activity, a_2 authInfo) {
        this.authInfo = authInfo;
    }

    /** Signs in: the listener is told the token values. */
    public void a(c listener) {
        Bundle values = new Bundle();
        values.putString("uid", STAND_IN_UID);
        values.putString("access_token", Integer.toHexString((authInfo.appKey + STAND_IN_UID).hashCode()));
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** The result of the Weibo app's sign-in screen; this stand-in opens none. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}

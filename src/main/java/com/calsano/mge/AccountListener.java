package com.calsano.mge;

import android.os.Parcelable;

import org.json.JSONObject;

/** What a game plug-in hands the sign-in screen (MgeLoginActivity) to hear of the signed-in user. */
public interface AccountListener extends Parcelable {
    void onSuccess(JSONObject userInfo);
}

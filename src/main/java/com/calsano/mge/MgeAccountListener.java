package com.calsano.mge;

import org.json.JSONObject;

/** Hears how a sign-in went: the account, the service's refusal, or an error on the way. */
public interface MgeAccountListener {
    void onSuccess(JSONObject userInfo);

    void onFailure(JSONObject response);

    void onError(Exception error);
}

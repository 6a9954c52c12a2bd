/* Stand-in for the Weibo SDK's access token: the account id, the token and when it expires. */
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public class b {
    private final String uid;
    private final String token;
    private final long expiresAt;

    public b(String uid, String token, long expiresAt) {
        this.uid = uid;
        this.token = token;
        this.expiresAt = expiresAt;
    }

    /** The token of the values a sign-in hands its listener. */
    public static b parse(Bundle values) {
        long expiresIn = Long.parseLong(values.getString("expires_in", "0"));
        return new b(values.getString("uid", ""), values.getString("access_token", ""),
                System.currentTimeMillis() + expiresIn * 1000);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isSessionValid() {
        return token.length() > 0 && System.currentTimeMillis() < expiresAt;
    }
}

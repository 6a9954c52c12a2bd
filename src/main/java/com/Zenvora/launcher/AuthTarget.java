package com.Zenvora.launcher;

/** Takes the result of a sign-in: the account's type ("weibo"), id, token, name and picture. */
public interface AuthTarget {
    void onAuthComplete(String type, String uid, String token, String nickName, String imageUrl);
}

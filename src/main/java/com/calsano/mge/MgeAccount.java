package com.calsano.mge;

/** A game centre account, as the account service answers it. */
public class MgeAccount {
    private String uid;
    private String sdk_authtoken;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public String getSdk_authtoken() {
        return sdk_authtoken;
    }

    public String getNickname() {
        return nickname;
    }
}

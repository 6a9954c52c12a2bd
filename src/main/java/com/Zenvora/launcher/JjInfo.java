package com.Zenvora.launcher;

import android.content.Context;

/** The user's details as a user screen shows them. */
public class JjInfo {
    public final Context context;
    public String mmUid;
    public String mmId;
    public String mmNickName;
    public String mmImageUrl;

    public JjInfo(Context context) {
        this.context = context;
    }
}

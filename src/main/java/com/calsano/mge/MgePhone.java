package com.calsano.mge;

import android.content.Context;
import android.provider.Settings;

/** The phone the game centre runs on. */
public class MgePhone {
    private final Context context;

    public MgePhone(Context context) {
        this.context = context;
    }

    /** Android's id of this device, for this app and user. */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

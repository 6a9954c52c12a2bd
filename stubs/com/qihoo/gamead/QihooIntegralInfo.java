/*
 * Stand-in for the Qihoo offer-wall SDK's pushed message (com.qihoo.gamead.QihooIntegralInfo), an ad
 * service that is not rebuilt: parse reads the message from the broadcast's extras "type" and "credit",
 * and gives null when the broadcast carries none.
 */
package com.qihoo.gamead;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class QihooIntegralInfo {
    private final int type;
    private final String credit;

    private QihooIntegralInfo(int type, String credit) {
        this.type = type;
        this.credit = credit;
    }

    public static QihooIntegralInfo parse(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("type")) return null;
        return new QihooIntegralInfo(intent.getIntExtra("type", 0), intent.getStringExtra("credit"));
    }

    public void displayInfo() {
        Log.i("QihooIntegralInfo", "type " + type + ", credit " + credit);
    }

    public int getType() {
        return type;
    }

    public String getCredit() {
        return credit;
    }
}

/*
 * Broadcast receiver with static helpers for push content. openUrl passes the URL to
 * Utils.openUrl, and openApp starts PushActivity with the supplied Bundle copied into its extras.
 */
package com.Zenvora.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.PushActivity;
import com.Zenvora.launcher.util.Utils;

public class JpushReceiver extends BroadcastReceiver {
    private boolean Debug = true;
    private int notifactionId;
    private LauncherApplication mApp;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Debug) {
        }
    }

    /**
     * @param context 环境
     * @param title   打开url的活动标题
     */
    public static void openUrl(Context context, long pushId, String title, String url) {
        Utils.openUrl(context, url);
    }

    /**
     * 打开某个活动
     */
    public static void openApp(Context context, Bundle bundle) {
        Intent i = new Intent(context, PushActivity.class);
        i.putExtras(bundle);
        // CLEAR_TOP closes activities above an existing PushActivity in the task rather than
        // stacking a new instance over them. NEW_TASK is needed because the context passed in may
        // not be an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    /**
     * 下载应用
     */
    public static void downloadApp(long pushId, String packageName,
                                   final String url) {

    }

    public static void openPushRich(String pushRichId) {

    }
}

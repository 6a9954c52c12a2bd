/*
 * Reloads the current download list from DownloadManager into the screen's adapter on each
 * broadcast. It then shows either the list or the empty view.
 */
package com.Zenvora.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.Zenvora.launcher.download.DownloadManager;

import java.util.ArrayList;

/** Refreshes the download list screen when a download changes. */
class DownloadReceiver extends BroadcastReceiver {
    private final DownLoadListActivity activity;

    DownloadReceiver(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before the adapter exists are ignored.
        if (activity.listAdapter == null) return;
        ArrayList items = DownloadManager.getInstance().getDownloadList();
        activity.listAdapter.updateData(items);
        activity.listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        activity.emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

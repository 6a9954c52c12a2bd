/*
 * Queues and controls downloads on the IntentService worker thread, which handles one intent at a
 * time. Callers build an intent whose "action" extra picks the operation and whose "type" extra is
 * stamped onto each task; startTask is the shown sender and always uses action "b". onHandleIntent
 * maps each letter to a call on the shared DownloadManager singleton. The two actions that start
 * network work, "b" and "e", first pass checkPreconditions.
 */
package com.Zenvora.launcher.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.util.ConnectivityManager;
import com.Zenvora.launcher.util.NetworkUtils;

import java.util.ArrayList;

public class DownloadService extends IntentService
{
    public DownloadService()
    {
        super("DownloadService");
    }

    /**
     * Wraps a single task in a list so it travels the same path as a batch add.
     */
    public static void startTask(Context context, int paramInt, DownloadTask paramDownloadTask)
    {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(paramDownloadTask);
        sendAction(context, paramInt, localArrayList);
    }

    private static void sendAction(Context context, int paramInt, ArrayList paramArrayList)
    {
        Intent localIntent = new Intent(context, DownloadService.class);
        localIntent.putExtra("action", "b");
        localIntent.putExtra("type", paramInt);
        localIntent.putExtra("task", paramArrayList);
        context.startService(localIntent);
    }

    /**
     * The checks run in order and stop at the first failure: with no network only the first toast
     * is shown and the download setting is never consulted. Returns true only when both checks
     * pass.
     */
    private boolean checkPreconditions()
    {
        boolean bool = false;
        if (!NetworkUtils.isAvailable())
        {
            LauncherApplication.getInstance().showToast(2131165580);
        }
        else if (!ConnectivityManager.getInstance().isDownloadAllowed())
        {
            LauncherApplication.getInstance().showToast(2131165582);
        }
        else
        {
            bool = true;
        }
        return bool;
    }

    @Override
    protected void onHandleIntent(Intent paramIntent)
    {
        // A null intent does nothing, and an action letter that matches no branch also falls
        // through with no effect.
        if (paramIntent != null)
        {
            String action = paramIntent.getStringExtra("action");
            Bundle localBundle = paramIntent.getExtras();
            int type = localBundle.getInt("type");
            if ("a".equals(action))
            {
                DownloadManager.getInstance().stopAll();
            }
            else
            {
                if ("b".equals(action))
                {
                    if (checkPreconditions())
                    {
                        for (DownloadTask task : localBundle.<DownloadTask>getParcelableArrayList("task"))
                        {
                            // The intent's type overwrites whatever type the task carried, so the
                            // type passed to startTask wins.
                            task.type = type;
                            DownloadManager.getInstance().addTask(task);
                        }
                        // One toast for the whole batch, shown after every task is queued.
                        LauncherApplication.getInstance().showToast(2131165575);
                    }
                }
                else if ("c".equals(action))
                {
                    DownloadTask task = (DownloadTask)localBundle.getParcelable("task");
                    task.type = type;
                    DownloadManager.getInstance().pauseTask(task);
                }
                else
                {
                    if ("d".equals(action))
                    {
                        DownloadTask task = (DownloadTask)localBundle.getParcelable("task");
                        task.type = type;
                        DownloadManager.getInstance().cancelTask(task);
                        return;
                    }
                    if ("e".equals(action))
                    {
                        // If the checks fail, the toast from checkPreconditions is the only effect
                        // and the task is not resumed.
                        if (checkPreconditions())
                        {
                            DownloadTask task = (DownloadTask)localBundle.getParcelable("task");
                            task.type = type;
                            DownloadManager.getInstance().resumeTask(task);
                            LauncherApplication.getInstance().showToast(2131165575);
                            return;
                        }
                    }
                    else if ("g".equals(action))
                    {
                        DownloadManager.getInstance().pauseAll();
                    }
                    else
                    {
                        if ("h".equals(action)) {
                            DownloadManager.getInstance().resumeAll();
                            return;
                        }
                        if ("i".equals(action)) {
                            // The network state is read at handling time rather than taken from
                            // the intent.
                            int state = ConnectivityManager.getInstance().getNetworkState();
                            DownloadManager.getInstance().onNetworkStateChanged(state);
                        }
                    }
                }
            }
        }
    }
}

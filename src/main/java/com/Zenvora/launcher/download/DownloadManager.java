package com.Zenvora.launcher.download;

import android.content.Context;
import android.content.Intent;

import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.ConnectivityManager;
import com.Zenvora.launcher.util.TaskManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The download list (the apps_download table) and what can be done to its tasks: add, pause,
 * resume, cancel. A task is waiting (1), running (2), paused (3), done (4) or failed (5).
 */
public class DownloadManager {
    public static final int STATE_WAITING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DONE = 4;
    public static final int STATE_FAILED = 5;
    private static final DownloadManager instance = new DownloadManager();
    private final ArrayList<String> networkPaused = new ArrayList<String>();

    public static DownloadManager getInstance() {
        return instance;
    }

    private static Context context() {
        return LauncherApplication.getInstance();
    }

    /** Where a task's file is written: SD/.yoo/download/PKG.apk. */
    public static File getFile(DownloadTask task) {
        return new File(ActivityUtil.getSdCardPath() + "/.yoo/download", task.pkg + ".apk");
    }

    /** The unfinished tasks, then the finished ones. */
    public ArrayList getDownloadList() {
        ArrayList list = DownloadTask.queryUnfinished();
        list.addAll(DownloadTask.queryFinished());
        return list;
    }

    private void refresh(String action) {
        context().sendBroadcast(new Intent(action));
    }

    /** Stores the task and queues it (DownloadTask.saveOrUpdate). */
    public void addTask(DownloadTask task) {
        DownloadTask.saveOrUpdate(context(), task);
        refresh("com.Zenvora.launcher.action_refresh_download_data");
    }

    public void pauseTask(DownloadTask task) {
        TaskManager.getInstance(context()).stopTask(task);
        task.setState(context(), STATE_PAUSED);
        refresh("com.Zenvora.launcher.action_delete_download_pause");
    }

    public void resumeTask(DownloadTask task) {
        task.setState(context(), STATE_WAITING);
        TaskManager.getInstance(context()).addTask(task);
        refresh("com.Zenvora.launcher.action_refresh_download_data");
    }

    /** Stops the task and forgets it, with its file. */
    public void cancelTask(DownloadTask task) {
        TaskManager.getInstance(context()).stopTask(task);
        DownloadTask.deleteTask(context(), task);
        getFile(task).delete();
        refresh("com.Zenvora.launcher.action_delete_download_data");
    }

    public void stopAll() {
        for (Object task : DownloadTask.queryUnfinished()) {
            TaskManager.getInstance(context()).stopTask((DownloadTask) task);
        }
    }

    /** Stops every unfinished task and marks it as DownloadTask.pauseAll does. */
    public void pauseAll() {
        stopAll();
        DownloadTask.pauseAll();
        refresh("com.Zenvora.launcher.action_refresh_download_data");
    }

    public void resumeAll() {
        for (Object task : DownloadTask.queryUnfinished()) {
            if (((DownloadTask) task).state == STATE_PAUSED) resumeTask((DownloadTask) task);
        }
    }

    /** Without a network the unfinished tasks pause; the ones it paused are resumed when it returns. */
    public void onNetworkStateChanged(int state) {
        if (state != ConnectivityManager.NONE) {
            for (Object task : DownloadTask.queryUnfinished()) {
                DownloadTask t = (DownloadTask) task;
                if (t.state == STATE_PAUSED && networkPaused.contains(t.pkg)) resumeTask(t);
            }
            networkPaused.clear();
            return;
        }
        for (Object task : DownloadTask.queryUnfinished()) {
            if (((DownloadTask) task).state != STATE_PAUSED) {
                networkPaused.add(((DownloadTask) task).pkg);
                pauseTask((DownloadTask) task);
            }
        }
    }
}

/*
 * Queues download tasks on one background thread, so they run one at a time in the order added.
 * Each run resumes from the length of the file already on disk with an HTTP Range request and
 * updates the task's progress as blocks arrive. It then marks the task done or failed and
 * broadcasts the result with its package. Stopping works through a shared set of hash codes, which
 * the download checks before it starts and after each block.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.content.Intent;

import com.Zenvora.launcher.download.DownloadManager;
import com.Zenvora.launcher.download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks one after another: each GETs its URL into its file, going on from the bytes
 * already there, and reports its state (DownloadManager's STATE_*) in the table and by broadcast.
 */
public class TaskManager {
    private static TaskManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The tasks (by hashCode, i.e. type and package) asked to stop. */
    private final Set<Integer> stopped = Collections.synchronizedSet(new HashSet<Integer>());

    private TaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The task runner of context's application. */
    public static synchronized TaskManager getInstance(Context context) {
        // A call with a different application context gets a fresh runner in place of the old one.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new TaskManager(context);
        return instance;
    }

    public void addTask(final DownloadTask task) {
        // Clears any earlier stop request so the re-added task is not skipped at its first check.
        stopped.remove(task.hashCode());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /** Stops the task at its next block; its state is the caller's to set. */
    public void stopTask(DownloadTask task) {
        stopped.add(task.hashCode());
    }

    void download(DownloadTask task) {
        // A task stopped while it waited in the queue ends here without touching its state or
        // file.
        if (stopped.remove(task.hashCode())) return;
        File file = DownloadManager.getFile(task);
        file.getParentFile().mkdirs();
        task.setState(context, DownloadManager.STATE_RUNNING);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.downloadUrl).openConnection();
            try {
                long done = file.length();
                // For example, 1000 bytes already on disk sends "bytes=1000-".
                if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
                int code = connection.getResponseCode();
                // A 200 means the server sent the whole file, so counting restarts at 0 and the
                // file is opened to overwrite instead of append.
                if (code == 200) done = 0;
                else if (code != 206) throw new IOException(task.downloadUrl + ": " + code);
                // With a 206 the content length covers only the rest, so the bytes already on disk
                // are added back.
                task.totalSize = done + connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, done > 0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        task.progress = done += n;
                        // Returning here closes the streams and disconnects, but sets no state and
                        // sends no broadcast. The partial file stays, so adding the task again
                        // resumes from it.
                        if (stopped.remove(task.hashCode())) return;
                    }
                }
            } finally {
                connection.disconnect();
            }
            task.setState(context, DownloadManager.STATE_DONE);
            context.sendBroadcast(new Intent("com.Zenvora.launcher.action_download_result_success").putExtra("pkg", task.pkg));
        } catch (IOException e) {
            e.printStackTrace();
            task.setState(context, DownloadManager.STATE_FAILED);
            context.sendBroadcast(new Intent("com.Zenvora.launcher.action_download_result_failture").putExtra("pkg", task.pkg));
        }
    }
}

/*
 * Lists download tasks, each with an icon, a progress bar and one action button whose label and
 * tap action follow the task's numeric status. Taps start, queue or cancel downloads through the
 * shared ApkDownloader, or install a saved file. The downloader posts progress and state codes to
 * a GameHandler, which updates the selected row and refreshes the list. selectedHolder and
 * selectedGame point at the row of the running download; they are shared with that handler, and
 * getView keeps them matched to recycled cells.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.R;
import com.Zenvora.model.DownloadTask;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.ApkDownloader;

import java.io.File;
import java.util.ArrayList;

public final class GameAdapter extends BaseAdapter implements View.OnClickListener
{
    Context context;
    ApkDownloader downloader;
    private ArrayList games;
    private Handler handler;
    /**
     * Task whose download is running; GameHandler writes progress into it and clears it at 100.
     */
    DownloadTask selectedGame;
    /**
     * Holder of the cell now showing the running task, or null; GameHandler draws progress into
     * it.
     */
    GameViewHolder selectedHolder;
    String path;

    public GameAdapter(final Context context, final ArrayList games) {
        super();
        this.handler = new GameHandler(this);
        // External storage path followed by the .yoo directory and a trailing separator.
        this.path = String.valueOf(AppHelper.getExternalStoragePath()) + File.separator + ".yoo" + File.separator;
        this.context = context;
        this.games = games;
    }

    /**
     * The first task starts the downloader: it gets status 1, the shared instance is given this
     * adapter's handler, and it runs on a new thread. While downloader is set, later tasks get
     * status 2 and join its queue. GameHandler clears downloader on code 202, so the next task
     * starts a new thread.
     */
    private void startDownload(final DownloadTask task) {
        if (this.downloader == null) {
            task.status = 1;
            (this.downloader = ApkDownloader.getInstance().setHandler(this.handler)).enqueue(task);
            new Thread((Runnable)this.downloader).start();
            return;
        }
        task.status = 2;
        this.downloader.enqueue(task);
        this.notifyDataSetChanged();
    }

    public final void clearSelection() {
        this.selectedHolder = null;
    }

    @Override
    public final int getCount() {
        return this.games.size();
    }

    @Override
    public final Object getItem(final int i) {
        return this.games.get(i);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.game_item, null);
            final GameViewHolder tag = new GameViewHolder(this);
            tag.icon = (ImageView)inflate.findViewById(R.id.gi_icon);
            tag.title = (TextView)inflate.findViewById(R.id.gi_title);
            tag.button = (Button)inflate.findViewById(R.id.gi_down);
            tag.progress = (ProgressBar)inflate.findViewById(R.id.gi_down_proess);
            inflate.setTag((Object)tag);
        }
        final GameViewHolder holder = (GameViewHolder)inflate.getTag();
        final DownloadTask downloadTask = (DownloadTask)this.games.get(n);
        if (downloadTask.icon != null) {
            holder.icon.setImageBitmap(downloadTask.icon);
        }
        else {
            holder.icon.setImageResource(R.drawable.app_loading);
        }
        holder.title.setText((CharSequence)downloadTask.version);
        // A recycled holder that was tracking the running download but now shows another task is
        // released, so progress is not drawn on the wrong row.
        if (this.selectedHolder != null && this.downloader != null && holder.equals((Object)this.selectedHolder) && !this.downloader.getCurrentName().equals(downloadTask.title)) {
            this.selectedHolder = null;
        }
        // Status is refreshed from the downloader: the task it is working on becomes status 1 and
        // the selected row, and a queued task becomes status 2.
        if (this.downloader != null) {
            if (this.downloader.getCurrentName().equals(downloadTask.title)) {
                this.selectedHolder = holder;
                this.selectedGame = downloadTask;
                downloadTask.status = 1;
            }
            if (this.downloader.getQueueKeys().contains(downloadTask.title)) {
                downloadTask.status = 2;
            }
        }
        int text = -1;
        // Status 1 offers cancel, 2 shows wait, 3 offers to resume, 4 offers download and 5 offers
        // install.
        switch (downloadTask.status) {
            case 1: {
                text = R.string.file_cancel;
                break;
            }
            case 2: {
                text = R.string.wait;
                break;
            }
            case 3: {
                text = R.string.moveon;
                break;
            }
            case 4: {
                text = R.string.game_down;
                break;
            }
            case 5: {
                text = R.string.install;
                break;
            }
        }
        holder.button.setText(text);
        holder.progress.setProgress(downloadTask.getProgress());
        holder.button.setOnClickListener(this);
        holder.button.setTag((Object)downloadTask);
        return inflate;
    }

    public final void onClick(final View view) {
        // Every action needs network access first, even installing an already saved file.
        if (!AppHelper.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.no_intent, Toast.LENGTH_SHORT).show();
            return;
        }
        final DownloadTask downloadTask = (DownloadTask)view.getTag();
        switch (downloadTask.status) {
            // Statuses 3 and 4 both start or queue the task again.
            case 3:
            case 4: {
                this.startDownload(downloadTask);
                break;
            }
            case 1: {
                // Cancelling sets status 3, so the button then offers to resume.
                downloadTask.status = 3;
                if (this.downloader != null) {
                    this.downloader.cancel();
                    return;
                }
                break;
            }
            case 5: {
                final String title = downloadTask.title;
                final File file = new File(String.valueOf(AppHelper.getExternalStoragePath()) + File.separator + ".yoo" + File.separator + title + ".apk");
                long fileLength;
                // An existing non-empty file is installed. Otherwise its length becomes progress,
                // and a missing file has length 0, so it shows 0.
                if (file.exists() && file.length() != 0L) {
                    AppHelper.installApk(file, this.context);
                    fileLength = -1L;
                }
                else {
                    fileLength = file.length();
                }
                if (fileLength != -1L) {
                    downloadTask.setProgressFromBytes(fileLength);
                }
            }
        }
    }
}

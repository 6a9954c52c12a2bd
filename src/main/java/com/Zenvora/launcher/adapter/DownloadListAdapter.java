/*
 * Binds a list of DownloadTasks to rows; updateData swaps in a new list and redraws. Each row's
 * progress comes from the task's file on disk measured against its totalSize. Its buttons put an
 * action letter, the task's type and the task itself into an Intent and start DownloadService; the
 * adapter changes no task state itself.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.download.DownloadManager;
import com.Zenvora.launcher.download.DownloadService;
import com.Zenvora.launcher.download.DownloadTask;

import java.util.ArrayList;

/**
 * One row a download: its name, progress and state, a button that pauses a running task or resumes
 * a paused or failed one, and one that deletes it. The buttons ask DownloadService.
 */
public class DownloadListAdapter extends BaseAdapter {
    private final Context context;
    private final ListView listView;
    /**
     * Replaced as a whole by updateData; every element must be a DownloadTask.
     */
    private ArrayList items;

    public DownloadListAdapter(Context context, ArrayList items, ListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
    }

    public void updateData(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the task's id, not from its position.
        return ((DownloadTask) items.get(position)).id;
    }

    /** Sends the task to DownloadService with action c (pause), d (cancel) or e (resume). */
    void send(String action, DownloadTask task) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("action", action);
        intent.putExtra("type", task.type);
        intent.putExtra("task", task);
        // startService only queues the request, so the row keeps its old state until the list is
        // updated.
        context.startService(intent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.download_list_item, parent, false);
        final DownloadTask task = (DownloadTask) items.get(position);
        ((TextView) view.findViewById(R.id.download_item_name)).setText(task.taskName);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.download_item_progress);
        // Without a known total, the file's current length is used as the size. For example,
        // totalSize 0 with 300 bytes on disk gives 100 percent, and with no file on disk gives 0.
        long size = task.totalSize > 0 ? task.totalSize : DownloadManager.getFile(task).length();
        // A finished task shows 100 whatever its file size, and a size of 0 gives 0, which avoids
        // dividing by zero. For 2500 of 10000 bytes the result is 100 * 2500 / 10000 = 25; the
        // multiplication is done in long before the cast.
        int percent = task.state == DownloadManager.STATE_DONE ? 100
                : size == 0 ? 0 : (int) (100 * DownloadManager.getFile(task).length() / size);
        progress.setProgress(percent);
        String[] states = context.getResources().getStringArray(R.array.download_states);
        ((TextView) view.findViewById(R.id.download_item_state)).setText(states[task.state - 1] + " " + percent + "%");
        Button action = (Button) view.findViewById(R.id.download_item_action);
        // A waiting task counts as running, so a queued download also offers pause.
        final boolean running = task.state == DownloadManager.STATE_RUNNING || task.state == DownloadManager.STATE_WAITING;
        // Finished tasks hide the pause and resume button; the delete button stays.
        action.setVisibility(task.state == DownloadManager.STATE_DONE ? View.GONE : View.VISIBLE);
        action.setText(running ? R.string.download_pause : R.string.download_resume);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "c" pauses a running or waiting task and "e" resumes any other unfinished one.
                // running is captured when the row is bound, so the choice follows the state at
                // the last redraw.
                send(running ? "c" : "e", task);
            }
        });
        view.findViewById(R.id.download_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "d" deletes the task whatever its state.
                send("d", task);
            }
        });
        return view;
    }
}

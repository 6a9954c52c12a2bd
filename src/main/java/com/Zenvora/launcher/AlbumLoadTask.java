/*
 * Runs the album's folder scan and then its path query in doInBackground, then adds the paths to
 * the album's list and refreshes its grid on the main thread.
 */
package com.Zenvora.launcher;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/** Finds the album's photos off the main thread and shows them. */
class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList> {
    private final AlbumActivity activity;

    AlbumLoadTask(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        activity.scanMediaFolder();
        return activity.queryImagePaths();
    }

    @Override
    protected void onPostExecute(ArrayList paths) {
        // A null result adds nothing, but the grid is still refreshed and the progress bar hidden.
        if (paths != null) activity.photoPaths.addAll(paths);
        activity.adapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(View.GONE);
    }
}

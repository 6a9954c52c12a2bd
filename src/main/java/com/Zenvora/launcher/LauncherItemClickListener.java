/*
 * Routes taps on the launcher's thumbnail grid either to adding a page or to scrolling the
 * workspace to the tapped page, keeping the thumbnail list, workspace screens and slide bar count
 * in step.
 */
package com.Zenvora.launcher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.Zenvora.adapter.ThumbnailAdapter;
import com.Zenvora.model.PageInfo;

/**
 * 缩略图点击处理
 * 
 */
final class LauncherItemClickListener implements AdapterView.OnItemClickListener {

    final Launcher launcher;

    LauncherItemClickListener(final Launcher l) {
        launcher = l;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        ThumbnailAdapter adapter = (ThumbnailAdapter) launcher.thumbnailView.getAdapter();

        // The last adapter item is the add-page entry, and nine workspace screens is the cap.
        if (position == adapter.getCount() - 1) {
            if (launcher.workSpace.getChildCount() >= 9) {
                Toast.makeText(launcher, R.string.page_max_msg, Toast.LENGTH_SHORT).show();
            } else {
                PageInfo page = new PageInfo();

                // Inserting at count minus one keeps the add entry last; with four items the new
                // page goes to index 3.
                adapter.getItems().add(adapter.getCount() - 1, page);
                adapter.notifyDataSetChanged();

                launcher.workSpace.addScreen();

                launcher.slidBar.updateCount();
            }
        } else {
            launcher.hideThumbnailIfShown();
            launcher.workSpace.scrollToPage(position);
        }
    }

}

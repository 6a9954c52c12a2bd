/*
 * Handles taps in the page-thumbnail grid: the last cell acts as an add-page slot, and any other
 * cell hides the thumbnails and scrolls the workspace to that page.
 */
package com.Zenvora.launcher;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.Zenvora.adapter.ThumbnailAdapter;
import com.Zenvora.model.IconState;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final Launcher launcher;

	GridItemClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ThumbnailAdapter adapter = ((ThumbnailAdapter) launcher.thumbnailView.getAdapter());
		// With three pages the adapter holds four cells, so only position 3 adds a page, and only
		// while fewer than 9 screens exist.
		if (position == adapter.getCount() - 1) {
			if (launcher.workSpace.getChildCount() >= 9) {
				Toast.makeText(launcher, R.string.page_max_msg, Toast.LENGTH_SHORT).show();
				return;
			}
			IconState item = new IconState();
			// Inserting at count minus one keeps the add slot as the last cell.
			adapter.getItems().add(adapter.getCount() - 1, item);
			adapter.notifyDataSetChanged();
			launcher.workSpace.addScreen();
			launcher.slidBar.updateCount();
			launcher.slidBar.refreshDots();
		} else {
			launcher.hideThumbnailIfShown();
			launcher.workSpace.scrollToScreen(position);
		}
	}
}

/*
 * Handles taps in the page-thumbnail grid. The last cell acts as an add-page slot: tapping it adds
 * a new thumbnail and a workspace page. Tapping any other cell closes the thumbnails and opens
 * that page.
 */
package com.Zenvora.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.Zenvora.adapter.AppAdapter;
import com.Zenvora.model.PageThumb;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final Launcher launcher;

	AppItemClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppAdapter adapter = (AppAdapter) launcher.thumbnailView.getAdapter();
		if (position == adapter.getCount() - 1) {
			PageThumb newPage = new PageThumb();
			// Inserting at getCount() - 1 keeps the add slot last; with 4 items, the new thumb
			// goes to index 3.
			adapter.getItems().add(adapter.getCount() - 1, newPage);
			adapter.notifyDataSetChanged();

			launcher.workSpace.addPage();
			launcher.slidBar.hide();
		} else {
			launcher.hideThumbnail();
			launcher.workSpace.openPage(position);
		}
	}
}

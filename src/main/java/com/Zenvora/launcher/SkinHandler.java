/*
 * Merges a loaded page of skins into the tab's list, whose unloaded slots are placeholder Skins
 * with null names. It then hides the loading view and refreshes all three grids.
 */
package com.Zenvora.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.Zenvora.model.Skin;

import java.util.ArrayList;

/** Puts a loaded page of skins (from SkinLoadTask) in its tab's list, from its start on, and drops the empty places after it. */
final class SkinHandler extends Handler {
	private final SkinActivity activity;

	SkinHandler(SkinActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what selects the list: 1 for themes, 2 for wallpapers, and any other value for icons.
		ArrayList<Skin> list = msg.what == 1 ? activity.themeSkins : msg.what == 2 ? activity.wallpaperSkins : activity.iconSkins;
		ArrayList<Skin> loaded = (ArrayList<Skin>) msg.obj;
		int start = msg.arg1;
		// Loaded skins overwrite slots from start on and are appended once past the end. For start
		// 20, list size 30 and 15 loaded, slots 20 to 29 are replaced and 5 are added.
		for (int i = 0; i < loaded.size(); i++) {
			if (start + i < list.size()) {
				list.set(start + i, loaded.get(i));
			} else {
				list.add(loaded.get(i));
			}
		}
		// Walks back from the end down to just after the loaded page, removing entries with a null
		// name, so placeholders beyond a short last page disappear. For size 40, start 20 and 5
		// loaded, slots 39 down to 25 are checked.
		for (int i = list.size() - 1; i >= start + loaded.size(); i--) {
			if (list.get(i).getName() == null) {
				list.remove(i);
			}
		}
		// All three adapters are notified because the handler doesn't pick out the grid that shows
		// the changed list.
		activity.loadingLayout.setVisibility(View.GONE);
		((BaseAdapter) activity.themeGrid.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) activity.wallpaperGrid.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) activity.iconGrid.getAdapter()).notifyDataSetChanged();
	}
}

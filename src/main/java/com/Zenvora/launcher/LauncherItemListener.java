/*
 * Saves a dragged item: each item change reported by a drag is written through the shared
 * FavoriteDao instance.
 */
package com.Zenvora.launcher;

import com.Zenvora.database.FavoriteDao;
import com.Zenvora.model.AppInfo;
import com.Zenvora.view.DragListener;

final class LauncherItemListener implements DragListener {
	final Launcher launcher;

	LauncherItemListener(Launcher launcher) {
		this.launcher = launcher;
	}

	public final void onItemChanged(AppInfo targetItem) {
		FavoriteDao.getInstance(launcher).insertFavorite(targetItem);
	}
}

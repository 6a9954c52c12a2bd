/*
 * Records a favorite in the launcher database whenever a clicked app is a FavoriteItem; other
 * clicks are ignored.
 */
package com.Zenvora.launcher;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FavoriteItem;
import com.Zenvora.view.AppClickListener;

final class LauncherListener implements AppClickListener {
	final Launcher launcher;

	LauncherListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onAppClicked(AppInfo info) {
		if (info instanceof FavoriteItem) {
			LauncherDao.getInstance(launcher).insertFavorite((FavoriteItem) info);
		}
	}
}

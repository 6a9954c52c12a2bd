package com.Zenvora.launcher;

import java.util.TimerTask;

/** The timer's refresh: the saved list, while it shows, is read again from the folder. */
final class RefreshTask extends TimerTask {
	private final WallpaperActivityBase activity;

	RefreshTask(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.lastRefreshTime = System.currentTimeMillis();
		if (activity.currentPage == 3) {
			activity.handler.post(new Runnable() {
				public void run() {
					activity.featuredGrid.refresh();
				}
			});
		}
	}
}

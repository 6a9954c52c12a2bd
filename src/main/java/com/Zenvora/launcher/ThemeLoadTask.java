package com.Zenvora.launcher;

/** Loads the first page of the first tab when the skin screen opens. */
final class ThemeLoadTask implements Runnable {
	private final SkinActivity activity;

	ThemeLoadTask(SkinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new SkinLoadTask(activity, 1, activity.themeSkins, 0).run();
	}
}

/*
 * Builds the shared icon cache, then sends empty message 0 so the view's handler installs the
 * adapter after the cache is set.
 */
package com.Zenvora.view;

import com.Zenvora.util.AppLists;

final class AppsLoader implements Runnable {

	final AllApp allApps;

	AppsLoader(AllApp allApp) {
		allApps = allApp;
	}

	public final void run() {
		AppLists.iconCache = AppLists.buildIconCache(allApps.getContext());
		allApps.handler.sendEmptyMessage(0);
	}
}

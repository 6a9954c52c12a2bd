/*
 * Updates an AllApp view from messages: arg1 of -1 only scrolls to a page; otherwise what 0 wraps
 * the shared icon cache in a new adapter, attaches it to the grid and hides the loading view.
 */
package com.Zenvora.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Zenvora.adapter.ThemeAdapter2;
import com.Zenvora.util.AppLists;

final class AppsHandler extends Handler {

	final AllApp allApps;

	AppsHandler(AllApp allApp) {
		allApps = allApp;
	}

	public final void handleMessage(Message message) {
		// Empty messages carry arg1 0, so the loader's signal reaches the switch.
		if (message.arg1 == -1) {
			allApps.scrollToPage();
		} else {

			switch (message.what) {
			case ITEM_IMPORT_ICONS:
				allApps.widgetAdapter = new ThemeAdapter2(allApps.getContext(),
						AppLists.iconCache, allApps.callback);
				allApps.widgetAdapter.notifyDataSetChanged();
				allApps.widgetAdapter.setOnApplyListener(allApps.listener);
				allApps.themeGrid.setAdapter(allApps.widgetAdapter);
				allApps.loadingView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(message);
		}
	}

	private static final int ITEM_IMPORT_ICONS = 0;
}

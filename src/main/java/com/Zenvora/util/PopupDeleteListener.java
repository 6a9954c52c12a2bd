/*
 * Handles the folder delete confirmation popup. Confirming moves a folder's children back onto the
 * desk, removes the folder from the three shared app lists, refreshes the launcher views and
 * closes the popup. Cancelling only closes it.
 */
package com.Zenvora.util;

import android.view.View;

import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;

final class PopupDeleteListener implements View.OnClickListener {

	final FolderPopupManager popup;

	PopupDeleteListener(FolderPopupManager popup) {
		this.popup = popup;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_del_ok:
			// The confirm button's tag must hold the folder item to unpack.
			AppInfo item = (AppInfo) v.getTag();
			for (int index = 0; index < item.children.size(); index++) {
				AppInfo realItem = (AppInfo) item.children.get(index);
				// Children with sortOrder 0 are placed at the index from findFirstUnfoldedIndex;
				// the rest are appended.
				if (realItem.sortOrder == 0)
					AppCache.deskApps.add(FolderPopupManager.findFirstUnfoldedIndex(), realItem);
				else
					AppCache.deskApps.add(realItem);
			}
			AppCache.deskApps.remove(item);
			AppCache.allApps.remove(item);
			AppCache.folderApps.remove(item);

			FolderPopupManager.launcher.allApp.refresh();
			FolderPopupManager.launcher.workSpace.refreshScreens();
			popup.dismissPopup();
			
			break;
		case R.id.popup_del_cancel:
			popup.dismissPopup();
			break;
		}
	}
}

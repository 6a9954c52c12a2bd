/*
 * Handles clicks in the folder popup, reading state from the shared FolderPopupManager: its name
 * field, adapter selection and window. Confirming moves the selected apps into the folder held in
 * the clicked view's tag, creates or updates it in the database, refreshes the app list and closes
 * the popup.
 */
package com.Zenvora.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

final class FolderActionClickListener implements View.OnClickListener {

	FolderActionClickListener(FolderPopupManager folderPopupManager) {
		manager = folderPopupManager;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {

			case R.id.title_img:
				// Editing toggles only when checkFolderName passes; the cursor goes to the end and
				// the icon shows the new state.
				if (FolderPopupManager.checkFolderName(manager)) {
					manager.folderNameInput.setEnabled(!manager.folderNameInput.isEnabled());
					manager.folderNameInput.setSelection(manager.folderNameInput.getText().length());
					manager.titleImage.setImageResource(manager.folderNameInput.isEnabled() ? R.drawable.edit_done_nor : R.drawable.edit_nor);
				}
				break;

			case R.id.hidden_app_ok:
				if (!FolderPopupManager.checkFolderName(manager)) {
					break;
				}

				ArrayList items = manager.folderAdapter.selectedItems;
				if(items == null || items.size() == 0) {
					Toast.makeText(manager.launcher, R.string.folder_choose_app, Toast.LENGTH_SHORT).show();
					break;
				}
				String title = manager.folderNameInput.getText().toString().trim();
				// Each selected app leaves the top-level list and is marked locked before being
				// added to the folder's shortcuts.
				for (Iterator iterator = items.iterator(); iterator.hasNext();) {
					AppInfo appInfo = (AppInfo) iterator.next();
					AppLists.apps.remove(appInfo);
					appInfo.locked = true;
				}
				AppInfo appInfo = (AppInfo) view.getTag();
				appInfo.title = title;
				appInfo.shortcuts.addAll(items);
				appInfo.tag = new StringBuilder().append(appInfo.tag).append(manager.folderAdapter.selectedKeys).toString();
				// source type 4 marks a folder
				if(appInfo.sourceType != 4) {
					// A new folder gets its icon, goes first in the list and is inserted; an
					// existing one is only updated.
					appInfo.sourceType = 4;
					Bitmap bitmap = BitmapUtil.loadBitmap(manager.launcher, appInfo.iconResName);
					appInfo.setIcons(bitmap, bitmap);
					AppLists.apps.add(0, appInfo);
					LauncherDao.getInstance(manager.launcher).insertFolder(appInfo);
				} else {
					LauncherDao.getInstance(manager.launcher).updateFolder(appInfo);
				}
				manager.launcher.allApp.onChanged();
				manager.popupWindow.dismiss();
				break;

			case R.id.hidden_app_cancel:
				manager.popupWindow.dismiss();
				break;
		}
	}

	final FolderPopupManager manager;

}

/*
 * Reacts to a pick in the folder-template list. The entry whose name equals the folder_user_make
 * string opens the custom-name dialog. Any other entry builds an empty FolderItem with the picked
 * name and icon and opens the editor.
 */
package com.Zenvora.util;

import com.Zenvora.adapter.FolderClickListener;
import com.Zenvora.launcher.R;
import com.Zenvora.model.FolderItem;

import java.util.ArrayList;

final class FolderCreateListener implements FolderClickListener {
	final FolderPopupManager activity;
	FolderCreateListener(FolderPopupManager instance) {
		activity = instance;
	}

	@Override
    public final void onItemClick(String name, String icon) {
        if (name.equals(FolderPopupManager.launcher.getString(R.string.folder_user_make))) {
            activity.showNewFolderDialog();
        } else {
            // installTime is left unset here, unlike the custom-name dialog path.
            FolderItem item = new FolderItem();
            item.title = name;
            item.iconPath = icon;
            item.apps = new ArrayList<>();
            activity.showFolderEditor(item);
        }
    }
}

/*
 * Handles clicks in the new-folder dialog of FolderPopupManager. OK turns the typed name into an
 * empty FolderItem and opens the folder editor, and cancel closes the popups. The title image
 * opens the editor for the AppInfo stored as that view's tag.
 */
package com.Zenvora.util;

import android.view.View;
import android.widget.Toast;

import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FolderItem;

import java.util.ArrayList;

final class CreateFolderDialogListener implements View.OnClickListener {
    final FolderPopupManager activity;
    CreateFolderDialogListener(FolderPopupManager instance) {
        activity = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_new_folder_btn_ok:
                String folderName = activity.newFolderNameEdit.getText().toString().trim();
                // The name is trimmed first, so a blank or whitespace-only entry shows the
                // empty-name toast and keeps the dialog open.
                if (folderName.equals("")) {
                    Toast.makeText(FolderPopupManager.launcher, R.string.folder_name_empty, Toast.LENGTH_SHORT).show();
                } else {
                    FolderItem item = new FolderItem();
                    item.title = folderName;
                    item.iconPath = "folder_default";
                    item.installTime = System.currentTimeMillis();
                    item.apps = new ArrayList<>();
                    activity.showFolderEditor(item);
                }
                break;

            case R.id.create_new_folder_btn_cancel:
                activity.dismissPopups();
                break;

            case R.id.title_img:
                // Relies on the clicked view carrying an AppInfo tag.
                AppInfo info = (AppInfo) v.getTag();
                activity.showFolderEditor(info);
                break;
        }
    }
}

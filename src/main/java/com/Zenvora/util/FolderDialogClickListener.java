/*
 * Handles clicks in the folder editor popup: the title icon toggles renaming, cancel closes the
 * popup, and OK saves the folder. OK takes the folder from the button's tag, set by
 * showFolderEditor, and the picked apps from folderContentAdapter.checkedItems. With nothing
 * picked it can only rename; otherwise it moves the checked apps into the folder. A folderId of -1
 * marks a folder not yet in the database, which is inserted on a background thread, while a saved
 * folder is updated and its new members are written by a separate thread.
 */
package com.Zenvora.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FolderItem;

import java.util.ArrayList;

final class FolderDialogClickListener implements View.OnClickListener
{
    final FolderPopupManager owner;

    FolderDialogClickListener(final FolderPopupManager folderpopupmanager)
    {
        owner = folderpopupmanager;
    }

    @Override
    public final void onClick(final View view)
    {
        switch (view.getId())
        {
            default:
                return;

            case R.id.title_img:
                boolean flag = true;
                // A blank name leaves the field in its current state and only shows a toast.
                if (owner.folderNameEdit.getText().toString().trim().equals(""))
                {
                    Toast.makeText(FolderPopupManager.launcher, R.string.folder_name_empty, Toast.LENGTH_SHORT).show();
                    flag = false;
                }
                if (flag)
                {
                    // Flips the field between editable and locked, moves the cursor to the end,
                    // and shows the done image while editing and the edit image while locked.
                    owner.folderNameEdit.setEnabled(!owner.folderNameEdit.isEnabled());
                    owner.folderNameEdit.setSelection(owner.folderNameEdit.getText().length());
                    owner.titleImage.setImageResource(owner.folderNameEdit.isEnabled() ? R.drawable.edit_done_nor
                            : R.drawable.edit_nor);
                    return;
                }
                break;

            case R.id.hidden_app_ok:
                if (owner.folderNameEdit.getText().toString().trim().equals(""))
                {
                    Toast.makeText(FolderPopupManager.launcher, R.string.folder_name_empty, Toast.LENGTH_SHORT).show();
                } else
                {
                    FolderItem folderInfo = (FolderItem) view.getTag();
                    String newName = owner.folderNameEdit.getText().toString().trim();
                    // installTime is stamped before either branch, so a rename and an app addition
                    // both set it.
                    folderInfo.installTime = System.currentTimeMillis();
                    ArrayList checked = owner.folderContentAdapter.checkedItems;
                    if (checked == null || checked.size() == 0)
                    {
                        // 未选择应用时只允许重命名已保存的文件夹
                        if (folderInfo.folderId == -1 || folderInfo.title.equals(newName))
                        {
                            Toast.makeText(FolderPopupManager.launcher, R.string.folder_choose_app, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        folderInfo.title = newName;
                        LauncherDao.getInstance(FolderPopupManager.launcher).updateFolder(folderInfo);
                        owner.mainPopup.dismiss();
                        FolderPopupManager.launcher.allApp.refreshAll();
                        // Every theme item whose folderId matches takes the new title; the next
                        // loop then sets the title on matching FolderItem entries and redraws the
                        // workspace folders once per match.
                        for (Object item : AppUtil.getInstance(FolderPopupManager.launcher).getThemeItems())
                        {
                            AppInfo appinfo = (AppInfo) item;
                            if (appinfo.folderId == folderInfo.folderId)
                            {
                                appinfo.title = newName;
                            }
                        }
                        for (Object item : AppUtil.getInstance(FolderPopupManager.launcher).getThemeItems())
                        {
                            AppInfo appinfo = (AppInfo) item;
                            if (appinfo instanceof FolderItem && ((FolderItem) appinfo).folderId == folderInfo.folderId)
                            {
                                appinfo.title = folderInfo.title;
                                FolderPopupManager.launcher.workSpace.refreshFolders();
                            }
                        }
                    } else
                    {
                        // Each checked app is taken out of AppUtil's item list, given this
                        // folder's id and appended to folder.apps; for a new folder that id is
                        // still -1 here.
                        for (Object item : checked)
                        {
                            AppInfo appinfo = (AppInfo) item;
                            AppUtil.getInstance(FolderPopupManager.launcher).removeItem(appinfo);
                            appinfo.folderId = folderInfo.folderId;
                            folderInfo.apps.add(appinfo);
                        }
                        folderInfo.title = newName;
                        // A saved folder's row is updated now, and SaveFolderAppsThread writes the
                        // added apps off the UI thread.
                        if (folderInfo.folderId != -1)
                        {
                            LauncherDao.getInstance(FolderPopupManager.launcher).updateFolder(folderInfo);
                            for (Object item : AppUtil.getInstance(FolderPopupManager.launcher).getThemeItems())
                            {
                                AppInfo appinfo1 = (AppInfo) item;
                                if (appinfo1 instanceof FolderItem && ((FolderItem) appinfo1).folderId == folderInfo.folderId)
                                {
                                    appinfo1.title = folderInfo.title;
                                    FolderPopupManager.launcher.workSpace.refreshFolders();
                                }
                            }

                            (new SaveFolderAppsThread(this, checked, folderInfo)).start();
                        } else
                        {
                            // A new folder gets its icon from the current theme package via
                            // iconPath, uses the same bitmap for both icon slots and goes first in
                            // the visible items before SaveFolderThread inserts it.
                            Bitmap bitmap = IconUtil.loadAppIcon(FolderPopupManager.launcher, AppHelper
                                    .getThemePkg(FolderPopupManager.launcher), folderInfo.iconPath, null);
                            folderInfo.setIcons(bitmap, bitmap);
                            AppUtil.getInstance(FolderPopupManager.launcher).getVisibleItems().add(0, folderInfo);
                            (new SaveFolderThread(this, folderInfo)).start();
                        }
                        // Both the saved and the new case end by refreshing the app list and
                        // closing the editor.
                        FolderPopupManager.launcher.allApp.refreshAll();
                        owner.mainPopup.dismiss();
                    }
                }
                break;

            case R.id.hidden_app_cancel:
                owner.mainPopup.dismiss();
                break;

        }

    }
}

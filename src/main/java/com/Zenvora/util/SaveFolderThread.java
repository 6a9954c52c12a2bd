/*
 * Background thread that inserts a newly created folder into the launcher database; the folder
 * editor starts it once the folder is already in the visible items.
 */
package com.Zenvora.util;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.model.FolderItem;

final class SaveFolderThread extends Thread
{
    final FolderDialogClickListener owner;
    private final FolderItem folder;

    SaveFolderThread(final FolderDialogClickListener folderdialogclicklistener, final FolderItem folderinfo1)
    {
        super();
        owner = folderdialogclicklistener;
        folder = folderinfo1;
    }

    @Override
    public final void run()
    {
        LauncherDao.getInstance(FolderPopupManager.launcher).insertFolder(folder);
    }
}

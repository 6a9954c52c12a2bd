/*
 * Shows a workspace icon for a user folder that takes app drops. create inflates it, loads the
 * closed and open icons, stores the folder info as its tag, and uses the launcher as its click
 * listener. Entering and leaving a drag swap the open and closed icons. A drop converts an
 * AppInfo2 to an AppInfo, adds it to the folder, and moves its database record into the folder.
 * acceptDrop lets through only item types 0 and 1 not already in this folder.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.Zenvora.launcher.R;

/**
 * An icon that can appear in the workspace representing an {@link UserFolder}.
 */
public class FolderIcon extends BubbleTextView implements DropTarget {
    private Launcher launcher;
    private UserFolderInfo folderInfo;
    private Drawable closedIcon;
    private Drawable openIcon;
    
    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static FolderIcon create(Launcher launcher, ViewGroup group, UserFolderInfo folderInfo) {
        final FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(R.layout.folder_icon, group, false);
        final Resources resources = launcher.getResources();
        final Drawable closeIcon = resources.getDrawable(R.drawable.ic_launcher_folder);
        icon.closedIcon = closeIcon;
        icon.openIcon = resources.getDrawable(R.drawable.ic_launcher_folder_open);
        
        icon.setCompoundDrawablesWithIntrinsicBounds(null, closeIcon, null, null);
        
        // The title is set only when the launcher shows titles; otherwise only the icon shows.
        if (Launcher.sShowTitles) {
            icon.setText(folderInfo.title);
        }
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.folderInfo = folderInfo;
        icon.launcher = launcher;
        return icon;
    }

    @Override
    public void onDragEnter(int x, int y, DragView dragView, Object dragInfo) {
        setCompoundDrawablesWithIntrinsicBounds(null, openIcon, null, null);
    }
    
    @Override
    public void onDrop(final DragObject dragObject, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        AppInfo item;
        if (dragInfo instanceof AppInfo2) {
            // AppInfo2 payloads are converted; anything else is cast to AppInfo directly.
            item = ((AppInfo2) dragInfo).makeAppInfo();
        } else {
            item = (AppInfo) dragInfo;
        }
        folderInfo.add(item);
        // The record moves under the folder's id as its container, with zero for the remaining
        // position arguments.
        LauncherModel.moveItemInDatabase(
                launcher, item, folderInfo.id, 0, 0, 0);
    }

    @Override
    public void onDragOver(int x, int y, DragView dragView, Object dragInfo) {
        
    }

    @Override
    public void onDragExit(DragView dragView) {
        setCompoundDrawablesWithIntrinsicBounds(null, closedIcon, null, null);
    }

    @Override
    public boolean acceptDrop(DragObject dragObject, int x, int y, Object dragInfo) {
        ItemInfo itemInfo = (ItemInfo) dragInfo;
        final int itemType = itemInfo.itemType;
        // Refusing items whose container is already this folder means dropping a folder's own item
        // on its icon does nothing.
        return (itemType == 0 || itemType == 1) && itemInfo.container != folderInfo.id;
    }
    
}

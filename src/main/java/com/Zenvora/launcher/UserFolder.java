/*
 * A folder that shows a FolderInfo's contents through a FolderAdapter and takes launcher items
 * dropped onto it. acceptDrop filters items by type and by container. onDrop adds the item to the
 * adapter and moves its database record into this folder, and onDropCompleted removes dragItem
 * from the adapter after a successful drop elsewhere. Instances come from newInstance, and bind
 * expects a FolderData2.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The user's folder which contains application shortcuts.
 */
public class UserFolder extends Folder implements DragController2 {

    public UserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static UserFolder newInstance(Context context) {
        // The cast requires the root of R.layout.user_folder to be a UserFolder; with a null
        // parent no parent layout params are applied.
        return (UserFolder) LayoutInflater.from(context).inflate(R.layout.user_folder, null);
    }

    @Override
    void bind(FolderInfo info) {
        super.bind(info);
        Context context = getContext();
        // Throws ClassCastException unless info is a FolderData2, whose contents back the adapter.
        setContentAdapter(new FolderAdapter(context, ((FolderData2) info).contents));
    }

    /**
     * 这个文件夹是否接收拖放的项目？
     */
    @Override
    public final boolean acceptDrop(AllAppsContainer source, int x, int y, Object dragInfo) {
        boolean accept = false;
        if (dragInfo instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) dragInfo;
            final int type = item.itemType;
            // Only item types 0 and 1 pass, and an item whose container is already this folder is
            // refused, so dropping a folder's own item back returns false.
            if ((type == 0
                    || type == 1)
                    && item.container != folderInfo.id) {
                accept = true;
            }
        }
        return accept;
    }

    @Override
    final void prepareFocus() {
        super.prepareFocus();
        requestFocus();
    }

    @Override
    public void onDrop(AllAppsContainer source, int x, int y, int xOffset, int yOffset,
            DragSource dragSource, Object dragInfo) {
        if (dragInfo instanceof ItemInfo) {
            // A ShortcutInfo is converted with makeShortcut; any other ItemInfo is cast directly
            // and throws unless it is an AppShortcutInfo.
            AppShortcutInfo item = (dragInfo instanceof ShortcutInfo) ?
                    ((ShortcutInfo) dragInfo).makeShortcut() : (AppShortcutInfo) dragInfo;
            ((FolderAdapter) content.getAdapter()).add(item);
            // Screen and cell values are written as 0, so the item's place within the folder is
            // not stored.
            LauncherModel.moveItemInDatabase(launcher, item, folderInfo.id, 0, 0, 0);
        }
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        if (success) {
            ((FolderAdapter) content.getAdapter()).remove(dragItem);
        }
    }

    @Override
    public final void onDragEnter(DragSource dragSource) {
    }

    @Override
    public final void onDragOver(int i, int j, DragSource dragsource, Object obj) {
    }

    @Override
    public final void onDragExit(DragSource dragsource, Object obj) {
    }
}

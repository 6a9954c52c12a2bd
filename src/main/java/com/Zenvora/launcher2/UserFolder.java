/*
 * A folder view that takes app items dropped onto it and keeps them in a UserFolderAdapter.
 * bindFolderInfo puts that adapter over the folder's contents list, and the add in onDrop and the
 * remove in onDragEnd both go through it. acceptDrop decides which items may land. onDrop also
 * writes each new item to the database under the folder's id. The enter, exit and controller
 * end-of-drag callbacks do nothing.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.Zenvora.launcher.R;

public class UserFolder extends Folder implements DropTarget {

    public UserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static UserFolder inflate2(Context context)
    {
      // The layout's root must be a UserFolder for this cast to succeed; it is inflated with no
      // parent.
      return (UserFolder)LayoutInflater.from(context).inflate(R.layout.user_folder, null);
    }

    @Override
    public final void onDragEnter(int x, int y, DragController dragController, Object dragInfo) {
    }

    @Override
    public final void onDragEnd(View view, boolean success) {

        // Only a drag that succeeded removes pendingItem from the adapter; after a failed drag the
        // item stays in the folder.
        if (success) {
            ((UserFolderAdapter)this.contentView.getAdapter()).remove(pendingItem);
        }
    }

    @Override
    public final void onDrop(DragObject dragObject, int x, int y, int xOffset, int yOffset, DragController dragController, Object dragInfo) {
        if (dragInfo instanceof ItemInfo) {
            AppInfo appInfo=null;
            // AppInfo2 items are converted with toAppInfo before adding; any other ItemInfo must
            // already be an AppInfo for the cast to work.
            if(dragInfo instanceof AppInfo2)
                appInfo=((AppInfo2) dragInfo).toAppInfo();
            else
                appInfo=(AppInfo) dragInfo;
            ((UserFolderAdapter)this.contentView.getAdapter()).add(appInfo);
            // Saves the item under the folder's id, with zero for the remaining
            // position arguments.
            LauncherModel.addOrMoveItemInDatabase(this.launcher, appInfo, this.folderInfo.id, 0, 0, 0);
        }
    }

    @Override
    public final void onDragEnd(DragController dragController) {
    }

    @Override
    final void bindFolderInfo(FolderData folderInfo) {
        super.bindFolderInfo(folderInfo);
        Context context = this.getContext();
        // folderInfo must be a UserFolderInfo, whose contents list backs the new adapter.
        this.setContentAdapter(new UserFolderAdapter(context, ((UserFolderInfo)folderInfo).contents));
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject, int x, int y, Object dragInfo) {

        if (dragInfo instanceof ItemInfo){
            ItemInfo itemInfo = (ItemInfo)dragInfo;
            // For example, a type 1 item from container 5 dropped on folder 7 is accepted, but the
            // same item with container 7 is refused, so dropping an item back into its own folder
            // is rejected.
            int infoType = itemInfo.itemType;
            // Only item types 0 and 1 from outside this folder are accepted
            if ((infoType == 0 || infoType == 1) && itemInfo.container != this.folderInfo.id)
                return true;
        }
        return false;
    }

    @Override
    public final void onDragExit(int x, int y, DragController dragController, Object dragInfo) {
    }

    @Override
    final void requestContentLayout() {
        super.requestContentLayout();
        requestFocus();
    }
}

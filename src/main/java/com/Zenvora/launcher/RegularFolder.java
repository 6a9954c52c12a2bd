package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class RegularFolder extends UserFolder {
	@Override
	final void setInfo(FolderData data) {
		this.info = data;
		FolderAdapter adapter = new FolderAdapter(getContext(),
				((ShortcutFolderData) data).contents);
		adapter.setIconCache(launcher.iconCache);
		setContentAdapter(adapter);
	}

	public RegularFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (ThemeManager.getInstance() != null) {
            Drawable bgdrawable = ThemeManager.getInstance().getDrawable("regular_folder_fullscreen_background");
            if (bgdrawable != null) {
            	setBackgroundDrawable(bgdrawable);
            } else {
                setBackgroundResource(R.drawable.regular_folder_fullscreen_background);
            }
        } else {
        	setBackgroundResource(R.drawable.regular_folder_fullscreen_background);
        }
	}

	/**
	 * This method is called when a drag gesture ends.
	 * 
	 * @param target
	 *            drop target
	 * @param success
	 *            whether the drop succeeded
	 */
	@Override
	public final void onDropCompleted(View target, boolean success) {
		if (success) {
			FolderAdapter adapter = (FolderAdapter) contentView.getAdapter();
			adapter.remove(selectedItem);
			launcher.regularDock.removeItem(selectedItem);
		}
	}

	/** @see android.view.View.OnLongClickListener#onLongClick */
	@Override
	public boolean onLongClick(View v) {

		return true;
	}

	/**
	 * This method is called when an object is dropped on this folder.
	 * 
	 * @param source
	 *            数据源
	 * @param x
	 *            手指X坐标
	 * @param y
	 *            同上Y
	 * @param xOffset
	 *            Object X
	 * @param yOffset
	 *            同上Y
	 * @param dragObject
	 *            拖曳对象
	 * @param dragInfo
	 *            拖曳数据
	 */
	@Override
	public final void onDrop(DropTarget source, int x, int y, int xOffset,
			int yOffset, DragObject dragObject, Object dragInfo) {
		// 像默认文件夹一样得到dockinfo信息最后更新数据库

		if (dragInfo instanceof ItemInfo) {
			ItemInfo item = (ItemInfo) dragInfo;
			FolderShortcutInfo myinfo;
			if (item instanceof ShortcutInfo) {
				ShortcutInfo info = (ShortcutInfo) item;
				myinfo = info.makeFolderShortcut();
			} else {
				myinfo = (FolderShortcutInfo) item;
			}
			FolderAdapter adapter = (FolderAdapter) contentView.getAdapter();
			adapter.add(myinfo);
			/** update database */
			LauncherModel.addOrMoveItemInDatabase(launcher, myinfo, launcher.dockInfo.id, 0,
					0, 0);
			launcher.regularDock.addItem(myinfo, false);
		}
	}

	@Override
	final void onClose() {
		info.openState = -1;
		super.onClose();
	}

}

package com.Zenvora.callback;

import android.view.View;

import com.Zenvora.model.AppInfo;
import com.Zenvora.util.DropTarget;

/**
 * Receives an item's view, its data and the drop target involved.
 */
public interface OnItemActionListener {

	/**
	 * @param child
	 *            视图对象
	 * @param itemInfo
	 *            屏幕子项的对象
	 */
	void onItemAction(View child, AppInfo itemInfo, DropTarget layer);
}

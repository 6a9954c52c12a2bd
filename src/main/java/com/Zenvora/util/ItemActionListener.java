/*
 * Callback contract for clicks, long clicks and touches on AppInfo item views, plus a query for
 * whether selection mode is active.
 */
package com.Zenvora.util;

import android.view.MotionEvent;
import android.view.View;

import com.Zenvora.model.AppInfo;

public interface ItemActionListener{
	
	void onItemClick(AppInfo info,View convertView);

	void onItemLongClick(AppInfo info,View convertView);
	
	boolean onItemTouch(MotionEvent event,AppInfo info,View convertView,ItemActionListener listener);
	
	boolean isSelectionMode();
}

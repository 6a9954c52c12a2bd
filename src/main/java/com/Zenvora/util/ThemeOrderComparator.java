/*
 * Orders apps by ascending position; both items must be AppShortcut.
 */
package com.Zenvora.util;

import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;

import java.util.Comparator;

final class ThemeOrderComparator implements Comparator {

	final FolderPopupManager manager;

	ThemeOrderComparator(FolderPopupManager folderpopupmanager) {
		super();
		manager = folderpopupmanager;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		AppInfo left = (AppInfo) lhs;
		AppInfo right = (AppInfo) rhs;
		return ((AppShortcut) left).position - ((AppShortcut) right).position;
	}
}

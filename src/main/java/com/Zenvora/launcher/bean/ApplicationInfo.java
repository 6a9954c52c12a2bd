/*
 * Copies title, package, class, icon name, bitmap reference and system flag into a new
 * ShortcutInfo. The id and place keep ItemInfo's defaults.
 */
package com.Zenvora.launcher.bean;

import android.content.ComponentName;

/** An app of the drawer (LauncherSettings.AllApps' row). */
public class ApplicationInfo extends ItemInfo {
	public ComponentName componentName;

	public ShortcutInfo makeShortcut() {
		ShortcutInfo shortcut = new ShortcutInfo();
		shortcut.title = title;
		shortcut.packName = packName;
		shortcut.clsName = clsName;
		shortcut.iconName = iconName;
		shortcut.iconBitmap = iconBitmap;
		shortcut.isSytemApp = isSytemApp;
		return shortcut;
	}
}

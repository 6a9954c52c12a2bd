/*
 * Extends ItemInfo with the component of an item that is waiting to be added.
 */
package com.Zenvora.launcher.bean;

import android.content.ComponentName;

public class PendingAddItemInfo extends ItemInfo {
	public ComponentName componentName;
}

/*
 * Callback through which an updated app item is handed to a listener.
 */
package com.Zenvora.launcher;

import com.Zenvora.model.AppInfo;

public interface ItemCallback {
	public abstract void onItemUpdated(AppInfo item);
}

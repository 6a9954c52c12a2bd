/*
 * Callback contract: implementers accept other listeners and receive change notifications.
 */
package com.Zenvora.listener;

public interface LauncherListener {
	public void addListener(LauncherListener l);
	public void onChanged();
}

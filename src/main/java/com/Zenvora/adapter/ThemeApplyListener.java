/*
 * Callback that ThemeAdapter calls with a theme's path when its apply button is tapped.
 */
package com.Zenvora.adapter;

public interface ThemeApplyListener {

	public abstract void onApply(String path);

}

/*
 * Callback that receives the package name of the theme chosen to apply.
 */
package com.Zenvora.adapter;

public interface OnThemeApplyListener {
	
	void onApply(String themePackageName);
}

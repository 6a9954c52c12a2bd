/*
 * Describes a widget by provider name, with item type 6, spans of -1, optional minimum sizes of -1
 * and the host view that shows it.
 */
package com.Zenvora.launcher.bean;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;

public class CustomWidgetInfo extends ItemInfo {

	public int minWidth = -1;
	public int minHeight = -1;

	public String providerName;

	public AppWidgetHostView hostView = null;

	/**
	 * Both spans start at -1 rather than the usual size.
	 */
	public CustomWidgetInfo(String providerName) {
		this.itemType = 6;
		this.providerName = providerName;
		spanX = -1;
		spanY = -1;
	}

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
	}

	@Override
	public String toString() {
		// Always returns an empty string.
		return "";
	}

	@Override
	public void unbind() {
		super.unbind();
		hostView = null;
	}
}

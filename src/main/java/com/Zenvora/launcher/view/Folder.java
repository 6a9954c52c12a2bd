package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An open folder, the view that holds an AppItem (AppItem.parentItem, parentWorkItem). The HOME
 * design opens its folders through FolderPopupManager instead.
 */
public class Folder extends LinearLayout {

	public Folder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

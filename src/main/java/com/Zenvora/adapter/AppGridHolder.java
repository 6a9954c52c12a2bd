/*
 * Holds the views and AppInfo bound to one grid cell, so AppGridAdapter can rebind the cell from
 * its tag without repeating findViewById lookups.
 */
package com.Zenvora.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.model.AppInfo;
import com.Zenvora.view.YooImageView;

final class AppGridHolder {
	YooImageView icon;

	TextView name;

	ImageView badge;

	AppInfo info;

	RelativeLayout container;
	
	TextView count;

	/**
	 * 构造函数
	 * 
	 * @param owner
	 */
	AppGridHolder(AppGridAdapter owner) {
		super();
		this.owner = owner;
	}

	final AppGridAdapter owner;
}

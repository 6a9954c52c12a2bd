/*
 * Icon and title views of one IconListAdapter row, stored as the row's tag.
 */
package com.Zenvora.adapter;

import android.widget.TextView;

import com.Zenvora.view.YooImageView;

public final class IconListViewHolder {
	
	final IconListAdapter owner;
	
	public IconListViewHolder(IconListAdapter ctx) {
		this.owner = ctx;
	}
	
	YooImageView icon;
	TextView title;
}

/*
 * Icon and title views of one tool slot, cached as its tag by ToolAdapter.
 */
package com.Zenvora.adapter;

import android.widget.TextView;

import com.Zenvora.view.YooImageView;

public  final class ToolViewHolder {

	final ToolAdapter owner;
	
	public ToolViewHolder(ToolAdapter ctx) {
		this.owner = ctx;
	}
	
	YooImageView icon;
	TextView title;
}

/*
 * Holds the child views of one allapp_item row plus the AppInfo it shows; AllAppAdapter keeps it
 * as the row's default tag.
 */
package com.Zenvora.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.model.AppInfo;
import com.Zenvora.view.YooImageView;

final class AppViewHolder2 {
	
	final AllAppAdapter owner;
	
	AppViewHolder2(AllAppAdapter ctx) {
		this.owner = ctx;
	}
	
	YooImageView icon;
	TextView title;
	TextView count;
	ImageView deleteButton;
	RelativeLayout layout;
	AppInfo info;

}

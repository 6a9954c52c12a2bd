/*
 * Child views of one theme_item row plus its IconRecord; ThemeAdapter stores it as the row's tag
 * and ThemeClickListener reads it back to animate the work panel.
 */
package com.Zenvora.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.model.IconRecord;
import com.Zenvora.view.YooImageView;

final class ThemeViewHolder {

	final ThemeAdapter owner;

	ThemeViewHolder(ThemeAdapter ctx) {
		this.owner = ctx;
	}

	TextView title;
	Button apply;
	Button uninstall;
	YooImageView icon;
	IconRecord info;
	LinearLayout work;
	RelativeLayout right;
	LinearLayout loading;
	ImageView checkedIcon;
}

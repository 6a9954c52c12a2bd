/*
 * Caches the child views of one single-choice row; SingleChoiceAdapter.getView stores it as the
 * row's tag.
 */
package com.Zenvora.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChoiceViewHolder {
	
	final SingleChoiceAdapter owner;
	
	ChoiceViewHolder(SingleChoiceAdapter ctx) {
		this.owner = ctx;
	}
	
	TextView title;
	ImageView check;
	RelativeLayout layout;
}

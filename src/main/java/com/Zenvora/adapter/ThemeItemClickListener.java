/*
 * Toggles a theme row's buttons when its preview is tapped, calling ThemeAdapter2.showButtons or
 * hideButtons and keeping the owner's selection fields in step.
 */
package com.Zenvora.adapter;

import android.view.View;
import android.view.View.OnClickListener;

final class ThemeItemClickListener implements OnClickListener {
	
	private View itemView;
	private int position;
	
	/** 所属Adapter*/
	final ThemeAdapter2 owner;
	
	public ThemeItemClickListener(ThemeAdapter2 owner, View itemView, int position) {
		this.owner = owner;
		this.itemView = itemView;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		ThemeViewHolder holder = (ThemeViewHolder) itemView.getTag();
		int height = holder.applyButton.getHeight();
		// Any state other than VISIBLE counts as collapsed, including the INVISIBLE state set by
		// getView.
		if (holder.applyButton.getVisibility() != View.VISIBLE) {
			ThemeAdapter2.showButtons(holder, height);
			owner.selectedPosition = position;
			owner.selectedHolder = holder;
		} else {
			ThemeAdapter2.hideButtons(owner, holder, height);
		}
	}
}

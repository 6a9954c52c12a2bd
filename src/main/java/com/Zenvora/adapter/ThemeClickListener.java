/*
 * Toggles a theme row's work panel with a slide animation when the theme icon is tapped, and
 * records the open row in ThemeAdapter. The loading flag is fixed when getView creates the
 * listener, so a row bound while loading answers taps with a wait toast until it is bound again.
 */
package com.Zenvora.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Toast;

import com.Zenvora.callback.VisibilityAnimationListener;
import com.Zenvora.launcher.R;
import com.Zenvora.util.AnimationHelper;

final class ThemeClickListener implements OnClickListener {

	private View view;

	private int position;

	final ThemeAdapter owner;

	private boolean applying;

	ThemeClickListener(ThemeAdapter ctx, View view, int position,
			boolean loading) {
		this.owner = ctx;
		this.view = view;
		this.position = position;
		this.applying = loading;
	}

	@Override
	public void onClick(View v) {
		if (applying) {
			Toast.makeText(owner.context, R.string.apply_wait,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The holder comes from the row view captured at bind time, not from the tapped icon.
		ThemeViewHolder holder = (ThemeViewHolder) view.getTag();
		int measuredHeight = holder.work.getHeight();
		if (holder.work.getVisibility() != View.VISIBLE) {
			Animation anim = AnimationHelper.slideAnimation(0, measuredHeight, 0,
					300);
			holder.work.startAnimation(anim);
			holder.work.setVisibility(View.VISIBLE);
			// Lets later getView calls keep this panel open on this position.
			owner.selectedPosition = position;
			owner.selectedHolder = holder;
		} else {
			Animation anim = AnimationHelper.slideAnimation(0, 0, measuredHeight,
					300);
			// On collapse the panel stays visible during the slide, and VisibilityAnimationListener is
			// given View.GONE for the end.
			anim.setAnimationListener(new VisibilityAnimationListener(holder.work,
					View.GONE, false, owner.context));
			holder.work.startAnimation(anim);
			// Collapsing clears the selection, so a rebind leaves this panel hidden.
			owner.selectedPosition = -1;
			owner.selectedHolder = null;
		}
	}
}

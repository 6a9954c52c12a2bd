/*
 * Handler that reacts to messages for an AllApp. A message with arg1 of -1 runs its scroll
 * animation. A message with what 0 builds a ThemeAdapter from AppUtil.pendingList, attaches it to
 * the theme grid and hides the loading layout.
 */
package com.Zenvora.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Zenvora.adapter.ThemeAdapter;
import com.Zenvora.util.AppUtil;

final class AllAppHandler extends Handler {
	final AllApp owner;

	AllAppHandler(AllApp allapp) {
		owner = allapp;
	}

	@Override
	public final void handleMessage(Message msg) {
		// arg1 is checked before what, so a message with arg1 -1 only animates, even when what is
		// 0.
		if (msg.arg1 == -1) {
			owner.animateScroll();
		} else {
			switch (msg.what) {
				case 0:
					owner.pageAdapter = new ThemeAdapter(owner.getContext(), AppUtil.pendingList, owner.cellListener);
					owner.pageAdapter.notifyDataSetChanged();
					owner.pageAdapter.setApplyListener(owner.appListener);
					owner.themeGrid.setAdapter(owner.pageAdapter);
					owner.loadingLayout.setVisibility(View.GONE);
					break;
			}
			super.handleMessage(msg);
		}
	}
}

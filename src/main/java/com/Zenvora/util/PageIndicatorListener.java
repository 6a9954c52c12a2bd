package com.Zenvora.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.RadioButton;

import com.Zenvora.launcher.R;
import com.Zenvora.view.PageCountListener;

final class PageIndicatorListener implements PageCountListener {

	final FolderPopupManager manager;

	PageIndicatorListener(FolderPopupManager folderpopupmanager) {
		super();
		manager = folderpopupmanager;
	}

	@Override
	public final void onPagesUpdated(int pageCount, int currentPage) {
		int childCount = manager.pageIndicator.getChildCount();
		if (childCount != pageCount) {
			manager.pageIndicator.setWeightSum(pageCount);
			if (pageCount < childCount) {
				for (; childCount > pageCount; childCount--)
					manager.pageIndicator.removeViewAt(childCount - 1);

			} else {
				for (; childCount < pageCount; childCount++) {
					RadioButton radiobutton = new RadioButton(
							FolderPopupManager.launcher);
					radiobutton.setButtonDrawable(new BitmapDrawable());
					radiobutton.setBackgroundResource(R.drawable.radio_bg);
					manager.pageIndicator.addView(radiobutton);
				}

			}
		}
		RadioButton current = (RadioButton) manager.pageIndicator.getChildAt(currentPage);
		if (current != null)
			current.setChecked(true);
	}
}

/*
 * Keeps one radio button per page in the manager's indexGroup and checks the button of the current
 * page.
 */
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
		int childCount = manager.indexGroup.getChildCount();
		if (childCount != pageCount) {
			manager.indexGroup.setWeightSum(pageCount);
			if (pageCount < childCount) {
				for (; childCount > pageCount; childCount--)
					manager.indexGroup.removeViewAt(childCount - 1);

			} else {
				for (; childCount < pageCount; childCount++) {
					RadioButton radiobutton = new RadioButton(
							FolderPopupManager.launcher);
					radiobutton.setButtonDrawable(new BitmapDrawable());
					radiobutton.setBackgroundResource(R.drawable.radio_bg);
					manager.indexGroup.addView(radiobutton);
				}

			}
		}
		RadioButton current = (RadioButton) manager.indexGroup.getChildAt(currentPage);
		if (current != null)
			current.setChecked(true);
	}
}

/*
 * Draws a row of indicator images, one per workspace screen. Each dot uses one of four looks,
 * chosen by whether it is the default screen and whether it is the current screen. Each image is
 * first looked up by name in ThemeManager, with a bundled drawable as the fallback when there is
 * no manager or no themed image. initIndicators rebuilds the children and records both indexes.
 * setSelectedScreen then repaints only the previously recorded dot and the new one, while
 * syncWithWorkspace repaints every dot from the workspace's currentScreen. An index with no child
 * returns null from getChildAt and is skipped.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScreenIndicator extends LinearLayout{
	/**
	 * Index of the screen drawn with the default variants; the three methods compare child indexes
	 * against it.
	 */
	private int defaultScreen;
	/**
	 * Index of the dot drawn as selected; setSelectedScreen uses it to know which dot to revert.
	 */
	private int currentScreen;// 设置选中的screen
	public ScreenIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	// 初始化指示器个数
	public final int initIndicators(int screenCount, int defaultScreen, int currentScreen) { // 初始化指示器的条数
		LayoutInflater mLayoutInflater = LayoutInflater.from(this.getContext()); 
		this.defaultScreen = defaultScreen;//设置默认的屏
		this.currentScreen = currentScreen;//当前屏
		// Clears earlier indicators so calling this again replaces the row instead of appending to
		// it.
		if (this.getChildCount() > 0) {
			this.removeAllViews();
		}
		//定义参数
		LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// One LayoutParams instance is shared by all dots; weight 1 spreads them evenly across the
		// row.
		mLayoutParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.screen_index_button_marginleft);
		mLayoutParams.weight = 1.0f;
		mLayoutParams.gravity = Gravity.CENTER;

		int index =0;
		ThemeManager mThemeManager = ThemeManager.getInstance();
		if(mThemeManager != null) {
			ThemeManager.ensureInstance();
			Drawable mDrawableNormal = mThemeManager.getDrawable("style1_normal");
			Drawable mDefaultDrawableNormal = mThemeManager.getDrawable("style1_default_normal");
			Drawable mDefaultDrawableSelected = mThemeManager.getDrawable("style1_default_selected");
			//开始初始化view
			for (index = 0; index < screenCount; index++) {
				// Starts as the default-normal resource and changes to default-selected only when
				// the default screen is also current; it is used just when the theme has no
				// matching drawable.
				int id = R.drawable.style1_default_normal;
				if (index == defaultScreen) {
					ImageView mImageView = (ImageView) mLayoutInflater.inflate(R.layout.screen_index_display, null);
					if(defaultScreen == currentScreen) {
						id = R.drawable.style1_default_selected;
						if(mDefaultDrawableSelected != null) {
							mImageView.setImageDrawable(mDefaultDrawableSelected);
						} else {
							mImageView.setImageResource(id);
						}
					} else {
						if(mDefaultDrawableNormal != null) {
							mImageView.setImageDrawable(mDefaultDrawableNormal);
						} else {
							mImageView.setImageResource(id);
						}
					}
					this.addView(mImageView, mLayoutParams);
				} else {
					ImageView mImageView = (ImageView) mLayoutInflater.inflate(R.layout.screen_index_display, null);
					// A dot that is neither default nor current gets the themed normal image when
					// one exists; otherwise the inflated layout's own image is kept.
					if(index == currentScreen) {
						Drawable mDrawableSelected = mThemeManager.getDrawable("style1_selected");
						if(mDrawableSelected != null) {
							mImageView.setImageDrawable(mDrawableSelected);
						} else {
							mImageView.setImageResource(R.drawable.style1_selected);
						}
					} else if(mDrawableNormal != null) {
						mImageView.setImageDrawable(mDrawableNormal);
					}
					this.addView(mImageView, mLayoutParams);
				}
			}
		} else {		
			// Without a theme manager the same choices are made with bundled resources only, and
			// plain non-current dots keep the layout's image.
			for (index = 0; index < screenCount; index++) {
				int id = R.drawable.style1_default_normal;
				if (index == defaultScreen) {
					if(defaultScreen == currentScreen) {
						id = R.drawable.style1_default_selected;
					}
					ImageView mImageView = (ImageView) mLayoutInflater.inflate(R.layout.screen_index_display, null);
					mImageView.setImageResource(id);
					this.addView(mImageView, mLayoutParams);
				} else {
					View mView = mLayoutInflater.inflate(R.layout.screen_index_display, null);
					if (index == currentScreen) {
						((ImageView) mView).setImageResource(R.drawable.style1_selected);
					}
					this.addView(mView, mLayoutParams);
				}
			}
		}
		// Always returns 0.
		return 0;
	}
	// 设置选中的screen
	public final void setSelectedScreen(int index) {
		// Reverts the old dot to its normal look, then marks the new one; e.g. with default 0,
		// current 0 and index 2, child 0 gets default-normal, child 2 gets selected, and
		// currentScreen becomes 2.
		int default_normal = R.drawable.style1_default_normal;
		int default_selected = R.drawable.style1_default_selected;
		int normal = R.drawable.style1_normal;
		int selected = R.drawable.style1_selected;

		// 现在选中的View
		ImageView mCurrentImageView = (ImageView) this.getChildAt(this.currentScreen);
		// 设置选中的View
		ImageView mImageView = (ImageView) this.getChildAt(index);
		ThemeManager mThemeManager = ThemeManager.getInstance();
		if(mThemeManager != null) {
			if(mCurrentImageView != null) {
				ThemeManager.ensureInstance();
				Drawable drawable = (this.currentScreen == this.defaultScreen) ? mThemeManager.getDrawable("style1_default_normal"): mThemeManager.getDrawable("style1_normal");
				if(drawable != null) {
					mCurrentImageView.setImageDrawable(drawable);
				} else {
					int idres = (this.currentScreen == this.defaultScreen) ? default_normal : normal;
					mCurrentImageView.setImageResource(idres);
				}
			}
			if(mImageView != null) {
				ThemeManager.ensureInstance();
				Drawable drawable = (index == this.defaultScreen) ? mThemeManager.getDrawable("style1_default_selected"): mThemeManager.getDrawable("style1_selected");
				if(drawable != null) {
					mImageView.setImageDrawable(drawable);
				} else {
					int idres = (index == this.defaultScreen) ? default_selected : selected;
					mImageView.setImageResource(idres);
				}
			}
		} else {
			if(mCurrentImageView!= null) {
				int idres = (this.currentScreen == this.defaultScreen) ?  default_normal : normal;
				mCurrentImageView.setImageResource(idres);
			}
			if(mImageView != null) {
				int idres =  (index == this.defaultScreen) ? default_selected : selected;
				mImageView.setImageResource(idres);
			}
		}
		// Recorded even when index has no child, so the next call reverts nothing visible for it.
		this.currentScreen = index;
	}
	public final void syncWithWorkspace(Workspace workspace) {
		ThemeManager mThemeManager = ThemeManager.getInstance();
		// The four themed drawables are fetched once before the loop instead of once per dot.
		Drawable defaultnormal = mThemeManager != null ? mThemeManager.getDrawable("style1_default_normal") : null;
		Drawable defaultselected = mThemeManager != null ? mThemeManager.getDrawable("style1_default_selected") : null;
		Drawable normal = mThemeManager != null ? mThemeManager.getDrawable("style1_normal") : null;
		Drawable selected = mThemeManager != null ? mThemeManager.getDrawable("style1_selected") : null;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView view = (ImageView) this.getChildAt(i);
			boolean isDefault = (i == this.defaultScreen);
			// Every dot is repainted, so the result does not depend on a stale currentScreen, and
			// plain dots always receive a normal image through the resource fallback.
			if (i == workspace.currentScreen) {
				Drawable d = isDefault ? defaultselected : selected;
				if(d != null)
					view.setImageDrawable(d);
				else
					view.setImageResource(isDefault ? R.drawable.style1_default_selected : R.drawable.style1_selected);
			} else {
				Drawable d = isDefault ? defaultnormal : normal;
				if(d != null)
					view.setImageDrawable(d);
				else
					view.setImageResource(isDefault ? R.drawable.style1_default_normal : R.drawable.style1_normal);
			}
		}
		this.currentScreen = workspace.currentScreen;
	}
}

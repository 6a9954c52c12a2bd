/*
 * Bottom bar of the home screen that holds up to eight app slots, filled from favorites group 1 by
 * loadItems and shown through a ToolAdapter that views the slots array directly. Slots are laid
 * out in rows of four. The first five have their icons replaced by fixed bitmaps on every load or
 * page update. Dropping an item on the second row stores it in the touched column, while column 0
 * or any other row sends it back as a long click. loadItems must run before setItemListener, since
 * loadItems creates the adapter.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Zenvora.adapter.ThemeAdapter;
import com.Zenvora.db.LauncherDao;
import com.Zenvora.adapter.ToolAdapter;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.model.AppInfo;
import com.Zenvora.util.ItemActionListener;
import com.Zenvora.util.AppUtils;
import com.Zenvora.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 显示在主屏最底部的状态栏
 */
public class MainBar extends YooGridView implements ItemActionListener {

	/**
	 * Eight entries, two rows of columnCount; a null entry is an empty slot.
	 */
	private AppInfo[] slots;
	private final int columnCount = 4;
	private ToolAdapter adapter2;

	public static boolean isFixedMode() {
		return false;
	}

	// 固定状态下的Keys
	private String[] fixedKeys = new String[] {
			"handler_fixed_phone",
			"handler_fixed_allapp",
			"handler_fixed_awaysuse",
			"handler_fixed_sms",
			"com_google_android_apps_maps_com_google_android_maps_mapsactivity" };

	public MainBar(Context context) {
		super(context);

		slots = new AppInfo[8];
	}

	public MainBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		slots = new AppInfo[8];
	}

	public final void setItemListener(com.Zenvora.callback.ItemActionListener l) {
		// adapter2 is null until loadItems has run.
		adapter2.setListener(l);
	}

	private void loadFixedIcons() {
		for (int i = 0; i < fixedKeys.length; i++) {
			AppInfo app = slots[i];

			if (app != null) {
				app.recycleIcons();

				// Each occupied slot among the first fixedKeys.length gets the bitmap named by the
				// key at the same index, used for both of its icon states.
				Bitmap icon = BitmapUtil.loadBitmap(getContext(), fixedKeys[i]);
				app.setIcons(icon, icon);
			}
		}
	}

	private void loadBackground() {
		Bitmap bg = BitmapUtil.decodeBitmap(getContext(), "allapps_tab_bg", AppUtils.getUserPackageName(getContext()),
				false, true, true);
		Drawable bgDrawable = new BitmapDrawable(bg);
		this.setBackgroundDrawable(bgDrawable);
	}

	@Override
	public final void updatePages(boolean smooth) {
		loadFixedIcons();
		loadBackground();
		super.updatePages(true);
	}

	@Override
	public final boolean isSelectionMode() {
		return false;
	}

	@Override
	public final boolean onItemTouch(MotionEvent event, AppInfo info, View view, ItemActionListener apps) {
		if (currentPage == 1) {
			// Column comes from the drop x: with a width of 480 each column is 120 pixels, so x =
			// 250 gives 2; an x at the right edge can reach 4 and is clamped to 3.
			int column = (int) (event.getX() / (getWidth() / columnCount));
			if (column >= columnCount)
				column = columnCount - 1;

			if (column != 0) {
				apps.onItemClick(info, view);

				// Row offset: on page 1, column 2 maps to slot 2 + 1 * 4 = 6.
				int index = column + currentPage * columnCount;
				slots[index] = info;
				// The adapter's list is backed by slots, so this redraw shows the new entry.
				super.updatePages(true);
			} else {
				apps.onItemLongClick(info, view);
			}
		} else {
			apps.onItemLongClick(info, view);
		}
		return true;
	}

	@Override
	public final void onItemLongClick(AppInfo info, View view) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onItemClick(AppInfo info, View view) {
		for (int i = 0; i < slots.length; i++) {
			AppInfo app = slots[i];

			if (app != null) {
				// Clears every slot holding an equal item, so duplicates are cleared too.
				if (app.equals(info)) {
					slots[i] = null;
				}
			}
		}
	}

	public final void loadItems(Context context, PageCallback lis) {
		setColumns(1);

		ArrayList<AppInfo> apps = LauncherDao.getInstance(context).loadFavorites(1);
		// slots has eight entries, so at most eight favorites fit.
		for (int i = 0; i < apps.size(); i++) {
			slots[i] = apps.get(i);
		}

		loadFixedIcons();
		loadBackground();

		// Arrays.asList gives a fixed-size list backed by slots, so later writes to slots show up
		// in the adapter.
		adapter2 = new ToolAdapter(getContext(), Arrays.asList(slots), this, lis);
		setAdapter(adapter2);
	}
}

/*
 * Shows each WallpaperCategory in the list as a centred TextView holding its name, as wide as the
 * cell and 120 pixels high. Every list item must be a WallpaperCategory, or getView throws
 * ClassCastException.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zenvora.launcher.bean.WallpaperCategory;

import java.util.ArrayList;

/** The wallpaper store's categories, one name each. */
public class CategoryGridAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList list;

	public CategoryGridAdapter(Context context, ArrayList list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// The adapter keeps the caller's list itself, so a change to it appears after a notify.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView; otherwise a new one is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Layout params, gravity and text are set on every bind, so reused and new views end up
		// the same.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 120));
		view.setGravity(Gravity.CENTER);
		view.setText(((WallpaperCategory) list.get(position)).name);
		return view;
	}
}

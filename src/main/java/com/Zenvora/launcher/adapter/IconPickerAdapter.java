/*
 * Queries once, in the constructor, the activities that answer WallPaperUtil.THEME_ACTION. Each
 * one is shown as a bare ImageView with its icon, and its label becomes the content description.
 * Packs installed later appear only in a new adapter.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Zenvora.launcher.util.WallPaperUtil;

import java.util.List;

/** The installed icon packs (the launcher's theme packages), one icon each. */
public class IconPickerAdapter extends BaseAdapter {
	private final Context context;
	private final List<ResolveInfo> packs;

	public IconPickerAdapter(Context context) {
		this.context = context;
		// The flags are 0, so the query uses no extra matching options.
		packs = context.getPackageManager().queryIntentActivities(new Intent(WallPaperUtil.THEME_ACTION), 0);
	}

	public int getCount() {
		return packs.size();
	}

	public Object getItem(int position) {
		return packs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; otherwise a new one is made.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		PackageManager pm = context.getPackageManager();
		view.setImageDrawable(packs.get(position).loadIcon(pm));
		view.setContentDescription(packs.get(position).loadLabel(pm));
		return view;
	}
}

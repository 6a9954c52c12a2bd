/*
 * Binds each installed theme's preview, title and applied mark to a recycled item view. The item
 * list is a raw ArrayList, and getView casts each element to SkinInfo, so any other element type
 * throws ClassCastException.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.model.SkinInfo;

import java.util.ArrayList;

/** The grid of installed themes: preview, title and a mark on the applied one. Each item view carries its SkinInfo under the key R.string.themesetting_menu_applytheme. */
public final class SkinInfoAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList items;

	public SkinInfoAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is refilled below, so every field is set on each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.theme_setting_item, parent, false);
		}
		SkinInfo info = (SkinInfo) items.get(position);
		((ImageView) convertView.findViewById(R.id.theme_setting_item_img)).setImageBitmap(info.getPreview());
		((TextView) convertView.findViewById(R.id.theme_setting_item_title)).setText(info.getTitle());
		// The applied mark is set both ways because a recycled view may still show the previous
		// item's mark.
		convertView.findViewById(R.id.theme_setting_item_applied).setVisibility(info.isApplied() ? View.VISIBLE : View.GONE);
		// setTag(int, Object) needs a resource id as key, which an R.string id is.
		convertView.setTag(R.string.themesetting_menu_applytheme, info);
		return convertView;
	}
}

/*
 * Shows each Shishi's word in a ShishiNewCustomTextView and keeps the Shishi in the view's tag.
 * The adapter itself is the single click handler: it reads the tag to open that entry's URL
 * through Utils.openUrl.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.Zenvora.launcher.bean.Shishi;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.view.ShishiNewCustomTextView;

import java.util.ArrayList;

/** The rows of hot words; a tap opens the word's results. */
public class ShishiNewsAdapter extends android.widget.BaseAdapter implements View.OnClickListener {
	private final ArrayList<Shishi> list;
	private final Context context;

	public ShishiNewsAdapter(ArrayList<Shishi> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes the list only hands back views this adapter made.
		ShishiNewCustomTextView view = convertView == null ? new ShishiNewCustomTextView(context)
				: (ShishiNewCustomTextView) convertView;
		view.setText(list.get(position).getWord());
		// Reset on every bind; a recycled view would otherwise open the previous entry's URL.
		view.setTag(list.get(position));
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Utils.openUrl(context, ((Shishi) v.getTag()).getUrl());
	}
}

/*
 * Lists a fixed array of label strings, one per row, and treats the root of user_default_name_item
 * as the TextView. getItem returns the position, not the label, so callers read labels by index.
 * getCount follows labels.length.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zenvora.launcher.R;

public final class UserDefaultNameAdapter extends BaseAdapter {
	
	private Context context;
	private String[] labels;
	
	public UserDefaultNameAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation and only get new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.user_default_name_item, null);
		}
		
		((TextView)convertView).setText(labels[position]);
		
		return convertView;
	}

}

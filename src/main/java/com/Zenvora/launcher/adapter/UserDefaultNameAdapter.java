/*
 * Shows a fixed array of default names, one per row, in a list.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zenvora.launcher.R;

/**
 * @function :默认名称列表适配器....
 */
public class UserDefaultNameAdapter extends android.widget.BaseAdapter {
	
	private Context mContext;
	private String[] mStrs;
	
	public UserDefaultNameAdapter(Context context ,String[] strs){
		mContext = context;
		mStrs = strs;
	}

	@Override
	public int getCount() {
		return mStrs.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the name; callers read the string from their own array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		if ( contentView == null ){
			contentView = LayoutInflater.from(mContext).inflate(R.layout.user_default_name_item, null);
		}
		// The user_default_name_item layout's root must be a TextView, since the whole row is cast
		// to one.
		TextView tv = (TextView) contentView;
		tv.setText(mStrs[position]);
		return contentView;
	}

}

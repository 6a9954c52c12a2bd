/*
 * Binds online theme categories to grid rows, each showing the theme's already loaded icon bitmap
 * and its name. A touch-up listener set through setOnLImageViewTouchUpListener is attached to
 * every row's image.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.view.LImageView;

import java.util.ArrayList;

public class ThemeTypeAdapter extends android.widget.BaseAdapter {

	private LImageView.OnLImageViewTouchUpListener mListener;
	private Context mContext;
	private ArrayList<OnLineTheme> mThemes;

	public ThemeTypeAdapter(Context context ,ArrayList<OnLineTheme> theme){
		mContext = context;
		mThemes = theme;
	}
	
	@Override
	public int getCount() {
		return mThemes.size();
	}

	@Override
	public Object getItem(int position) {
		return mThemes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		if ( contentView == null ){
			contentView = LayoutInflater.from(mContext).inflate(R.layout.theme_type_item, null);
			Item item = new Item();
			item.img = (LImageView) contentView.findViewById(R.id.theme_type_item_img);
			item.title = (TextView) contentView.findViewById(R.id.theme_type_item_title);
			contentView.setTag(item);
		}
		Item item = (Item) contentView.getTag();
		OnLineTheme theme = mThemes.get(position);
		// The bitmap is used as is, with no loader, so it must be loaded before the row binds; a
		// null icon shows an empty image.
		item.img.setImageBitmap(theme.icon);
		// Set on each bind, so a listener registered after rows exist reaches them on their next
		// redraw.
		item.img.setOnLImageViewTouchUpListener(mListener);
		TextView title = item.title;
		title.setText(theme.name);
		return contentView;
	}
	
	/**
	 * @function :给主题添加监听...
	 * @param listener
	 * @return void
	 */
	public void setOnLImageViewTouchUpListener(LImageView.OnLImageViewTouchUpListener listener){
		mListener = listener;
	}

	class Item{
		LImageView img;
		TextView title;
	}
}

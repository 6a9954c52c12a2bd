/*
 * Fills a grid of wallpaper categories, one inflated cell per entry. Each cell shows the entry's
 * icon bitmap in an image view cached once per cell in an Item holder. The touch-up listener is
 * reapplied on every bind, so recycled cells pick up the latest one.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.OnLineWallpaper;
import com.Zenvora.launcher.view.LImageView;

import java.util.ArrayList;

public class WallpaperTypeAdapter extends BaseAdapter {

	class Item {
		LImageView img;
		TextView title;
	}

	private Context mContext;
	private ArrayList<OnLineWallpaper> mThemes;

	private LImageView.OnLImageViewTouchUpListener mListener;

	public WallpaperTypeAdapter(Context context, ArrayList<OnLineWallpaper> categaryWallPapers) {
		mContext = context;
		mThemes = categaryWallPapers;
	}

	public int getCount() {
		return mThemes.size();
	}

	public Object getItem(int position) {
		return mThemes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Only new cells are inflated and looked up; recycled cells reuse the holder from their
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_type_item, null);
			Item item = new Item();
			item.img = (LImageView) convertView.findViewById(R.id.wallpaper_stype_item_img);
			convertView.setTag(item);
		}

		Item item = (Item) convertView.getTag();

		OnLineWallpaper theme = mThemes.get(position);

		// The icon bitmap is set directly, with no async loading, so it must already be in memory
		// when the cell binds.
		item.img.setImageBitmap(theme.icon);
		item.img.setOnLImageViewTouchUpListener(mListener);

		return convertView;
	}

	public void setOnLImageViewTouchUpListener(LImageView.OnLImageViewTouchUpListener listener) {
		mListener = listener;
	}
}

/*
 * Turns each LocalWallpaper into a 200-pixel-high, center-cropped ImageView decoded at reduced
 * size. Taps and long presses are passed to the hosting context, which must implement
 * PaperActionListener, together with the wallpaper and, for a tap, its position.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Zenvora.launcher.bean.LocalWallpaper;
import com.Zenvora.launcher.view.PaperActionListener;

import java.util.ArrayList;

/** The saved wallpapers' grid: a tap opens one in the detail view, a long press asks to delete it. */
public class WallpaperHelper extends BaseAdapter {
	private final Context context;
	private final ArrayList list;

	public WallpaperHelper(Context context, ArrayList list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// The height of 200 is in pixels, not dp.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final LocalWallpaper wallpaper = (LocalWallpaper) list.get(position);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes every eighth pixel in each direction, so a 1080×1920 file becomes 135×240, about
		// 1/64 of the memory.
		options.inSampleSize = 8;
		view.setImageBitmap(BitmapFactory.decodeFile(wallpaper.path, options));
		view.setContentDescription(wallpaper.name);
		view.setOnClickListener(new View.OnClickListener() {
			// The cast throws ClassCastException when the context is not a PaperActionListener.
			public void onClick(View v) {
				((PaperActionListener) context).showDetail(wallpaper, position);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				((PaperActionListener) context).requestSave(wallpaper);
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
		return view;
	}
}

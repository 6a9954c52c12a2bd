/*
 * Binds two parallel string arrays, display labels and icon paths, to app rows, one row per label.
 * Each row caches its image and title views in an AppViewHolder stored as the view's tag, so
 * recycled rows skip the inflate and lookup. On every bind the title is restyled and the icon
 * bitmap is loaded again from its path, then handed to the image view along with the shared
 * callback.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.util.BitmapUtil;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.view.YooImageView;

public final class AppAdapter extends BaseAdapter {
	private Context context;
	private String[] labels;
	/**
	 * Read by the same index as labels, so it needs at least labels.length entries, or getView
	 * goes out of bounds.
	 */
	private String[] iconPaths;
	private PageCallback imageLoader;

	public AppAdapter(Context context, String[] labels, String[] iconPaths,
			PageCallback imageLoader) {
		this.context = context;
		this.labels = labels;
		this.iconPaths = iconPaths;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label string, not the icon path.
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		// A null convertView means no row can be reused, so a new one is inflated and its holder
		// built once.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allapp_item, null);
			holder = new AppViewHolder(this);
			holder.image = (YooImageView) convertView
					.findViewById(R.id.allapp_img_appItem);
			holder.title = (TextView) convertView
					.findViewById(R.id.allapp_tv_appItem);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		holder.title.setText(labels[position]);
		// Color and gravity are set on every bind, so a change to the static ScreenMetrics color
		// shows on the next bind.
		holder.title.setTextColor(ScreenMetrics.menuContextTextColor);
		holder.title.setGravity(Gravity.CENTER);

		// No cache here: the bitmap is loaded again each time a row is bound, including when it
		// scrolls back into view.
		Bitmap b = BitmapUtil.loadBitmap(context, iconPaths[position]);

		holder.image.setImageBitmap(b);
		holder.image.setCallback(imageLoader);

		return convertView;
	}
}

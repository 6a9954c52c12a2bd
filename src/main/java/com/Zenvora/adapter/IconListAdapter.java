/*
 * List adapter over two parallel arrays, names and icons, that shows each entry as an allapp_item
 * with a centered title and a scaled bitmap. getCount uses names.length, so icons must be at least
 * that long. getItem returns the name and getItemId the position. Each bind loads the bitmap for
 * icons[position] through IconUtil and hands the image view the page callback.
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

import com.Zenvora.callback.PageCallback;
import com.Zenvora.launcher.R;
import com.Zenvora.util.IconUtil;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.view.YooImageView;

public final class IconListAdapter extends BaseAdapter {

	private Context context;

	private String[] names;

	private String[] icons;

	private com.Zenvora.callback.PageCallback imageLoader;

	public IconListAdapter(Context context, String[] names, String[] icons,
			PageCallback loader) {
		super();
		this.context = context;
		this.names = names;
		this.icons = icons;
		this.imageLoader = loader;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconListViewHolder holder = null;
		// Only the icon and title are looked up; the rest of the shared allapp_item layout stays
		// as inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allapp_item, null);
			holder = new IconListViewHolder(this);
			holder.icon = (YooImageView) convertView
					.findViewById(R.id.allapp_img_appItem);
			holder.title = (TextView) convertView
					.findViewById(R.id.allapp_tv_appItem);
			convertView.setTag(holder);
		}
		holder = (IconListViewHolder) convertView.getTag();
		holder.title.setText(names[position]);
		holder.title.setTextColor(ScreenMetrics.iconListTextColor);
		holder.title.setGravity(Gravity.CENTER);
		// Loaded again on every bind, including when a recycled view comes back to the same
		// position.
		Bitmap bitmap = IconUtil.loadScaledBitmap(context, icons[position]);
		holder.icon.setImageBitmap(bitmap);
		holder.icon.setPageCallback(imageLoader);
		return convertView;
	}

}

/*
 * Shows folder choices, each with a themed icon and a title, and reports taps to a single
 * registered listener. Three parallel arrays are indexed by position: the titles set the count,
 * the icon names are looked up in the current theme through ThemeUtil, and the resource ids are
 * passed along. getView stores all three values on each row as keyed tags, and onClick reads them
 * back to call the listener.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.ThemeUtil;

public class FolderAdapter extends android.widget.BaseAdapter implements View.OnClickListener {

	private Context mContext;
	private String[] mIcons;
	private String[] mValue;
	private int[] mResIds;
	private FolderAdapterOnItemListener mListener;

	/**
	 * Both icons and resIds must be at least as long as value, since getCount uses its length and
	 * getView indexes the others by the same position.
	 */
	public FolderAdapter(Context context, String[] icons, String[] value,
			int[] resIds) {
		mContext = context;
		mIcons = icons;
		mValue = value;
		mResIds = resIds;
	}

	@Override
	public int getCount() {
		return mValue.length;
	}

	@Override
	public Object getItem(int position) {
		return mValue[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.folder_item, null);
			Item item = new Item();
			item.img = (ImageView) convertView.findViewById(R.id.folder_item_img);
			item.title = (TextView) convertView.findViewById(R.id.folder_item_title);
			convertView.setTag(item);
		}
		// The listener is set on every bind, so recycled rows work as well; it reads the tags
		// written just below.
		convertView.setOnClickListener(this);
		Item item = (Item) convertView.getTag();
		// String resource ids serve only as tag keys; the values are this position's title, icon
		// name and background id.
		convertView.setTag(R.string.menu_more, mValue[position]);
		convertView.setTag(R.string.menu_usely, mIcons[position]);
		convertView.setTag(R.string.folder_bg_id, mResIds[position]);
		item.img.setBackgroundDrawable(new BitmapDrawable(ThemeUtil.getInstant(
				mContext).getBitmap(Constant.CURRENT_THEME, mIcons[position])));
		item.title.setText(mValue[position]);
		return convertView;
	}

	
	@Override
	public void onClick(View v) {
		if (mListener != null) {
			String title = (String) v.getTag(R.string.menu_more);
			String iconId = (String) v.getTag(R.string.menu_usely);
			// The int was stored boxed and is unboxed here.
			int resIds = (Integer) v.getTag(R.string.folder_bg_id);
			mListener.onClick(title, iconId, resIds);
		}
	}

	public void setFolderAdapterOnItemListener(FolderAdapterOnItemListener listener) {
		mListener = listener;
	}

	public interface FolderAdapterOnItemListener {
		public void onClick(String title, String iconId, int resIds);
	}

	class Item {
		ImageView img;
		TextView title;
	}
}

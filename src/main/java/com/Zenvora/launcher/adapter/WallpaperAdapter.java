/*
 * Feeds a list of local wallpapers into an adapter-backed view, one inflated row per wallpaper.
 * Each row's child views are looked up once and cached in an Item holder kept as the row's tag.
 * Tapping the preview slides an apply bar and an uninstall bar in or out together. Tapping either
 * button passes the row's wallpaper, plus whether it was the apply button, to the registered
 * callback. Both listeners are read on each bind, so setting them before the list is drawn lets
 * every row pick them up.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.YooWallpaper;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.view.LImageView;

import java.util.ArrayList;

public class WallpaperAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * View holder for one row; theme is rebound on every getView so a recycled row never keeps the
	 * previous position's wallpaper.
	 */
	public class Item {
		LImageView img;
		TextView title;
		Button apply, uninstall;
		LinearLayout lay_uninstall, lay_apply;
		YooWallpaper theme;
	}

	/**
	 * Receives button taps; isApply is true for the apply button and false for the uninstall
	 * button.
	 */
	public interface OnThemeApdateButtonClickListener {
		public void onClick(YooWallpaper theme, boolean isApply);
	}

	private Context mContext;
	private ArrayList<YooWallpaper> mThemes;

	private LImageView.OnLImageViewTouchUpListener mListener;

	private OnThemeApdateButtonClickListener mClickListener;

	public WallpaperAdapter(Context context, ArrayList<YooWallpaper> themes) {
		mContext = context;
		mThemes = themes;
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

		// A null convertView means the row is new, so inflation and the findViewById lookups
		// happen once per row and not on every scroll.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_item, null);
			Item item = new Item();
			item.img = (LImageView) convertView.findViewById(R.id.wallpaper_item_img);
			item.title = (TextView) convertView.findViewById(R.id.wallpaper_item_title);
			item.apply = (Button) convertView.findViewById(R.id.wallpaper_item_apply);
			item.uninstall = (Button) convertView.findViewById(R.id.wallpaper_item_uninstall);
			item.lay_uninstall = (LinearLayout) convertView.findViewById(R.id.wallpaper_item_lay_uninstall);
			item.lay_apply = (LinearLayout) convertView.findViewById(R.id.wallpaper_item_lay_apply);
			convertView.setTag(item);
		}

		Item item = (Item) convertView.getTag();

		// Listeners are set on every bind, not just at inflation, so listeners set after a row was
		// created still reach recycled rows.
		item.img.setOnLImageViewTouchUpListener(mListener);
		item.img.setOnClickListener(this);
		item.apply.setOnClickListener(this);
		item.uninstall.setOnClickListener(this);

		// Each clickable child carries the holder as its tag, which lets onClick recover the row
		// and its wallpaper from the tapped view alone.
		item.img.setTag(item);
		item.apply.setTag(item);
		item.uninstall.setTag(item);

		YooWallpaper theme = mThemes.get(position);
		item.theme = theme;
		item.img.setImageBitmap(theme.wallpaperImageLow);
		item.title.setText(theme.wallpaperName);

		// System wallpapers never show the uninstall bar. For other wallpapers it copies the apply
		// bar's visibility, which a recycled row keeps from its last position, so the two bars
		// stay in step.
		if (item.theme.systemWallpaper) {
			item.lay_uninstall.setVisibility(View.GONE);
		} else {
			item.lay_uninstall.setVisibility(item.lay_apply.getVisibility());
		}

		return convertView;
	}

	public void setOnLImageViewTouchUpListener(LImageView.OnLImageViewTouchUpListener listener) {
		mListener = listener;
	}

	public void setOnThemeApdateButtonClickListener(OnThemeApdateButtonClickListener listener) {
		mClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The tag set in getView is always an Item, so this cast holds for the image and both
		// buttons.
		Item item = (Item) v.getTag();
		switch (v.getId()) {

		case R.id.wallpaper_item_img:

			// An open apply bar means both bars are shown, so both are hidden and animated out.
			// The arguments are mirrored, 1 for the apply bar and -1 for the uninstall bar.
			if (item.lay_apply.getVisibility() == View.VISIBLE) {
				item.lay_apply.setVisibility(View.GONE);
				item.lay_uninstall.setVisibility(View.GONE);
				item.lay_apply.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, 0, 1, 150));
				item.lay_uninstall.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, 0, -1, 150));
			} else {
				// Reopening shows the uninstall bar only for non-system wallpapers, but both bars
				// get the slide-in animation.
				if (!item.theme.systemWallpaper) {
					item.lay_uninstall.setVisibility(View.VISIBLE);
				}
				item.lay_apply.setVisibility(View.VISIBLE);
				item.lay_apply.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, 1, 0, 150));
				item.lay_uninstall.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, -1, 0, 150));
			}

			break;
		default:

			// Only the apply and uninstall buttons reach this branch. The flag is true only for
			// the apply button id. With no callback registered, the tap is ignored.
			if (mClickListener != null)
				mClickListener.onClick(item.theme, v.getId() == R.id.wallpaper_item_apply);

			break;
		}
	}
}

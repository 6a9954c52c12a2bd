/*
 * Builds grid cells for apps and folders through the launcher's own adapter contract, inflating
 * app_item or a layout set by setXmlId, and reuses a passed-in cell through its holder tag. Each
 * bind sets the icon and the title, with the caller's text colour and the stored padding. It also
 * shows a delete mark for items in the hidden list, shows a folder background for FolderInfo
 * items, and adds a keyed tag holding the item. The list only drives getCount and get; getView
 * draws whatever object it is given.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.AppItem;
import com.Zenvora.launcher.bean.FolderInfo;
import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.view.LImageView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AppItem> mItems;
	private ArrayList<AppItem> mHiddenList;
	private LImageView.OnLImageViewTouchUpListener mListener;
	private int mXmlId = R.layout.app_item;
	/**
	 * Left and right padding applied to each title, set through setPadding.
	 */
	int mLeft, mRight;

	public GridViewAdapter(Context context, ArrayList<AppItem> apps) {
		mItems = apps;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object get(int pos) {
		return mItems.get(pos);
	}

	public void setPadding(int left, int right) {
		mLeft = left;
		mRight = right;
	}

	@Override
	public View getView(Object object, View view, boolean viewFlag, int txtColor) {
		
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(mXmlId, null);
			Item item = new Item();
			item.lImage = (LImageView) view.findViewById(R.id.app_item_img);
			item.tv_title = (TextView) view.findViewById(R.id.app_item_title);
			item.del = (ImageView) view.findViewById(R.id.app_item_del);
			item.folder_Image = (ImageView) view.findViewById(R.id.app_item_folder_bg);
			view.setTag(item);
		}
		Item item = (Item) view.getTag();
		if (null != item) {
			// The object is cast to ItemInfo, so callers must pass one.
			ItemInfo aItem = (ItemInfo) object;
			item.lImage.setImageBitmap(aItem.iconBitmap);
			if (mListener != null) {
				item.lImage.setOnLImageViewTouchUpListener(mListener);
			}
			//设置应用或文件夹的标题
			item.tv_title.setText(aItem.title);
			item.tv_title.setTextColor(txtColor);

			item.tv_title.setPadding(mLeft, 0, mRight, 0);
			// Reset to invisible first because cells are reused; only items in the hidden list
			// show the mark.
			item.del.setVisibility(View.INVISIBLE);
			if (mHiddenList != null && mHiddenList.contains(aItem)) {
				item.del.setVisibility(View.VISIBLE);
			}
			
			
			// Keyed by a string resource id, so the item can be read back from the cell without
			// disturbing the holder tag.
			view.setTag(R.string.flag_app_info, aItem);

			// The null check allows a layout set through setXmlId that has no folder background
			// view.
			if (item.folder_Image != null) {
				item.folder_Image.clearAnimation();
				if (aItem instanceof FolderInfo) {
					item.folder_Image.setVisibility(View.VISIBLE);
				} else {
					item.folder_Image.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	public void setOnLImageViewTouchUpListener(
			LImageView.OnLImageViewTouchUpListener listener) {
		mListener = listener;
	}

	@Override
	public Object getDataSource() {
		// Returns null rather than the item list.
		return null;
	}

	public void changeDataSource(ArrayList<AppItem> apps) {
		// Swaps the list without redrawing anything.
		mItems = apps;
	}

	public void setXmlId(int xmlId) {
		mXmlId = xmlId;
	}

	public class Item {
		public LImageView lImage;
		public TextView tv_title;
		public ImageView del;
		public ImageView folder_Image;
	}

	public void setHiddenList(ArrayList<AppItem> hiddenItems) {
		mHiddenList = hiddenItems;

	}
}

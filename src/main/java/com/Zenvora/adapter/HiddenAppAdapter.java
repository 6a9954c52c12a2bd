/*
 * Shows apps in a grid for choosing which ones to hide, and tracks the choice both as item lists
 * and as a comma-separated key string. In selectable mode, getView marks apps already listed in
 * AppLists.hideEnabled as preselected the first time they are bound. onClick toggles the delete
 * icon and moves the item between addedItems (newly chosen) and removedItems (preselected but
 * unchosen). clearSelection resets all of this state before a new session.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.util.AppLists;
import com.Zenvora.util.AppUtils;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.view.GridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面隐藏应用适配器
 */
public final class HiddenAppAdapter implements View.OnClickListener, GridAdapter {

	private Context context;
	public List<AppInfo> items;
	private boolean selectable;

	/**
	 * Each selected app adds "package-class,"; for example, package p and class c add "p-c,".
	 */
	public String selectedKeys = "";
	public ArrayList<AppInfo> selectedItems = new ArrayList<AppInfo>();
	/**
	 * Items found in AppLists.hideEnabled when first bound; each is added once, and its key is
	 * appended to selectedKeys at that moment.
	 */
	public ArrayList<AppInfo> preselectedItems = new ArrayList<AppInfo>();

	public ArrayList<AppInfo> addedItems = new ArrayList<AppInfo>();
	public ArrayList<AppInfo> removedItems = new ArrayList<AppInfo>();

	private View[] views;

	public HiddenAppAdapter(Context context, ArrayList<AppInfo> items, boolean selectable) {
		this.context = context;
		this.items = items;
		views = new View[items.size()];
		this.selectable = selectable;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView) {
		if (convertView == null) {
			HiddenAppHolder holder = new HiddenAppHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.hidden_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.allapp_img_appItem);
			holder.name = (TextView) convertView.findViewById(R.id.allapp_tv_appItem);
			holder.delete = (ImageView) convertView.findViewById(R.id.allapp_item_del);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.allapp_item_lay);
			convertView.setTag(holder);
		}
		HiddenAppHolder holder = (HiddenAppHolder) convertView.getTag();
		// A recycled view may still show the icon of another item, so the icon is reset before the
		// selection rules below.
		holder.delete.setVisibility(View.INVISIBLE);
		AppInfo item = items.get(position);
		holder.info = item;
		holder.container.setOnClickListener(this);
		holder.container.setTag(holder);
		boolean currentStyleSys = AppUtils.getMark(context) == 0;
		Bitmap bitIcon = currentStyleSys ? item.getIconBitmap() : item.getDisplayIcon();
		holder.icon.setImageBitmap(bitIcon);
		String name = item.title;
		// Titles longer than four characters are cut; for example, "Calendar" shows as "Cale..".
		if (name.length() > 4) {
			name = name.substring(0, 4) + "..";
		}
		if (selectable) {
			String appKey = item.packageName + "-" + item.className + ",";
			// A preselected app stays marked unless the user has unchosen it; an app chosen in
			// this session is marked through addedItems.
			if (AppLists.hideEnabled.contains(appKey) && !removedItems.contains(item)) {
				holder.delete.setVisibility(View.VISIBLE);
				if (!preselectedItems.contains(item)) {
					preselectedItems.add(item);
					selectedKeys += appKey;
				}
			} else if (addedItems.contains(item)) {
				holder.delete.setVisibility(View.VISIBLE);
			}
		}

		holder.name.setText(name);
		holder.name.setTextColor(ScreenMetrics.loadingTextColor);
		// setItems replaces the list without resizing views, so positions past the original size
		// are not cached.
		if (position < views.length) {
			views[position] = convertView;
		}
		return convertView;
	}

	@Override
	public void refreshStyle() {

	}

	@Override
	public void refreshIcons() {

	}

	@Override
	public void refreshBadges() {

	}

	/**
	 * 设置项目列表
	 * 
	 * @param items
	 */
	public final void setItems(List<AppInfo> items) {
		this.items = items;
	}

	/**
	 * 清空选择列表
	 */
	public final void clearSelection() {
		selectedItems.clear();
		preselectedItems.clear();
		removedItems.clear();
		addedItems.clear();
		selectedKeys = "";
	}

	@Override
	public void onClick(View v) {
		HiddenAppHolder holder = (HiddenAppHolder) v.getTag();
		// The icon's visibility is the selection state: it is flipped first, and the branch below
		// reads the new value.
		holder.delete.setVisibility(holder.delete.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
		String appKey = holder.info.packageName + "-" + holder.info.className + ",";
		if (holder.delete.getVisibility() == View.INVISIBLE) {
			if (preselectedItems.contains(holder.info)) {
				removedItems.add(holder.info);
			}
			addedItems.remove(holder.info);
			// Removing by key string deletes every occurrence of that app's "package-class," entry
			// from selectedKeys.
			selectedKeys = selectedKeys.replace(appKey, "");
			selectedItems.remove(holder.info);
		} else {
			if (!preselectedItems.contains(holder.info)) {
				addedItems.add(holder.info);
			}
			removedItems.remove(holder.info);
			selectedKeys += appKey;
			selectedItems.add(holder.info);
		}
	}

}

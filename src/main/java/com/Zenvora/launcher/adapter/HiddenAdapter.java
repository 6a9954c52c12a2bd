/*
 * Backs a picker of applications that works in one of two modes, chosen by the state passed in:
 * toggling which apps are hidden, or picking apps up to a limit, as when adding a folder. Taps
 * mark or unmark a row and record pending changes in hiddenInfos and showInfos. These are measured
 * against currentHiddenInfos, which getView fills in state 0 with apps already flagged hidden.
 * After each tap, the confirm button's text colour shows whether the selection can be confirmed.
 * init clears all three lists, and filterAppsByClassName narrows the apps shown by class name.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.ApplicationInfo;
import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.util.ThemeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HiddenAdapter extends YooGirdViewBaseAdapter implements View.OnClickListener {

	private Context mContext;
	public List<ApplicationInfo> mInfos;

	/**
	 * Sized once from the starting list; changeDataSource does not resize it, so getView checks
	 * the bound before storing.
	 */
	private View[] views;//存储每个应用的视图.

	private int mState = 0;

	private int mColorId;
	/**
	 * Appended to on every bind of a flagged app in state 0, so it may hold repeats; only contains
	 * is used on it here.
	 */
	public ArrayList<ItemInfo> currentHiddenInfos = new ArrayList<ItemInfo>();// 当前被隐藏了的应用
	public ArrayList<ApplicationInfo> hiddenInfos = new ArrayList<ApplicationInfo>();// 隐藏的应用
	public ArrayList<ApplicationInfo> showInfos = new ArrayList<ApplicationInfo>();// 不隐藏的应用
	private int mCheckCount;
	private int mStrId;
	private Bitmap loading_icon;

	private Button mBt_ok;

	/**
	 * Read from the confirm button's tag in folder mode: 2 requires at least two picks, 1 requires
	 * at least one.
	 */
	private int mTag;
	/**
	 * Reused buffer for filtered apps; after filtering, mInfos is this same list.
	 */
	private ArrayList<ApplicationInfo> temInfos = new ArrayList<ApplicationInfo>();

	public HiddenAdapter(Context context, ArrayList<ApplicationInfo> infos, int state,
			Button bt_ok, int checkCount, int strId) {
		mContext = context;
		mInfos = infos;
		views = new View[mInfos.size()];
		loading_icon = ThemeUtil.getInstant(context).getBitmap(context.getPackageName(),"app_loading");
		mState = state;
		mBt_ok = bt_ok;
		mCheckCount = checkCount;
		mStrId = strId;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int pos) {
		return mInfos.get(pos);
	}

	@Override
	public View getView(int pos, View view) {
		
		if (view == null) {
			Item item = new Item();
			view = LayoutInflater.from(mContext).inflate(R.layout.hidden_item, null);
			item.img = (ImageView) view.findViewById(R.id.allapp_img_appItem);
			item.title = (TextView) view.findViewById(R.id.allapp_tv_appItem);
			item.del = (ImageView) view.findViewById(R.id.allapp_item_del);
			item.lay = (RelativeLayout) view.findViewById(R.id.allapp_item_lay);
			view.setTag(item);
		}
		
		Item item = (Item) view.getTag();
		
		// Reset because rows are reused; the mark is reapplied below from the hidden flag and the
		// pending lists.
		item.del.setVisibility(View.INVISIBLE);

		ApplicationInfo itemInfo = mInfos.get(pos);
		item.itemInfo = itemInfo;

		item.lay.setOnClickListener(this);
		item.lay.setTag(item);

		if (item.itemInfo.iconBitmap == null) {
			item.img.setImageBitmap(loading_icon);
		} else
			item.img.setImageBitmap(itemInfo.iconBitmap);

		String title = itemInfo.title.toString();
		// Long names are cut to four characters, so Calculator becomes Calc..
		if (title.length() > 4) {
			title = title.substring(0, 4) + "..";
		}

		if (itemInfo.hidden == 1 && mState == 0) {
			item.del.setVisibility(View.VISIBLE);
			currentHiddenInfos.add(itemInfo);
		}

		// Restore the mark from the pending lists so a rebound view matches the selection.
		if (mState == Constant.POP_HIDDEN_ITEMS) {
			if (hiddenInfos.contains(itemInfo)) {
				item.del.setVisibility(View.VISIBLE);
			} else if (showInfos.contains(itemInfo)) {
				item.del.setVisibility(View.INVISIBLE);
			}
		} else if (showInfos.contains(itemInfo)) {
			// Outside hidden mode, showInfos holds the picks, so a picked app keeps its mark.
			item.del.setVisibility(View.VISIBLE);
		}
		
		//设置应用程序的名称
		item.title.setText(title);
		item.title.setTextColor(Color.BLACK);

		// Guards against a list that has grown past the array's original size.
		if (pos < views.length) {
			views[pos] = view;
		}
		return view;
	}

	public void changeDataSource(List<ApplicationInfo> infos) {
		mInfos = infos;
	}

	public void changeCheckCount(int checkCount) {
		mCheckCount = checkCount;
	}

	public ArrayList<ApplicationInfo> getHiddenItemInfo() {
		return hiddenInfos;
	}

	public ArrayList<ApplicationInfo> getShowItemInfo() {

		return showInfos;

	}

	// 清空数据源
	public void init() {
		currentHiddenInfos.clear();
		showInfos.clear();
		hiddenInfos.clear();
	}

	class Item {
		ImageView img;
		TextView title;
		ImageView del;
		RelativeLayout lay;
		ApplicationInfo itemInfo;
	}

	@Override
	public void onClick(View v) {

		if (mState == Constant.POP_ADD_FODLER) {
			// Refreshed on every tap in folder mode, because the button tag may change between
			// taps.
			mTag = (Integer) mBt_ok.getTag(R.string.apps_size_tag);
		}
		Item item = (Item) v.getTag();
		// 隐藏应用
		if (mState == Constant.POP_HIDDEN_ITEMS) {
			// Flips the mark first; the branches below then act on the new visibility.
			item.del.setVisibility(item.del.getVisibility() == View.INVISIBLE ? View.VISIBLE
					: View.INVISIBLE);
			// Unmarking an app that was hidden queues it to be shown, and marking one that was not
			// hidden queues it to be hidden; toggling back removes the pending entry.
			if (item.del.getVisibility() == View.INVISIBLE) {
				if (currentHiddenInfos.contains(item.itemInfo)) {
					showInfos.add(item.itemInfo);
				}
				hiddenInfos.remove(item.itemInfo);
			} else {
				if (!currentHiddenInfos.contains(item.itemInfo)) {
					hiddenInfos.add(item.itemInfo);
				}
				showInfos.remove(item.itemInfo);
			}

			// The button takes the ready colour whenever any change is pending.
			if (hiddenInfos.size() > 0 || showInfos.size() > 0) {
				mColorId = mContext.getResources().getColor(R.color.apps_pop_sure_bt_yes_color);
			} else {
				mColorId = mContext.getResources().getColor(R.color.apps_pop_sure_bt_no_color);
			}
			
			mBt_ok.setTextColor(mColorId);
			// 添加文件夹
		} else {

			// At the limit, tapping an unmarked app shows the mStrId message and changes nothing,
			// while a marked app can still be unmarked; with checkCount 3 and three picks, a
			// fourth app is refused.
			if (showInfos.size() >= mCheckCount) {
				if (item.del.getVisibility() != View.VISIBLE) {
					Toast.makeText(mContext, mStrId, Toast.LENGTH_SHORT).show();
					return;
				} else
					item.del.setVisibility(View.INVISIBLE);
			} else
				item.del.setVisibility(item.del.getVisibility() != View.INVISIBLE ? View.INVISIBLE
						: View.VISIBLE);

			if (item.del.getVisibility() == View.VISIBLE) {
				showInfos.add(item.itemInfo);
			} else
				showInfos.remove(item.itemInfo);

			// Ready when, outside folder mode, there is at least one pick; in folder mode, at
			// least two picks with tag 2 or one with tag 1. For example, folder mode with tag 2
			// and one pick stays not ready.
			if ((showInfos.size() > 0 && mState != Constant.POP_ADD_FODLER)
					|| (showInfos.size() >= 2 && mState == Constant.POP_ADD_FODLER && mTag == 2)
					|| (showInfos.size() >= 1 && mState == Constant.POP_ADD_FODLER && mTag == 1)) {
				mColorId = mContext.getResources().getColor(R.color.apps_pop_sure_bt_yes_color);
			} else
				mColorId = mContext.getResources().getColor(R.color.apps_pop_sure_bt_no_color);

			mBt_ok.setTextColor(mColorId);
		}
	}

	/**
	 * An empty clsNames restores the full list. Otherwise an app is kept only if its class name is
	 * not a substring of clsNames, so "a.Main,b.Home" drops both of those apps, and apps with a
	 * null class name are dropped too.
	 */
	public void filterAppsByClassName(String clsNames, ArrayList<ApplicationInfo> allApps) {

		// 过滤数据
		if (!"".equals(clsNames)) {
			temInfos.clear();

			Iterator<ApplicationInfo> iter = allApps.iterator();
			while (iter.hasNext()) {
				ApplicationInfo info = iter.next();
				if(info.clsName != null)
				{
					if (!clsNames.contains(info.clsName)) {
						temInfos.add(info);
					}
				}
			}
			mInfos = temInfos;
		} else {
			mInfos = allApps;
		}
	}
	
}

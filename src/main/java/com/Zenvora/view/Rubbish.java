/*
 * Drop target shown while an item is dragged: widgets (sourceType 3) get a single delete area,
 * other items a left delete half and a right uninstall half. highlightTarget follows the drag
 * position to highlight the matching area, and onItemTouch acts on the drop. Deleting removes the
 * favorite from the database and from the theme item list. Uninstalling a sourceType 2 item starts
 * the system uninstall and keeps the item, so removeByKey can finish the deletion once its package
 * is reported by key. isSelectionMode resets every highlight to its default.
 */
package com.Zenvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.util.ItemActionListener;
import com.Zenvora.util.AppUtil;
import com.Zenvora.util.ScreenMetrics;

/** 显示在托盘的上层，卸载等操作时显示 */
public class Rubbish extends LinearLayout implements ItemActionListener {
	private ImageView leftIcon, rightIcon,widgetIcon;
	private LinearLayout leftLayout, rightLayout,widgetLayout,appLayout;
	private AppInfo dragItem;
	private View dragView;

	private ItemActionListener listener;

	public Rubbish(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public Rubbish(Context c){
		super(c);
		initViews(c);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.rubbish, null);
		leftIcon = (ImageView) view.findViewById(R.id.rubbish_left);
		rightIcon = (ImageView) view.findViewById(R.id.rubbish_right);
		leftLayout = (LinearLayout) view.findViewById(R.id.rubbish_left_lay);
		rightLayout = (LinearLayout) view.findViewById(R.id.rubbish_right_lay);
		
		appLayout=(LinearLayout)view.findViewById(R.id.rubbish_app_lay);
		widgetLayout=(LinearLayout)view.findViewById(R.id.rubbish_wedgit_lay);
		widgetIcon=(ImageView)view.findViewById(R.id.rubbish_wedgit_img);
		 
		// The inflated layout is wrapped in this view at full width.
		addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));		
	}

	/**
	 * true shows only the widget delete area; false shows the two app halves.
	 */
	public final void setUninstallMode(boolean b){
		if(b){
			widgetLayout.setVisibility(View.VISIBLE);
			appLayout.setVisibility(View.GONE);
		}else{
			widgetLayout.setVisibility(View.GONE);
			appLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void deleteItem(AppInfo info) {
		LauncherDao.getInstance(getContext()).deleteFavorite(info.favoriteId);
		AppUtil.getInstance(getContext()).getThemeItems().remove(info);
	}

	public final void removeByKey(String key) {
		// Only a pending uninstall leaves dragItem set, so listener is already the one from that
		// drop; a key that does not match leaves the item pending.
		if (dragItem != null) {
			if (key.equals(dragItem.packageName)) {
				listener.onItemClick(dragItem, dragView);
				deleteItem(dragItem);
				dragItem = null;
			}
		}
	}

	@Override
	public final boolean isSelectionMode() {
		leftIcon.setImageResource(R.drawable.rubbish_del);
		rightIcon.setImageResource(R.drawable.rubbish_unload);
		leftLayout.setBackgroundResource(R.drawable.rubbish_default);
		rightLayout.setBackgroundResource(R.drawable.rubbish_default);

		widgetIcon.setBackgroundResource(R.drawable.rubbish_del);
		widgetLayout.setBackgroundResource(R.drawable.rubbish_default);
		
		// Always returns false; the call is used for its reset of icons and backgrounds.
		return false;
	}

	public final boolean highlightTarget(MotionEvent event,AppInfo info) {
		if(info.sourceType==3) {
			widgetLayout.setVisibility(View.VISIBLE);
			appLayout.setVisibility(View.GONE);
			
			widgetIcon.setBackgroundResource(R.drawable.rubbish_del_sel);
			widgetLayout.setBackgroundResource(R.drawable.rubbish_pre);
		}else {
			widgetLayout.setVisibility(View.GONE);
			appLayout.setVisibility(View.VISIBLE);
			
			// Left half means x below half the screen width: with a width of 480, x < 240
			// highlights delete.
			boolean leftSide = event.getX() < ScreenMetrics.screenWidth / 2;
			if (leftSide) {
				leftLayout.setBackgroundResource(R.drawable.rubbish_pre);
				rightLayout.setBackgroundResource(R.drawable.rubbish_default);
				leftIcon.setImageResource(R.drawable.rubbish_del_sel);
				rightIcon.setImageResource(R.drawable.rubbish_unload);
			} else {
				leftLayout.setBackgroundResource(R.drawable.rubbish_default);
				rightLayout.setBackgroundResource(R.drawable.rubbish_pre);
				leftIcon.setImageResource(R.drawable.rubbish_del);
				rightIcon.setImageResource(R.drawable.rubbish_unload_sel);
			}	
		}
		return false;
	}

	@Override
	public final boolean onItemTouch(MotionEvent event, AppInfo info, View view, ItemActionListener apps) {
		// Side is judged against the full screen width, the same as in highlightTarget.
		boolean leftSide = event.getX() < ScreenMetrics.screenWidth / 2;
		boolean unload = true;

		// Stored so removeByKey can notify the same listener later.
		listener = apps;
		dragView = view;
		dragItem = info;

		// Widgets are always deleted, whichever side they land on.
		if (leftSide||(info.sourceType==3)) {
			apps.onItemClick(info, view);

			deleteItem(info);
			// Cleared so a later removeByKey cannot act on an item that is already deleted.
			dragItem = null;
		} else {
			// Only sourceType 2 items can be uninstalled; dragItem stays set until removeByKey
			// sees their package.
			if (info.sourceType==2) {
				AppUtil.uninstallPackage(getContext(),info.packageName);
				apps.onItemLongClick(info, view);
			} else {
				Toast.makeText(getContext(),R.string.del_error,Toast.LENGTH_SHORT).show();
				apps.onItemLongClick(info, view);
				// The method returns false only here, when the item is neither deleted nor
				// uninstalled.
				unload = false;
			}
		}
		return unload;
	}

	@Override
	public final void onItemClick(AppInfo info,View v){
		
	}
	
	@Override
	public final void onItemLongClick(AppInfo info,View v){
		
	}
}

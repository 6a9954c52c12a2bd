/*
 * Hosts a wallpaper-category screen: a title, a back area and a WallpaperGridView, which most
 * methods simply forward to. It also fetches the category list from a URL on its own thread and
 * signals a Handler with a message code when done. setCategoryHandler must run before
 * loadCategories, because the worker thread sends to categoryHandler without a null check.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.adapter.WallpaperDetailListener;
import com.Zenvora.launcher.bean.WallpaperCategory;
import com.Zenvora.launcher.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import com.Zenvora.launcher.adapter.WallpaperOnLineAdapter;

public class WallPaperCategaryView extends LinearLayout {

	private WallpaperGridView gv_result;
	private TextView tv_categary;
	private RelativeLayout categary_back_layout;

	public WallPaperCategaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WallPaperCategaryView(Context context) {
		super(context);
		init();
	}

	public WallPaperCategaryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * All three constructors call this, so the child views exist before any forwarding method is
	 * used.
	 */
	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_categary, null);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		gv_result = (WallpaperGridView) view.findViewById(R.id.wallpaper_categary_gv_result);
		gv_result.setPadding(15, 10);
		tv_categary = (TextView) view.findViewById(R.id.wallpaper_categary_title);
		categary_back_layout = (RelativeLayout) view.findViewById(R.id.wallpaper_categary_back_layout);
	}

	/**
	 * Clicks go to the back area only, not to this view itself.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		categary_back_layout.setOnClickListener(listener);
	}

	// The newer store's calls: the category list from the server, and the chosen category's grid.
	private final ArrayList<WallpaperCategory> categories = new ArrayList<WallpaperCategory>();
	private Handler categoryHandler;
	private int categoryMsg;
	/**
	 * Volatile because the worker thread clears it while callers read it.
	 */
	private volatile boolean loadingCategories;

	/**
	 * Returns the live list that the worker thread appends to, not a copy.
	 */
	public ArrayList getCategories() {
		return categories;
	}

	public boolean hasCategories() {
		return !categories.isEmpty();
	}

	public void setCategoryHandler(Handler handler, int msg) {
		categoryHandler = handler;
		categoryMsg = msg;
	}

	public void setWallpaperHandler(Handler handler, int msg) {
		gv_result.setHandler(handler, msg);
	}

	/**
	 * Reads {"categories": [{"id", "name"}, ...]} from url on a thread of its own, then sends categoryMsg;
	 * a call while a load runs is dropped, so that the list is read once.
	 */
	public void loadCategories(final String url) {
		if (loadingCategories) return;
		loadingCategories = true;
		new Thread() {
			public void run() {
				try {
					// The whole response is decoded as UTF-8; any network or JSON failure is only
					// printed, and entries parsed before it stay in the list.
					JSONArray array = new JSONObject(new String(NetworkUtil.request(url, null), "UTF-8")).getJSONArray("categories");
					for (int i = 0; i < array.length(); i++) {
						WallpaperCategory category = new WallpaperCategory();
						category.id = array.getJSONObject(i).getString("id");
						category.name = array.getJSONObject(i).getString("name");
						// The list is never cleared here, so each completed load appends to what
						// is already held.
						categories.add(category);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The flag is cleared and the message sent even after a failure, so the receiver
				// should check hasCategories.
				loadingCategories = false;
				categoryHandler.sendEmptyMessage(categoryMsg);
			}
		}.start();
	}

	/**
	 * Forwards to the grid; no category state here is involved.
	 */
	public void loadData(String url, String type) {
		gv_result.loadData(url, type);
	}

	public void showWallpapers(WallpaperDetailListener listener) {
		gv_result.showWallpapers(listener);
	}

	/** The chosen category's wallpapers are dropped. */
	public void reset() {
		gv_result.clearData();
	}

	public void setTitle(String categary) {
		tv_categary.setText(categary);
	}

	public void loading(String url) {
		gv_result.loading(url, 0);
	}

	public void setDefaultBitmap(Bitmap bitmap) {
		gv_result.setDefaultBitmap(bitmap);
	}

	public void setHandlerDate(Handler h, int requestCode, int requestImageCode) {
		gv_result.setHandlerDate(h, requestCode, requestImageCode);
	}

	public void setAdapter(LImageView.OnLImageViewTouchUpListener listener, View.OnClickListener onImgClickListener,
			WallpaperOnLineAdapter.OnWallPaperApdateButtonClickListener onupdateButtonClickListener) {
		gv_result.setAdapter(listener, onImgClickListener, onupdateButtonClickListener);
	}

	public void notifyDataSetChanged() {
		gv_result.notifyDataSetChanged();
	}

	public void setOnScrollEndListener(WallpaperGridView.OnScrollEndListener onScrollEndListener) {
		gv_result.setOnScrollEndListener(onScrollEndListener);
	}

	public void clear() {
		gv_result.clear();
	}
}

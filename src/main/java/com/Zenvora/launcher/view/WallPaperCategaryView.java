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
import com.Zenvora.launcher.adapter.WallpaperOnLineAdapter;

/**
 * Wallpaper category page: a title, a back area and a WallpaperGridView. Grid calls are forwarded
 * unchanged.
 */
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

	private void init() {
		// The layout is inflated without a parent and then added filling this view.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_categary, null);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		gv_result = (WallpaperGridView) view.findViewById(R.id.wallpaper_categary_gv_result);
		gv_result.setPadding(15, 10);
		tv_categary = (TextView) view.findViewById(R.id.wallpaper_categary_title);
		categary_back_layout = (RelativeLayout) view.findViewById(R.id.wallpaper_categary_back_layout);
	}

	/**
	 * The listener is attached to the back area only, not to this view itself.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		categary_back_layout.setOnClickListener(listener);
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

/*
 * Shows a grid of online themes fetched from the URL carried by a push message, keeping that URL
 * in Constant.pushUrl across recreation. The grid view reports progress through the handler with
 * the codes -1 and -2 set in onCreate: the first attaches the adapter, and the second refreshes it
 * and hides the loading-more footer that onScrollEnd revealed. Touch handling works in two steps:
 * image views report a press through onTouch, and dispatchTouchEvent clears that image's highlight
 * when the finger lifts. All touches are swallowed while the full-screen loading view is visible.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.view.DownloadProcessButton;
import com.Zenvora.launcher.view.LImageView;
import com.Zenvora.launcher.view.ThemeDetailView;
import com.Zenvora.launcher.view.ThemeGridView;

public class PushActivity extends BaseActivity implements ThemeGridView.OnScrollEndListener,
		LImageView.OnLImageViewTouchUpListener, View.OnClickListener {

	private ThemeGridView pushGridView;
	private Bitmap defaultBitmap = null;
	private LinearLayout loading_more;
	private View loading_view;
	private ThemeDetailView themeDetailView;
	private DownloadProcessButton btn_theme_downLoad;
	private LImageView tempImg;

	/**
	 * Overrides dispatchMessage rather than handleMessage, so every message goes straight into
	 * this switch. Codes other than -1 and -2 are ignored, and these two must match the values
	 * passed to setGridViewData in onCreate.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// theme data loaded
			case -1:
				pushGridView.setAdapter(PushActivity.this, PushActivity.this);
				break;
			// theme image loaded
			case -2:
				pushGridView.notifyDataSetChanged();
				hiddenLoading();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the push URL from saved state so that a recreated activity reloads the same
		// list; a first start takes it from the push's extras (JpushReceiver.openApp).
		if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
		if (savedInstanceState != null) {
			// onSaveInstanceState writes the same key, so a restored bundle and the launching
			// extras are read the same way.
			Constant.pushUrl = savedInstanceState.getString("themeurl");
		}

		setContentView(R.layout.theme_push_content);

		pushGridView = (ThemeGridView) findViewById(R.id.gv_push_content);

		loading_more = (LinearLayout) findViewById(R.id.theme_loading_more);
		loading_view = findViewById(R.id.theme_loading);
		themeDetailView = (ThemeDetailView) findViewById(R.id.push_theme_detail);
		btn_theme_downLoad = (DownloadProcessButton) themeDetailView
				.findViewById(R.id.theme_detail_downLoad);

		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.null_bg);

		setGridViewData(pushGridView, -1, -2);

		LogUtils.print("pushUrl : " + Constant.pushUrl);

		// Loading starts only after setGridViewData has registered the handler, the message codes
		// and the default bitmap, so the first result already has somewhere to go.
		pushGridView.loading(Constant.pushUrl);

	}

	/**
	 * 关联Handler 以及初始化网络请求所需数据
	 * 
	 * @param themeGridView
	 * @param dataMsg
	 * @param imgMsg
	 */
	public void setGridViewData(ThemeGridView themeGridView, int dataMsg,
			int imgMsg) {
		themeGridView.setDefaultBitmap(defaultBitmap);
		themeGridView.setOnScrollEndListener(this);
		themeGridView.setHandlerDate(handler, dataMsg, imgMsg);
	}

	@Override
	public void onBackPressed() {
		finish();
		// NEW_TASK with CLEAR_TOP brings an existing ThemeActivity to the front and clears the
		// activities above it, instead of returning to whatever opened this screen.
		Intent intent = new Intent(this, ThemeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("themeurl", Constant.pushUrl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void setStyleBasic() {

	}

	public void setStyleCustom() {

	}

	private void hiddenLoading() {
		// Acts only when the footer is visible, so repeated image-loaded messages do not replay
		// the hide animation.
		if (loading_more.getVisibility() == View.VISIBLE) {
			loading_more.setVisibility(View.GONE);
			loading_more.startAnimation(AnimUtil.getInstant(this)
					.getTranAnimForTheme(0, 0, 0, 1, 150));
		}
	}

	private void showLoading() {
		// Guarded on GONE so that repeated scroll-end callbacks start the show animation only
		// once, until the footer is hidden again.
		if (loading_more.getVisibility() == View.GONE) {
			loading_more.setVisibility(View.VISIBLE);
			loading_more.startAnimation(AnimUtil.getInstant(this)
					.getTranAnimForTheme(0, 0, 1, 0, 150));
		}
	}

	@Override
	public void onScrollEnd() {
		showLoading();
	}

	private void goDetail(OnLineTheme theme, String imagePath) {
		hiddenLoading();
		themeDetailView.setAdapter(theme, imagePath);
	}

	@Override
	public void onTouch(LImageView imgImageView) {
		// Only the most recently pressed image is kept; dispatchTouchEvent clears it on the next
		// finger lift.
		tempImg = imgImageView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Returning false without calling super means no view receives the event while the
		// full-screen loading view is up.
		if (loading_view != null && loading_view.getVisibility() == View.VISIBLE) {
			return false;
		}
		// The highlight is cleared once and the reference dropped, and the UP event is then still
		// dispatched normally to the views.
		if (ev.getAction() == MotionEvent.ACTION_UP && tempImg != null) {
			tempImg.clearBG();
			tempImg = null;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
	}

}

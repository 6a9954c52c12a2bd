/*
 * Floating 80 by 80 overlay added straight to the WindowManager rather than to a layout; this View
 * subclass only holds the context, the overlay view and its parameters. Dragging moves the overlay
 * by updating mWMParams.x and y. A touch that ends with the position unchanged counts as a tap and
 * opens Launcher. On each release the position is stored in Constant.SUPPEND_X/Y and SPUtil, and
 * addWindowView reads it back from SPUtil the next time.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;

@SuppressWarnings({ "deprecation"})
public class SuppendWindowView extends android.view.View {

	WindowManager.LayoutParams mWMParams;
	WindowManager mWM;
	Context mContext;
	View win;
	public SuppendWindowView(Context context) {
		super(context);
		mContext = context;
	}
	
	public void addWindowView(){
		mWM = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		win = LayoutInflater.from(mContext).inflate(R.layout.suspend_window_view, null);
		win.setBackgroundColor(Color.TRANSPARENT);
		win.setOnTouchListener(new View.OnTouchListener() {
				float lastX;
				float lastY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int ea = event.getAction();
					float curX;
					float curY;

					// 未拖动时记录当前位置，用于松手时判断是否为点击
					if (tag == 0) {
						// While tag is 0 no drag has begun, so each event records the current
						// position as the start; once a move sets tag to 1, this start stays fixed
						// until release.
						oldOffsetX = mWMParams.x;
						oldOffsetY = mWMParams.y;
					}

					switch (ea) {
					case MotionEvent.ACTION_DOWN:
						lastX = event.getX();
						lastY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						curX = event.getX();
						curY = event.getY();

						// 更新浮动窗口位置参数
						mWMParams.x += (int) (curX - lastX);
						// The offset is measured from the down point, because lastX and lastY are
						// set only on ACTION_DOWN.
						mWMParams.y += (int) (curY - lastY);

						tag = 1;
						// 刷新
						mWM.updateViewLayout(win, mWMParams);
						break;
					case MotionEvent.ACTION_UP:
						int newOffsetX = mWMParams.x;
						int newOffsetY = mWMParams.y;

						// Equal start and end positions mean a tap. Any net movement instead
						// clears tag, so the next touch records a fresh start.
						if (oldOffsetX == newOffsetX && oldOffsetY == newOffsetY) {
							Utils.startComponent(getContext(), Launcher.class);
						} else {
							tag = 0;
						}
						Constant.SUPPEND_X = newOffsetX;
						Constant.SUPPEND_Y = newOffsetY;
						SPUtil.getInstant(getContext()).saveSettings(getContext(), "SUPPEND_X", Constant.SUPPEND_X);
						SPUtil.getInstant(getContext()).saveSettings(getContext(), "SUPPEND_Y", Constant.SUPPEND_Y);
						break;
					}
					return true;
				}
			});
			// 设置LayoutParams(全局变量）相关参数
			mWMParams = new WindowManager.LayoutParams();
			mWMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			// 设置图片格式，效果为背景透明
			mWMParams.format = PixelFormat.RGBA_8888;

			// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
			mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 浮动窗口不在触摸状态获取焦点
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

			// 设置浮动窗口大小和初始位置
			mWMParams.width = 80;
			mWMParams.height = 80;
			// Saved coordinates are used only when Constant.SUPPEND_X is not -1, defaulting to
			// half the screen width and height; otherwise x and y keep the LayoutParams default of
			// 0.
			if(Constant.SUPPEND_X != -1){
				mWMParams.x = (Integer)SPUtil.getInstant(getContext()).get("SUPPEND_X", Constant.SCREEN_WIDTH/2);
				mWMParams.y = (Integer)SPUtil.getInstant(getContext()).get("SUPPEND_Y", Constant.SCREEN_HEIGHT/2);
			}
			mWM.addView(win,mWMParams); //将view添加到窗口上
	    }

		// Removes the window that addWindowView added.
		public void removeWindowView(){
			// Must run after addWindowView, the only place where mWM and win are set.
			mWM.removeView(win);
		}
		
		public boolean isWindowViewShowing(){
			if(win == null || win.getVisibility() != VISIBLE){
				return true;
			}else{
				return false;
			}
		}
		
		// Drag state shared with the touch listener: tag becomes 1 after a move, and the old
		// offsets hold where the overlay stood before it.
		int tag = 0;
		int oldOffsetX;
		int oldOffsetY;
}

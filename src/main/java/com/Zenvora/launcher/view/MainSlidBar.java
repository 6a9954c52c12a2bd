/*
 * Draws a row of indicator buttons, one per home screen, and reports which one is tapped. init
 * builds the row from Utils.getScreenCount, and notifyDataSetChanged later grows or shrinks it.
 * Every button stores its index under the R.string.tag_position tag, so onClick can pass that
 * index to the registered OnMainSlidBarOnclickListener. setSelection puts the themed
 * "style1_selected" image on one button and remembers it in sel_img, and notifyDataSetChangedDraw
 * reloads all images from the current theme while keeping that selection.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.ThemeUtil;
import com.Zenvora.launcher.util.Utils;

/**主屏幕底部用户导航条*/
@SuppressWarnings("deprecation")
public class MainSlidBar extends LinearLayout implements View.OnClickListener{

	/**
	 * The button now showing the selected image, or null if none does; setSelection gives it the
	 * normal image again before marking a new one.
	 */
	private ImageView sel_img;
	
	public MainSlidBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainSlidBar(Context context) {
		super(context);
		init(context);
	}

	/**主屏幕底部用户导航条（初始化布局，每个屏幕对应一个按钮）*/
	private void init(Context context) {
		int screenCount = Utils.getScreenCount(context);
		// Each button gets weight 1, so with the weight sum equal to the count they share the
		// width evenly; with 4 screens each takes a quarter.
		setWeightSum(screenCount);//设置最大权重
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);//子布局居中
		for(int x = 0 ; x < screenCount;x++){
			ImageView btn = new ImageView(context);
			Bitmap bg = ThemeUtil.getInstant(context).getBitmap(Constant.CURRENT_THEME,"style1_normal");
			btn.setImageBitmap(bg);
			btn.setOnClickListener(this);
			// Width 40 is in pixels; the weight of 1 spreads the remaining space across the
			// buttons.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(40,LayoutParams.WRAP_CONTENT,1);
			this.addView(btn,param);
			// onClick reads this tag back as an Integer, so every button must carry it.
			btn.setTag(R.string.tag_position, x);
		}
	}
	
	/**设置默认屏幕*/
	public void setSelection(int selection){
		// Negative input becomes 0; an index at or past the child count makes getChildAt return
		// null, which leaves no button selected.
		int select = Math.max(selection, 0);
		if(sel_img != null){
			Bitmap bg = ThemeUtil.getInstant(getContext()).getBitmap(Constant.CURRENT_THEME,"style1_normal");
			sel_img.setImageBitmap(bg);
			sel_img = null;
		}
		ImageView view = (ImageView)getChildAt(select);
		if(view != null){
			Bitmap bg = ThemeUtil.getInstant(getContext()).getBitmap(Constant.CURRENT_THEME,"style1_selected");
			view.setImageBitmap(bg);
			sel_img = view;
		}
	}
	
	/**
	 * Reloads the normal image into every button from the current theme and renumbers their
	 * position tags, then puts the selected image back on sel_img, so a theme change repaints the
	 * row without losing the selection.
	 */
	public void notifyDataSetChangedDraw(){
		for(int x = 0 ; x < getChildCount();x++){
			Bitmap bg = ThemeUtil.getInstant(getContext()).getBitmap(Constant.CURRENT_THEME,"style1_normal");
			ImageView view = (ImageView)getChildAt(x);
			view.setImageBitmap(bg);
			view.setTag(R.string.tag_position, x);
		}
		if(sel_img != null){
			Bitmap sel = ThemeUtil.getInstant(getContext()).getBitmap(Constant.CURRENT_THEME,"style1_selected");
			sel_img.setImageBitmap(sel);
		}
	}
	
	/**数据改变后刷新UI*/
	public void notifyDataSetChanged(int screens){
		// Buttons are trimmed from the end or appended after the last, so existing buttons keep
		// their tags; going from 5 to 3 removes child 4, then child 3.
		this.setWeightSum(screens);
		if(getChildCount() > screens){
			for(int x = getChildCount() ; x > screens;x--){
				removeViewAt(x-1);
			}
		}else{
			for(int x = getChildCount() ; x < screens;x++){
				ImageView btn = new ImageView(getContext());
				Bitmap bg = ThemeUtil.getInstant(getContext()).getBitmap(Constant.CURRENT_THEME,"style1_normal");
				btn.setImageBitmap(bg);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(40,LayoutParams.WRAP_CONTENT,1);
				btn.setOnClickListener(this);
				this.addView(btn,param);
				btn.setTag(R.string.tag_position, x);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Integer position = (Integer)v.getTag(R.string.tag_position);
		if(mainslidbarOnclickListener != null){
			mainslidbarOnclickListener.moveToSlidbar(position.intValue());
		}
	}
	
	/**
	 * Receives the tapped index; while it is null, taps are ignored.
	 */
	public OnMainSlidBarOnclickListener mainslidbarOnclickListener;
	public void setOnMainSlidBarOnclickListener(OnMainSlidBarOnclickListener listener){
		this.mainslidbarOnclickListener = listener;
	}
	
	public interface OnMainSlidBarOnclickListener {
		/**点击后移动到指定的屏幕*/
		void moveToSlidbar(int position);
	}

	
}

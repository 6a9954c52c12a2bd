/*
 * Popup panel that plays an enter animation when shown. It hides itself, with an exit animation,
 * on the first touch it receives while visible.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.Zenvora.launcher.R;

/**添加Launcher菜单是用得Layout基类*/
@SuppressWarnings("unused")
public class PopupTouchLinearLayout extends LinearLayout {

	public PopupTouchLinearLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs);
	}

	public PopupTouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupTouchLinearLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = false;
		// While the panel is visible, any touch that reaches it closes it and is consumed by
		// returning true; otherwise normal LinearLayout handling decides.
		if(getVisibility() == View.VISIBLE){
			hidden();
			flag = true;
		}else{
			flag = super.onTouchEvent(event);
		}
		return flag;
	}
	
	public void show(){
		setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.popup_other_enter);
		this.startAnimation(anim);
	}
	
	public void hidden(){
		// INVISIBLE keeps the panel's space in the parent layout, unlike GONE.
		setVisibility(View.INVISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.popup_other_exit);
		this.startAnimation(anim);
	}

}

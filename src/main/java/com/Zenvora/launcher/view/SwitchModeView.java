/*
 * Shows two check boxes for choosing the launcher mode and keeps them in step with the boolean
 * Constant.LauncherMode, where true checks the android box and false the iphone box. Tapping the
 * mode that is not active passes PopupUtil a prompt string and a target mode code, 1 for android
 * and 0 for iphone. Tapping the active mode does nothing.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.util.PopupUtil;

public class SwitchModeView extends LinearLayout implements View.OnClickListener{
	/**
	 * 桌面模型选择
	 */
	private CheckBox cb_launcher_mode_android , cb_launcher_mode_iphone;
	
	public SwitchModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public SwitchModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SwitchModeView(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * 实例化View并添加到界面中
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.switch_launcher_mode,null);
		
		cb_launcher_mode_android = (CheckBox) view.findViewById(R.id.launcher_mode_android);
		cb_launcher_mode_iphone = (CheckBox) view.findViewById(R.id.launcher_mode_iphone);
		
		cb_launcher_mode_android.setChecked(Constant.LauncherMode);
		cb_launcher_mode_iphone.setChecked(!Constant.LauncherMode);
		
		cb_launcher_mode_android.setOnClickListener(this);
		cb_launcher_mode_iphone.setOnClickListener(this);
	
		// The layout was inflated without a parent, so its own root layout parameters are dropped;
		// MATCH_PARENT here makes it fill this view.
		addView(view , new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 显示模式选择界面
	 */
	public void show(){
		Animation anim =  AnimUtil.getInstant(getContext()).getApaleAnim(0f, 1, 300);
		setVisibility(View.VISIBLE);
		startAnimation(anim);
	}
	
	/**
	 * 隐藏模式选择界面
	 */
	public void hidden(){
		Animation anim =  AnimUtil.getInstant(getContext()).getApaleAnim(1f, 0, 300);
		// Visibility becomes INVISIBLE before the animation starts, so isShow returns false at
		// once.
		setVisibility(View.INVISIBLE);
		startAnimation(anim);
	}

	/**
	 * 判断是否显示
	 */
	public boolean isShow(){
		return getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void onClick(View v) {
		int mode = -1;
		// A CheckBox flips its own state when clicked, so both boxes are first reset to the stored
		// mode. They keep showing the current mode, not the one just tapped.
		cb_launcher_mode_android.setChecked(Constant.LauncherMode);
		cb_launcher_mode_iphone.setChecked(!Constant.LauncherMode);
		switch (v.getId()) {
		case R.id.launcher_mode_android:
			// Here the listener is attached only to the two boxes, so mode ends up as 1 or 0
			// before the prompt is shown.
			if(!Constant.LauncherMode){
				mode = 1 ;
			}else{
				return;
			}
			break;
		case R.id.launcher_mode_iphone:
			if(Constant.LauncherMode){
				mode = 0 ;
			}else{
				return;
			}
			break;
		}
		String promptStr = getContext().getResources().getString(R.string.yoo_change_launcher_mode_info);
		PopupUtil.getInstant(getContext()).showFriendshipPrompt(this,promptStr,mode);
	}
	
}

/*
 * Text view that picks a random look once, when it is built: size from 15 up to just under 25 sp,
 * left and right padding of 30 to 44 px, top and bottom padding of 5 to 34 px, left, center or
 * right gravity, and one of four colors.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Random;

public class ShishiNewCustomTextView extends TextView {
	
	int[] colors = {0xffedc000,0xff0075a9,0xfffc6778,0xffcfa972};
	
	public ShishiNewCustomTextView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ShishiNewCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShishiNewCustomTextView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		Random r = new Random();
		setTextSize(15+r.nextFloat() * 10);
		setPadding(30+r.nextInt(15), 5+r.nextInt(30), 30+r.nextInt(15), 5+r.nextInt(30));
		
		int[] gravitys = {Gravity.LEFT,Gravity.CENTER,Gravity.RIGHT};
		setGravity(gravitys[r.nextInt(3)]);
		
		int color = colors[r.nextInt(4)];
		setTextColor(color);
	}

}

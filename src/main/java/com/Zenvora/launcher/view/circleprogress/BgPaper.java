/*
 * Scrolls a wallpaper image sideways behind the launcher: the layout holds one ImageView three
 * screens wide and one screen high, scrollWallpaper moves the layout's content to an offset, and
 * setImage stores AppConfig.paperName in preferences and shows the drawable.
 */
package com.Zenvora.launcher.view.circleprogress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zenvora.launcher.AppConfig;
import com.Zenvora.launcher.util.LogUtil;
import com.Zenvora.launcher.util.PreferenceHelper;

public class BgPaper extends RelativeLayout{
	
	ImageView imageView;
	private Context context;
	int tempX=0;
	public BgPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	     this.context = context;
	     init();
	}
	public BgPaper(Context context) {
		 super(context);
		 this.context = context;
		 init();
   }
	private void init() {
			imageView = new ImageView(context);
			// Three widths leave the visible screen inside the image for any offset below two
			// screen widths.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppConfig.screenWidth*3, AppConfig.screenHeight);
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(lp);
			addView(imageView, layoutParams);
	}
	
	public void scrollWallpaper(int x,int y){
		// a zero remainder keeps the last non-zero offset
		int cur = x%(AppConfig.screenWidth*2);
		if(cur==0){
			scrollTo(tempX, y);
		}else{
			scrollTo(cur, y);
		}
		invalidate();
		if(cur!=0){
			tempX=cur;
		}
	}
	public void setImage(Drawable drawable){
		LogUtil.log("test paper setImage , "+AppConfig.paperName);
		PreferenceHelper.getInstance(getContext()).save(getContext(),
				"PRE_PAPER_NAME", AppConfig.paperName);
		 imageView.setBackgroundDrawable(drawable);
	}
}

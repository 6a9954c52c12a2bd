/*
 * Binds online themes to grid rows, loading each preview from its icon path through Universal
 * Image Loader and showing the name parsed as HTML. Taps on a row's preview, apply text or
 * uninstall button are forwarded unchanged to one outside listener. That listener can read the
 * row's Item, and so its theme, from the view's tag. clearBitmap empties the previews of the rows
 * the grid currently holds.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.view.LImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * @function :主题适配器....
 */
public class ThemeOnLineAdapter extends android.widget.BaseAdapter implements View.OnClickListener {
	
	private Context mContext;
	private ArrayList<OnLineTheme> mThemes;
	private LImageView.OnLImageViewTouchUpListener mListener;
	/**
	 * Receives every row click; it is set through this class's setOnClickListener, not the View
	 * method of the same name.
	 */
	private View.OnClickListener mClickListener;
	private GridView mGridview;
	String tempPath;
	
	// 显示选项
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.wallpaper_item_default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
	
	public ThemeOnLineAdapter(Context context ,ArrayList<OnLineTheme> themes ,GridView gridview){
		mContext = context;
		mThemes = themes;	
		mGridview = gridview;
	}

	@Override
	public int getCount() {
		return mThemes.size();
	}

	@Override
	public Object getItem(int position) {
		return mThemes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		if ( contentView == null ){
			contentView = LayoutInflater.from(mContext).inflate(R.layout.theme_item, null);
			Item item = new Item();
			item.img = (LImageView) contentView.findViewById(R.id.theme_item_img);
			item.title = (TextView) contentView.findViewById(R.id.theme_item_title);
			item.apply = (TextView) contentView.findViewById(R.id.theme_item_apply);
			item.uninstall = (Button) contentView.findViewById(R.id.theme_item_uninstall);
			item.lay_uninstall = (LinearLayout) contentView.findViewById(R.id.theme_item_lay_uninstall);
			item.lay_apply = (LinearLayout) contentView.findViewById(R.id.theme_item_lay_apply);
			contentView.setTag(item);
		}
		Item item = (Item) contentView.getTag();
		item.img.setOnLImageViewTouchUpListener(mListener);
		item.img.setOnClickListener(this);
		item.apply.setOnClickListener(this);
		item.uninstall.setOnClickListener(this);
		item.img.setTag(item);
		item.apply.setTag(item);
		item.uninstall.setTag(item);
		OnLineTheme theme = mThemes.get(position);
		item.theme = theme;
		// The shared options show the default wallpaper image while loading and cache in memory
		// and on disk. They decode at an integer subsample of the source size and use RGB_565, two
		// bytes per pixel instead of four.
		ImageLoader.getInstance().displayImage(theme.iconPath, item.img ,options);
		// Html.fromHtml turns markup or entities in the name into styled text, so names are
		// treated as HTML, not plain text.
		item.title.setText(Html.fromHtml(theme.name));
		return contentView;
	}
	
	/**
	 * @function :给主题添加监听...
	 * @param listener
	 * @return void
	 */
	public void setOnLImageViewTouchUpListener(LImageView.OnLImageViewTouchUpListener listener){
		mListener = listener;
	}
	
	/**
	 * @function :按钮应用点击事件的监听
	 * @param listener
	 * @return void
	 */
	public void setOnClickListener(View.OnClickListener listener){
		mClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if ( mClickListener != null ){
			// The tapped view is passed through; its tag is the row's Item, whose public theme
			// field identifies the theme.
			mClickListener.onClick(v);
		}
	}
	
	/**
	 * @function :清空gridview中的bitmap对象
	 * @return void
	 */
	public void clearBitmap(){
		// Only the grid's current child rows are walked.
		for ( int index = 0 ;index < mGridview.getChildCount() ;index++ ){
			LImageView tempView = ((LImageView) mGridview.getChildAt(index).findViewById(R.id.theme_item_img));
			if ( tempView != null ){
				Drawable drawable = tempView.getDrawable();
				if ( drawable != null ){
					// Detaching the callback keeps the drawable from holding on to the image view
					// after it is cleared.
					drawable.setCallback(null);  //取消回调
				}
				tempView.setImageBitmap(null);
			}
		}
	}
	
	//内部类
	public class Item {
		LImageView img;
		TextView title;
		TextView apply;
		LinearLayout lay_apply;
		LinearLayout lay_uninstall;
		Button uninstall;
		public OnLineTheme theme;		
	}

}

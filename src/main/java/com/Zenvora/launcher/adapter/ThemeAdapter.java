/*
 * Binds installed themes to grid rows that show a preview image, a label and hidden apply and
 * uninstall bars. Tapping a preview slides the bars open or shut with animations, except on the
 * current theme, which shows its applied icon instead. Tapping apply or uninstall passes the row's
 * theme, and which button it was, to the registered listener. Each row's Item is tagged on all
 * three clickable views, so the shared onClick finds the theme for whichever row was tapped.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.YooTheme;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.view.LImageView;

import java.util.ArrayList;

/**
 * @function :主题适配器....
 */
public class ThemeAdapter extends android.widget.BaseAdapter implements View.OnClickListener {
	
	private Context mContext;
	private ArrayList<YooTheme> mThemes;
	private LImageView.OnLImageViewTouchUpListener mListener;
	private OnThemeApdateButtonClickListener mClickListener;
	
	public ThemeAdapter(Context context ,ArrayList<YooTheme> themes){
		mContext = context;
		mThemes = themes;		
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
			item.theme_item_front_img = (ImageView) contentView.findViewById(R.id.theme_item_front_img);
			item.theme_apply_icon = (ImageView) contentView.findViewById(R.id.theme_item_icon);
			contentView.setTag(item);
		}
		Item item = (Item) contentView.getTag();
		// Listeners and tags are set on every bind, not only on inflate. A listener set later
		// reaches rows on their next redraw, and recycled rows point at their new theme.
		item.img.setOnLImageViewTouchUpListener(mListener);
		item.img.setOnClickListener(this);
		item.apply.setOnClickListener(this);
		item.uninstall.setOnClickListener(this);
		item.img.setTag(item);
		item.apply.setTag(item);
		item.uninstall.setTag(item);
		YooTheme theme = mThemes.get(position);
		item.theme = theme;
		item.img.setImageBitmap(theme.pkgPreview);
		item.title.setText(theme.pkgLabel);
		if ( item.theme.systemTheme ){  //内置主题不能删除
			item.lay_uninstall.setVisibility(View.GONE);
		}
		// A recycled row may show another row's opened bars; every row starts closed, as laid out.
		item.lay_uninstall.setVisibility(View.GONE);
		item.lay_apply.setVisibility(View.GONE);
		item.theme_item_front_img.setVisibility(View.GONE);
		// Matching the package name against Constant.CURRENT_THEME marks the applied theme;
		// onClick then ignores taps on its preview.
		if ( item.theme.pkgName.equals(Constant.CURRENT_THEME) ){
			item.theme_apply_icon.setVisibility(View.VISIBLE);  //当当前皮肤时显示应用图标
		}else{
			item.theme_apply_icon.setVisibility(View.GONE);     //非当前皮肤时隐藏应用图标
		}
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
	public void setOnThemeApdateButtonClickListener(OnThemeApdateButtonClickListener listener){
		mClickListener = listener;
	}
	

	@Override
	public void onClick(View v) {
		Item item = (Item) v.getTag();
		switch ( v.getId() ) {
			case R.id.theme_item_img:    //当对图片重复点击的时候，需要先判断文字是否已经显示
				// A theme already in use keeps its bars closed.
				if ( item.theme_apply_icon.getVisibility() == View.VISIBLE ){
					break;
				}
				// Open bars close with the opening branch's animations reversed, their 0/1 and
				// -1/0 arguments swapped.
				if ( item.lay_apply.getVisibility() == View.VISIBLE ){  
					item.lay_apply.setVisibility(View.GONE);
					item.lay_uninstall.setVisibility(View.GONE);
					item.lay_apply.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, 0, 1, 150));
					item.lay_uninstall.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, 0, -1, 150));
					item.theme_item_front_img.setVisibility(View.GONE);
					item.theme_item_front_img.startAnimation(AnimUtil.getInstant(mContext).getThemeApaleAnim(1, 0, 200L));
				}else{
					// System themes never show the uninstall bar, so only the apply bar opens for
					// them.
					if ( !item.theme.systemTheme ){
						item.lay_uninstall.setVisibility(View.VISIBLE);   //内置主题不显示卸载LAY,默认为显示
					}
					item.lay_apply.setVisibility(View.VISIBLE);	
					item.lay_apply.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, 1, 0, 150));
					item.lay_uninstall.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, -1, 0, 150));
					item.theme_item_front_img.setVisibility(View.VISIBLE);
					item.theme_item_front_img.startAnimation(AnimUtil.getInstant(mContext).getThemeApaleAnim(0, 1, 200L));
				}
				break;
			default:
				// Any other tapped view is the apply text or the uninstall button; isApplay is
				// true only for the apply text.
				boolean isApplay = v.getId() == R.id.theme_item_apply ? true : false;
				if ( mClickListener != null ){
					mClickListener.onClick(item.theme, isApplay);
				}
				break;
		}
	}
	
	//内部类
	public class Item {
		/**
		 * Row view holder; theme is rebound in getView, so it matches the row's current position.
		 */
		LImageView img;
		TextView title;
		TextView apply;
		LinearLayout lay_apply;
		LinearLayout lay_uninstall;
		ImageView theme_item_front_img;
		ImageView theme_apply_icon;
		Button uninstall;
		YooTheme theme;		
	}
	
	/**
	 * @function :按钮应用监听接口。
	 */
	public interface OnThemeApdateButtonClickListener{
		/**
		 * isApply is false when the uninstall button was tapped.
		 */
		public void onClick(YooTheme theme ,boolean isApply);
	}

}

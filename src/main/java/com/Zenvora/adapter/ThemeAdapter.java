/*
 * Theme list adapter over IconRecord entries, each shown with an icon, a title, apply and
 * uninstall buttons and a sliding work panel. getView marks the theme that is currently applied,
 * shows a loading overlay, and leaves the work panel open only on selectedPosition. The buttons
 * carry the theme path as their tag and go to onClick, which passes apply to the
 * ThemeApplyListener and uninstalls any theme other than the applied one. Icon taps go to a new
 * ThemeClickListener per bind, which writes selectedPosition and selectedHolder back here.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.R;
import com.Zenvora.model.IconRecord;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.AppUtil;
import com.Zenvora.view.YooImageView;

import java.util.ArrayList;

/**
 * 主题列表
 * 
 */
public final class ThemeAdapter extends BaseAdapter implements OnClickListener {

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 主题集合
	 */
	private ArrayList items;

	/**
	 * 图片加载回调接口
	 */
	private com.Zenvora.callback.PageCallback imageLoader;

	private ThemeApplyListener applyListener;

	/**
	 * -1 means no work panel is open; ThemeClickListener writes it on expand and collapse.
	 */
	int selectedPosition = -1;
	/**
	 * Holder of the row whose panel is open, or null when none is.
	 */
	ThemeViewHolder selectedHolder;

	/**
	 * 构造函数
	 */
	public ThemeAdapter(Context context, ArrayList items,
			com.Zenvora.callback.PageCallback imageLoader) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
	}

	public void setApplyListener(ThemeApplyListener applyListener) {
		this.applyListener = applyListener;
	}

	/**
	 * 主题个数
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * 取得主题对象
	 * 
	 * @return 主题对象
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 取得主题ID
	 * 
	 * @return 主题ID
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 取得主题的样式
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		int workVisibility = View.INVISIBLE;
		ThemeViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.theme_item, null);
			holder = new ThemeViewHolder(this);
			holder.apply = (Button) convertView
					.findViewById(R.id.theme_item_apply);
			holder.uninstall = (Button) convertView
					.findViewById(R.id.theme_item_uninstall);
			holder.icon = (YooImageView) convertView
					.findViewById(R.id.theme_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.theme_item_title);
			holder.checkedIcon = (ImageView) convertView
					.findViewById(R.id.theme_item_icon);
			holder.work = (LinearLayout) convertView
					.findViewById(R.id.theme_item_work);
			holder.right = (RelativeLayout) convertView
					.findViewById(R.id.theme_item_right);
			holder.loading = (LinearLayout) convertView
					.findViewById(R.id.theme_png_loading);
			convertView.setTag(holder);
		}
		IconRecord info = (IconRecord) items.get(position);
		holder = (ThemeViewHolder) convertView.getTag();
		holder.info = info;
		holder.checkedIcon.setVisibility(View.GONE);
		// The check mark shows only for the theme whose path equals the applied theme package.
		if (AppHelper.getThemePkg(context).equals(info.path)) {
			holder.checkedIcon.setVisibility(View.VISIBLE);
		}
		if (info.loading) {
			holder.loading.setVisibility(View.VISIBLE);
		} else {
			holder.loading.setVisibility(View.INVISIBLE);
		}
		// Strips the "YOO主题-" prefix from the label before display.
		holder.title.setText(info.label.replace("YOO主题-", ""));
		// Stops any slide still running on a recycled view before its visibility is set.
		holder.work.clearAnimation();
		if (position == selectedPosition) {
			selectedHolder = holder;
			workVisibility = View.VISIBLE;
		}
		holder.right.setVisibility(View.VISIBLE);
		holder.apply.setBackgroundResource(R.drawable.apply_bg);
		holder.work.setVisibility(workVisibility);
		// A record marked valid hides the right section.
		if (holder.info.valid) {
			holder.right.setVisibility(View.GONE);
		}
		holder.uninstall.setTag(info.path);
		holder.apply.setTag(info.path);
		holder.apply.setOnClickListener(this);
		holder.uninstall.setOnClickListener(this);
		holder.icon.setImageBitmap(info.bitmap);
		holder.icon.setCallback(imageLoader);
		// A new listener per bind captures this row view, its position and the loading flag as
		// they are now.
		holder.icon.setOnClickListener(new ThemeClickListener(this,
				convertView, position, info.loading));
		return convertView;
	}

	/**
	 * 应用主题点击
	 */
	public void onClick(View v) {
		String tag = v.getTag().toString();
		switch (v.getId()) {
		case R.id.theme_item_apply:
			if (applyListener != null) {
				applyListener.onApply(tag);
			}
			break;
		case R.id.theme_item_uninstall:
			// The theme currently applied cannot be uninstalled; a toast is shown instead.
			if (!AppHelper.getThemePkg(context).equals(tag)) {
				AppUtil.uninstallPackage(context, v.getTag().toString());
			} else {
				Toast.makeText(context, R.string.yoo_uninstall_theme_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}

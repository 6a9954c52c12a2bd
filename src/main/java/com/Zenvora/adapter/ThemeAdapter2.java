/*
 * Shows theme entries as rows with a preview image, a title, a current-theme marker, and apply and
 * uninstall buttons that slide in and out. A tap on a preview goes through ThemeItemClickListener,
 * which calls showButtons or hideButtons and records the expanded row in selectedPosition and
 * selectedHolder. getView reads selectedPosition, so a recycled row gets the right button
 * visibility without animating. The adapter also handles clicks on both buttons: apply passes the
 * row's package name to the OnThemeApplyListener, and uninstall passes it to AppLists.uninstall.
 * Built-in themes keep the uninstall button hidden in every path here.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.listener.LauncherListener;
import com.Zenvora.listener.VisibilityAnimationListener;
import com.Zenvora.model.ThemeInfo;
import com.Zenvora.util.AnimationFactory;
import com.Zenvora.util.AppLists;
import com.Zenvora.util.AppUtils;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.view.YooImageView;

import java.util.ArrayList;

public final class ThemeAdapter2 extends BaseAdapter implements
		OnClickListener {
	Context context;

	// 保存数据
	private ArrayList items;
	/**
	 * Raw list whose elements getView casts to ThemeInfo, so any other element type throws.
	 */
	private LauncherListener imageLoader;

	/**
	 * -1 means no row is expanded; ThemeItemClickListener sets it and hideButtons resets it.
	 */
	int selectedPosition = -1;
	ThemeViewHolder selectedHolder;
	private OnThemeApplyListener applyListener;

	public ThemeAdapter2(Context context, ArrayList items,
			LauncherListener imageLoader) {
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
	}

	// 收起按钮
	static void hideButtons(ThemeAdapter2 adapter, ThemeViewHolder holder,
			int height) {
		// The two buttons animate with opposite signs of height, and each listener is given
		// View.GONE for its button; only non-built-in rows have an uninstall button to animate.
		Animation animation = AnimationFactory.createAnimation(0.0f, 0.0f,
				-height, 300);
		animation.setAnimationListener(new VisibilityAnimationListener(
				holder.applyButton, View.GONE, false, adapter.context));
		holder.applyButton.startAnimation(animation);
		if (!holder.data.builtIn) {
			Animation uninstall = AnimationFactory.createAnimation(0.0f,
					0.0f, height, 300);
			uninstall.setAnimationListener(new VisibilityAnimationListener(
					holder.uninstallButton, View.GONE, false,
					adapter.context));
			holder.uninstallButton.startAnimation(uninstall);
		}
		// Clearing the selection means the next bind shows this row collapsed.
		adapter.selectedPosition = -1;
		adapter.selectedHolder = null;
	}

	// 展开按钮
	static void showButtons(ThemeViewHolder holder, int height) {
		// Mirrors hideButtons, starting at ±height and ending at 0, with visibility set at once so
		// the slide is visible. It leaves the selection fields to the caller.
		Animation animation = AnimationFactory.createAnimation(0.0f, -height,
				0.0f, 300);
		if (!holder.data.builtIn) {
			Animation uninstall = AnimationFactory.createAnimation(0.0f,
					height, 0.0f, 300);
			holder.uninstallButton.startAnimation(uninstall);
			holder.uninstallButton.setVisibility(View.VISIBLE);
		}
		holder.applyButton.startAnimation(animation);
		holder.applyButton.setVisibility(View.VISIBLE);
	}

	public final void setOnApplyListener(OnThemeApplyListener listener) {
		this.applyListener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.theme_item, null);
			holder = new ThemeViewHolder(this);
			holder.applyButton = (Button) convertView
					.findViewById(R.id.theme_item_apply);
			holder.uninstallButton = (Button) convertView
					.findViewById(R.id.theme_item_uninstall);
			holder.image = (YooImageView) convertView
					.findViewById(R.id.theme_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.theme_item_title);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.theme_item_icon);

			convertView.setTag(holder);
		}

		// The holder comes from the tag in both cases, whether the view is new or recycled.
		ThemeInfo info = (ThemeInfo) getItem(position);
		holder = (ThemeViewHolder) convertView.getTag();
		holder.data = info;

		// 当前主题
		holder.icon.setVisibility(View.GONE);
		// The marker is first reset to GONE because a recycled row may have shown it for another
		// theme.
		if (AppUtils.getUserPackageName(context).equals(info.packageName)) {
			holder.icon.setVisibility(View.VISIBLE);
		}

		holder.title.setText(info.title);

		// Stops any slide left over from the row's previous position before visibility is forced
		// below.
		holder.applyButton.clearAnimation();
		holder.uninstallButton.clearAnimation();
		
		// Example: if row 3 was expanded, scrolled away and rebound, getView(3) shows its buttons
		// again and points selectedHolder at the new holder. Collapsed rows use INVISIBLE for
		// apply, which keeps its space, but GONE for a built-in uninstall button.
		if (position == selectedPosition) {
			selectedHolder = holder;
			holder.applyButton.setVisibility(View.VISIBLE);
			if (holder.data.builtIn) {
				holder.uninstallButton.setVisibility(View.GONE);
			} else {
				holder.uninstallButton.setVisibility(View.VISIBLE);
			}
		} else {
			holder.applyButton.setVisibility(View.INVISIBLE);
			if (holder.data.builtIn) {
				holder.uninstallButton.setVisibility(View.GONE);
			} else {
				holder.uninstallButton.setVisibility(View.INVISIBLE);
			}
		}

		// Every row's buttons share one listener, so the package name travels as the tag.
		holder.uninstallButton.setTag(info.packageName);
		holder.applyButton.setTag(info.packageName);
		holder.applyButton.setOnClickListener(this);
		holder.uninstallButton.setOnClickListener(this);

		holder.title.setTextColor(ScreenMetrics.themeTextColor);

		holder.image.setImageBitmap(info.preview);

		holder.image.setLauncherListener(imageLoader);

		// A new listener on each bind captures the current view and position, so a recycled view's
		// tap refers to its latest row.
		holder.image.setOnClickListener(new ThemeItemClickListener(this, convertView, position));

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; the tag holds the package name set in getView.
		switch (v.getId()) {
		case R.id.theme_item_apply:
			if (applyListener != null) {
				applyListener.onApply(v.getTag().toString());
			}
			break;
		case R.id.theme_item_uninstall:
			AppLists.uninstall(context, v.getTag().toString());
			break;
		}
	}

}

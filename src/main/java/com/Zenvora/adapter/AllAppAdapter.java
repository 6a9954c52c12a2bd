/*
 * Binds AppInfo entries (app shortcuts and folders) into allapp_item views for a paged grid, and
 * handles taps on them. getView fills a view holder, records the view in views by position, and
 * stores the AppInfo under the allapp_app tag, where onClick and onLongClick read it back.
 * AllApp.enabled works as an edit mode: it shows delete badges and turns taps into uninstall or
 * folder-delete actions instead of launching. onResume, onPause and onDestroy walk the cached
 * views to reapply colors, icons and badge state. The package-private fields at the end are the
 * state that DownloadHandler reads to update a progress notification.
 */
package com.Zenvora.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.callback.ItemActionListener;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.AppUtil;
import com.Zenvora.util.ConfigPrefs;
import com.Zenvora.util.DensityUtils;
import com.Zenvora.util.FolderPopupManager;
import com.Zenvora.util.IconUtil;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.view.AllApp;
import com.Zenvora.view.YooGridView;
import com.Zenvora.view.YooImageView;

import java.util.ArrayList;

/**
 * 所有应用界面的Adapter
 * 
 */
public final class AllAppAdapter extends PageSource implements OnClickListener,
		OnLongClickListener {

	/**
	 * Public and shared with the caller; getView resizes views whenever this list's size no longer
	 * matches it.
	 */
	public ArrayList items;

	/**
	 * Last view bound at each position, used by the lifecycle hooks to restyle rows without
	 * rebinding; rebuilt empty whenever the item count changes.
	 */
	private View[] views;

	private com.Zenvora.callback.PageCallback imageLoader;

	private com.Zenvora.callback.ItemActionListener longClickListener;

	private com.Zenvora.util.ItemActionListener menuHelper;

	Context context;
	/**
	 * Title size in sp; -1 keeps the layout's own size, and setLargeText sets it to 10.
	 */
	private int textSize = -1;

	/**
	 * Placeholder shown by updateIcon while an item has no icon yet, built once from
	 * R.drawable.app_loading.
	 */
	private Bitmap loadingBitmap;

	private int pendingPosition = -1;

	public AllAppAdapter() {
		super();

	}

	public AllAppAdapter(Context ctx, ArrayList items,
			PageCallback loader, com.Zenvora.util.ItemActionListener menuHelper) {
		super();
		this.context = ctx;
		this.items = items;
		// Sized to match items so getView can index it directly by position.
		views = new View[items.size()];
		this.menuHelper = menuHelper;
		this.imageLoader = loader;
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.app_loading);
		loadingBitmap = IconUtil.drawableToBitmap(drawable, ctx);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView) {
		AppViewHolder2 holder = null;
		if (convertView == null) {
			holder = new AppViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allapp_item, null);
			holder.icon = (YooImageView) convertView
					.findViewById(R.id.allapp_img_appItem);
			holder.title = (TextView) convertView
					.findViewById(R.id.allapp_tv_appItem);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.allapp_item_del);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.allapp_item_lay);
			holder.count = (TextView) convertView
					.findViewById(R.id.allapp_item_count);
			convertView.setTag(holder);
		}
		// If items grew or shrank since the last sizing, views[position] could run past the end;
		// the new array drops every cached row until it is bound again.
		if (items.size() != views.length) {
			views = new View[items.size()];
		}
		convertView.setVisibility(View.VISIBLE);
		// Read back from the tag so fresh and recycled views go through the same path.
		holder = (AppViewHolder2) convertView.getTag();
		AppInfo info = (AppInfo) items.get(position);
		holder.info = info;
		holder.icon.setCallback(imageLoader);

		updateIcon(holder);
		String name = info.title;
		convertView.setOnClickListener(this);
		convertView.setOnLongClickListener(this);
		// This keyed tag keeps the AppInfo apart from the holder in the default tag; the click
		// handlers read it from here.
		convertView.setTag(R.string.allapp_app, info);
		holder.title.setText(name);
		if (textSize != -1) {
			holder.title.setTextSize(textSize);
		}
		holder.title.setGravity(Gravity.CENTER);
		holder.title.setTextColor(ScreenMetrics.allAppsIconTextColor);
		// Integer.MAX_VALUE means no shadow color is set; the radius then becomes 0, which draws
		// no shadow.
		if (ScreenMetrics.allAppsIconTextShadowColor != Integer.MAX_VALUE) {
			holder.title.setShadowLayer(DensityUtils.getShadowRadius(context),
					0, 0, ScreenMetrics.allAppsIconTextShadowColor);
		} else if (ScreenMetrics.allAppsIconTextShadowColor == Integer.MAX_VALUE) {
			holder.title.setShadowLayer(0, 0, 0, ScreenMetrics.desktopBarTextColor);
		}
		refreshDeleteButton(holder);
		// Overwrites any older view at this position; a recycled view can also still sit at the
		// index it was bound to before.
		this.views[position] = convertView;
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * The badge shows only when the item is marked (checked for a shortcut, expanded for a folder)
	 * and edit mode is on; INVISIBLE rather than GONE keeps the row's layout the same size.
	 */
	private static void refreshDeleteButton(AppViewHolder2 holder) {
		boolean checked = false;
		if (holder.info instanceof AppShortcut) {
			checked = ((AppShortcut) holder.info).checked;
		} else if (holder.info instanceof FolderItem) {
			checked = ((FolderItem) holder.info).expanded;
		}
		if (checked && AllApp.enabled) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setLongClickListener(ItemActionListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	@Override
	public void onResume() {
		// Repeats getView's color and shadow rules for every cached view, so ScreenMetrics changes
		// reach rows without rebinding; null slots are positions not yet bound.
		for (int i = 0; i < views.length; i++) {
			View v = views[i];
			if (v == null) continue;
			AppViewHolder2 holder = (AppViewHolder2) v.getTag();
			holder.title.setTextColor(ScreenMetrics.allAppsIconTextColor);
			if (ScreenMetrics.allAppsIconTextShadowColor != Integer.MAX_VALUE) {
				holder.title.setShadowLayer(
						DensityUtils.getShadowRadius(context), 0, 0,
						ScreenMetrics.allAppsIconTextShadowColor);
			} else if (ScreenMetrics.allAppsIconTextShadowColor == Integer.MAX_VALUE) {
				holder.title.setShadowLayer(0, 0, 0,
						ScreenMetrics.desktopBarTextColor);
			}
			updateIcon(holder);
		}
	}

	/**
	 * Uses the plain icon when AppHelper.getMark returns 0 and the badged icon for any other
	 * value; while the item has no icon it shows loadingBitmap.
	 */
	private void updateIcon(AppViewHolder2 holder) {
		if (holder.info.icon == null) {
			holder.icon.setImageBitmap(loadingBitmap);
			return;
		}
		boolean mark = AppHelper.getMark(context) == 0;
		Bitmap bitmap = mark ? holder.info.icon : holder.info.badgeIcon;
		holder.icon.setImageBitmap(bitmap);
	}

	@Override
	public void onPause() {
		// Refreshes only the icons, for example after the mark setting has changed.
		for (int i = 0; i < views.length; i++) {
			View v = views[i];
			if (v == null) continue;
			AppViewHolder2 holder = (AppViewHolder2) v.getTag();
			updateIcon(holder);
		}
	}

	@Override
	public void onDestroy() {
		// Re-evaluates every cached delete badge against the current AllApp.enabled and item
		// marks.
		for (int i = 0; i < views.length; i++) {
			View v = views[i];
			if (v == null) continue;
			AppViewHolder2 holder = (AppViewHolder2) v.getTag();
			refreshDeleteButton(holder);
		}
	}

	/**
	 * Replacing the list discards the cached views, so the lifecycle hooks skip rows until getView
	 * binds them again.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		this.views = new View[this.items.size()];
	}

	/**
	 * 点击应用：编辑模式下卸载，否则启动
	 */
	public void onClick(View v) {
		AppInfo info = (AppInfo) v.getTag(R.string.allapp_app);
		if (info instanceof AppShortcut) {
			// In edit mode a checked shortcut is uninstalled by its package name instead of being
			// launched.
			if (AllApp.enabled && ((AppShortcut) info).checked) {
				AppUtil.uninstallPackage(context, info.packageName);
			} else {
				try {
					// A shortcut whose iconPath equals the default_broswer_icon string opens the
					// configured browser page instead of its own launch intent.
					if (context.getResources()
							.getString(R.string.default_broswer_icon)
							.equals(info.iconPath)) {
						// Its result is discarded; the instance is fetched before the static
						// getBrowserUrl call.
						ConfigPrefs.getInstance(context);
						ScreenMetrics.browserUrl = ConfigPrefs.getBrowserUrl();
						Intent intent;
						if ("about:blank".equals(ScreenMetrics.browserUrl))
							intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(ScreenMetrics.browserUrl));
						else
							intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://"
											+ ScreenMetrics.browserUrl));
						context.startActivity(intent);
						return;
					}
					context.startActivity(info.createLaunchIntent());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.open_app_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (info instanceof FolderItem) {
			// In edit mode a folder tap shows the delete popup anchored at the tapped view;
			// otherwise the folder opens.
			if (AllApp.enabled) {
				FolderPopupManager.getInstance(context).showDeletePopup(v,
						info);
			} else {
				FolderPopupManager.getInstance(context).showAppFolder(
						(FolderItem) info);
			}
		}
	}

	/**
	 * 长按弹出 menu
	 */
	public boolean onLongClick(View v) {
		// A long press reaches the listener only outside edit mode; returning false reports it as
		// not consumed.
		if (longClickListener != null && !AllApp.enabled) {
			AppInfo info = (AppInfo) v.getTag(R.string.allapp_app);
			longClickListener.onItemAction(v, info, menuHelper);
		}
		return false;
	}

	/**
	 * Affects only views bound after the call; cached rows keep their size until they are rebound.
	 */
	public void setLargeText() {
		textSize = 10;
	}

	/**
	 * Bound to this adapter; its messages act on notificationManager, notification, pendingNames
	 * and gridView below.
	 */
	Handler handler = new DownloadHandler(this);

	NotificationManager notificationManager;

	Notification notification;

	/**
	 * Comma-joined names shown in the progress notification text; DownloadHandler removes each
	 * file once it is installed.
	 */
	String pendingNames = "";

	YooGridView gridView;
}

/*
 * Feeds a grid of AppInfo entries. getView inflates or reuses an item view, binds its icon, title
 * and badge through AppGridHolder, and caches each bound view by position so refreshStyle,
 * refreshIcons and refreshBadges can rebind it later. A tap does one of four things: a non-empty
 * label queues a download; sourceType 5 opens a folder popup and starts ThumbLoader; sourceType 2
 * or 4 uninstalls, confirms deletion or opens a folder, depending on AllApp.yooEnabled; anything
 * else launches the app's intent. Downloads share downloadQueue, downloadIndex, notifyText and
 * handler with DownloadTask, which runs on its own thread, and ThumbLoader reports through the
 * same handler.
 */
package com.Zenvora.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.listener.AppLongClickListener;
import com.Zenvora.listener.LauncherListener;
import com.Zenvora.model.AppInfo;
import com.Zenvora.util.AppCallbacks;
import com.Zenvora.util.AppLists;
import com.Zenvora.util.AppUtils;
import com.Zenvora.util.FolderPopupManager;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.view.AllApp;
import com.Zenvora.view.GridAdapter;
import com.Zenvora.view.YooGridView;
import com.Zenvora.view.YooImageView;

import java.util.ArrayList;

/**
 * 网格程序列表适配器
 */
public final class AppGridAdapter implements View.OnClickListener, View.OnLongClickListener, GridAdapter {
	Context context;
	public ArrayList<AppInfo> items;
	/**
	 * Bound item views indexed by position, sized to the item list; a slot stays null until
	 * getView binds that position.
	 */
	private View[] views;
	private LauncherListener loader;
	private AppLongClickListener listener;
	private AppCallbacks helper;
	/**
	 * -1 keeps the layout's text size; enlargeText sets a fixed size that getView applies on each
	 * bind.
	 */
	private int textSize = -1;
	/**
	 * Position in downloadQueue of the item DownloadTask is currently fetching; -1 before the
	 * first pass starts.
	 */
	int downloadIndex = -1;
	/**
	 * Shared with DownloadTask and ThumbLoader, which post messages to it from their worker
	 * threads.
	 */
	Handler handler = new DownloadHandler(this);
	/** 通知栏管理器 */
	NotificationManager notificationManager;
	/** 通知对象 */
	Notification notification;
	/** 下载队列 */
	ArrayList<AppInfo> downloadQueue;
	/**
	 * Progress label that DownloadTask builds from the title, the downloading text and "(i/n)";
	 * onClick rewrites its total when the queue grows.
	 */
	String notifyText = "";
	YooGridView gridView;

	/**
	 * 构造函数
	 */
	public AppGridAdapter() {

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param items
	 *            程序列表
	 * @param loader
	 *            加载监听
	 * @param helper
	 *            业务操作帮助类
	 */
	public AppGridAdapter(Context context, ArrayList<AppInfo> items, LauncherListener loader, AppCallbacks helper) {
		this.context = context;
		this.items = items;
		// One slot per current item so getView can record each bound view.
		views = new View[this.items.size()];
		this.helper = helper;
		this.loader = loader;
	}

	/**
	 * 设置程序列表长按监听
	 * 
	 * @param listener
	 */
	public final void setListener(AppLongClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置程序列表
	 * 
	 * @param items
	 */
	public final void setItems(ArrayList<AppInfo> items) {
		this.items = items;
		// Replacing the list discards all cached views, so the refresh methods skip a position
		// until getView binds it again.
		views = new View[this.items.size()];
	}

	/**
	 * 设置固定文本尺寸
	 */
	public final void enlargeText() {
		// TextView.setTextSize(float) reads this value as scaled pixels when getView applies it.
		textSize = 10;
	}

	/**
	 * 绑定程序图标
	 * 
	 * @param holder
	 */
	private void bindIcon(AppGridHolder holder) {
		// Style mark 0 selects the plain icon bitmap; any other mark selects the display icon.
		boolean currentStyleSys = AppUtils.getMark(context) == 0;
		Bitmap bitIcon = currentStyleSys ? holder.info.getIconBitmap() : holder.info.getDisplayIcon();
		holder.icon.setImageBitmap(bitIcon);
	}

	/**
	 * 绑定数量徽章
	 * 
	 * @param holder
	 */
	private void bindBadge(AppGridHolder holder) {
		// For sourceType 5 the badge shows the folder-count drawable with sortKey as the count; a
		// sortKey of "-1", which onClick sets when the folder is opened, hides both.
		if (holder.info.sourceType == 5) {
			holder.badge.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.online_folder_count));
			holder.badge.setVisibility(View.VISIBLE);
			if (!holder.info.sortKey.equals("-1")) {
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText(holder.info.sortKey);
			} else {
				holder.count.setVisibility(View.INVISIBLE);
				holder.badge.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.count.setVisibility(View.INVISIBLE);
			// Other types never show a count; the badge appears only in yooEnabled mode for
			// sourceType 2 or 4, the same cases onClick handles as uninstall and delete.
			if (AllApp.yooEnabled && (holder.info.sourceType == 2 || holder.info.sourceType == 4)) {
				holder.badge.setVisibility(View.VISIBLE);
			} else {
				holder.badge.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final View getView(int position, View convertView) {
		if (convertView == null) {
			// A holder is built only for new views; recycled views already carry one in their
			// plain tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.allapp_item, null);
			AppGridHolder holder = new AppGridHolder(this);
			holder.icon = (YooImageView) convertView.findViewById(R.id.allapp_img_appItem);
			holder.name = (TextView) convertView.findViewById(R.id.allapp_tv_appItem);
			holder.badge = (ImageView) convertView.findViewById(R.id.allapp_item_del);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.allapp_item_lay);
			holder.count = (TextView) convertView.findViewById(R.id.allapp_item_count);
			convertView.setTag(holder);
		}

		// The item list may have been replaced or resized since the array was made; reallocating
		// keeps views[position] in range. For example, growing from 10 to 12 items gives a fresh
		// array of 12, and all older references are dropped.
		if (items.size() != views.length) {
			views = new View[items.size()];
		}
		convertView.setVisibility(View.VISIBLE);
		AppGridHolder holder = (AppGridHolder) convertView.getTag();
		AppInfo item = items.get(position);
		holder.info = item;
		holder.icon.setLauncherListener(loader);

		bindIcon(holder);
		String lbl = item.title;
		convertView.setOnClickListener(this);
		convertView.setOnLongClickListener(this);
		// The keyed tag lets onClick and onLongClick recover the item while the plain tag keeps
		// the holder.
		convertView.setTag(R.string.allapp_app, item);
		holder.name.setText(lbl);
		if (textSize != -1) {
			holder.name.setTextSize(textSize);
		}
		holder.name.setGravity(Gravity.CENTER);
		holder.name.setTextColor(ScreenMetrics.loadingTextColor);

		bindBadge(holder);

		// Recorded so the refresh methods can rebind this view without another getView call.
		views[position] = convertView;
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public final void refreshStyle() {
		// Reapplies the current text color and icon to every cached view and skips positions not
		// yet bound.
		for (int i = 0; i < views.length; i++) {
			if (views[i] == null) {
				continue;
			}
			AppGridHolder holder = (AppGridHolder) views[i].getTag();
			holder.name.setTextColor(ScreenMetrics.loadingTextColor);
			bindIcon(holder);
		}
	}

	@Override
	public final void refreshIcons() {
		for (int i = 0; i < views.length; i++) {
			if (views[i] == null) {
				continue;
			}
			AppGridHolder holder = (AppGridHolder) views[i].getTag();
			bindIcon(holder);
		}
	}

	@Override
	public final void refreshBadges() {
		for (int i = 0; i < views.length; i++) {
			if (views[i] == null) {
				continue;
			}
			AppGridHolder holder = (AppGridHolder) views[i].getTag();
			bindBadge(holder);
		}
	}

	@Override
	public final void onClick(View v) {
		AppInfo item = (AppInfo) v.getTag(R.string.allapp_app);
		// A non-empty label marks a downloadable entry; DownloadTask posts to it as its request
		// URL.
		if (!item.label.equals("")) {
			if (!AppUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.no_intent, Toast.LENGTH_SHORT).show();
			} else if (!AppUtils.isExternalStorageMounted()) {
				Toast.makeText(context, R.string.sd_card_no_exist, Toast.LENGTH_SHORT).show();
			} else {
				// The queue is created on the first download click and kept for later clicks.
				if (downloadQueue == null) {
					downloadQueue = new ArrayList<AppInfo>();
				}
				if (downloadQueue.contains(item)) {
					Toast.makeText(context, R.string.task_exist, Toast.LENGTH_SHORT).show();
				} else {
					downloadQueue.add(item);
					// While a download is running, the total after the last slash is replaced with
					// the new queue size. For example, "...(1/1)" becomes "...(1/2)" when a second
					// item is queued.
					if (!notifyText.equals("")) {
						notifyText = notifyText.substring(0, notifyText.lastIndexOf("/") + 1);
						notifyText += downloadQueue.size() + ")";
					}
					notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					notification = AppUtils.buildDownloadNotification(context, item.title);
					// item.type serves as the notification id, so items sharing a type replace
					// each other's notification.
					notificationManager.notify(item.type, notification);
					// A task is started only when this add made the queue size 1; a running task
					// picks up later items because its loop re-reads the queue size on each pass.
					if (downloadQueue.size() <= 1) {
						new Thread(new DownloadTask(this)).start();
					}
				}
			}
		} else if (item.sourceType == 5) {
			FolderPopupManager manager = FolderPopupManager.getInstance(context);
			gridView = manager.showAppFolderContent(item);
			// Resets the count so the next bindBadge hides this folder's badge and count.
			item.sortKey = "-1";
			((Launcher) context).handler.sendEmptyMessage(-10);
			if (AppUtils.isNetworkAvailable(context)) {
				// The folder's shortcut icons are fetched off the UI thread, and only when a
				// network is available.
				new Thread(new ThumbLoader(this, item)).start();
			}
		} else {
			// In yooEnabled mode, sourceType 2 uninstalls and sourceType 4 asks for delete
			// confirmation; outside it, sourceType 4 opens as a folder. Each of these returns
			// before the launch below.
			if (AllApp.yooEnabled && item.sourceType == 2) {
				AppLists.uninstallApp(context, item.packageName);
				return;
			} else if (AllApp.yooEnabled && item.sourceType == 4) {
				FolderPopupManager manager = FolderPopupManager.getInstance(context);
				manager.showDeleteConfirm(v, item);
				return;
			} else if (!AllApp.yooEnabled && item.sourceType == 4) {
				FolderPopupManager manager = FolderPopupManager.getInstance(context);
				manager.showAppFolderContent(item);
				return;
			}
			// Launch failures are caught so a missing activity shows a toast instead of
			// propagating out of the click handler.
			try {
				context.startActivity(item.toIntent());
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.open_app_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		// Returns false when no listener is set or yooEnabled is on, so the long press is not
		// consumed.
		if (listener != null && !AllApp.yooEnabled) {
			AppInfo item = (AppInfo) v.getTag(R.string.allapp_app);
			listener.onAppLongClick(v, item, helper);
			return true;
		}
		return false;
	}

}

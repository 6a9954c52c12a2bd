/*
 * Pages a short list of tool slots into allapp_item views, where a slot's position decides what a
 * tap does: dialer, browser, messaging, drawer, folder lock, or launching the slot's app. getView
 * tags each view with its position and AppInfo, and a null entry yields an empty view with no
 * listeners. onClick switches on the position tag, and onLongClick passes only slots past index 4
 * to the ItemActionListener together with the menu helper.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.callback.ItemActionListener;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.ConfigPrefs;
import com.Zenvora.util.DensityUtils;
import com.Zenvora.util.FolderPopupManager;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.view.YooImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有应用界面的Adapter
 * 
 */
public final class ToolAdapter extends PageSource implements OnClickListener,
		OnLongClickListener {

	private Context context;
	/**
	 * May hold null entries, which are drawn as empty slots.
	 */
	private List items;
	private com.Zenvora.callback.PageCallback imageLoader;
	private com.Zenvora.callback.ItemActionListener listener;
	private com.Zenvora.util.ItemActionListener menuHelper;

	public ToolAdapter(Context context, List items,
			com.Zenvora.util.ItemActionListener menuHelper, PageCallback loader) {
		super();
		this.context = context;
		this.items = items;
		this.menuHelper = menuHelper;
		this.imageLoader = loader;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView) {
		ToolViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allapp_item, null);
			holder = new ToolViewHolder(this);
			holder.icon = (YooImageView) convertView
					.findViewById(R.id.allapp_img_appItem);
			holder.title = (TextView) convertView
					.findViewById(R.id.allapp_tv_appItem);
			convertView.setTag(holder);
		}
		holder = (ToolViewHolder) convertView.getTag();
		AppInfo info = (AppInfo) items.get(position);
		// Cleared first so a recycled view does not keep the previous slot's icon or title.
		holder.icon.setImageBitmap(null);
		holder.title.setText("");
		if (info != null) {
			convertView.setVisibility(View.VISIBLE);
			holder.title.setText(info.title);
			// This position tag drives both onClick and onLongClick.
			convertView.setTag(R.string.allapp_theme, position);
			holder.title.setTextColor(ScreenMetrics.desktopBarTextColor);
			// Integer.MAX_VALUE means no shadow color; the radius then drops to 0 and no shadow is
			// drawn.
			if (ScreenMetrics.desktopBottomTextShadowColor != Integer.MAX_VALUE) {
				holder.title.setShadowLayer(
						DensityUtils.getShadowRadius(context), 0, 0,
						ScreenMetrics.desktopBottomTextShadowColor);
			} else if (ScreenMetrics.desktopBottomTextShadowColor == Integer.MAX_VALUE) {
				holder.title.setShadowLayer(0, 0, 0,
						ScreenMetrics.desktopBarTextColor);
			}
			holder.title.setGravity(Gravity.CENTER);
			convertView.setTag(R.string.allapp_app, info);
			// getMark returning 0 selects the plain icon; any other value selects the badged one.
			boolean mark = AppHelper.getMark(context) == 0;
			Bitmap bitmap = mark ? info.icon : info.badgeIcon;
			holder.icon.setImageBitmap(bitmap);
			holder.icon.setCallback(imageLoader);
			convertView.setOnClickListener(this);
			convertView.setOnLongClickListener(this);
		} else {
			// Empty slots get no listeners and null tags, so the click handlers only ever see
			// views with a position tag.
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
			convertView.setTag(R.string.allapp_theme, null);
			convertView.setTag(R.string.allapp_app, null);
		}
		return convertView;
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		Integer theme = (Integer) v.getTag(R.string.allapp_theme);
		switch (theme.intValue()) {
		case 0:
			// Opens the dialer with an empty number.
			Uri uri = Uri.parse("tel:");
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(it);
			break;
		case 1:
			try {
				ConfigPrefs.getInstance(context);
				ScreenMetrics.browserUrl = ConfigPrefs.getBrowserUrl();
				Intent intent;
				if ("about:blank".equals(ScreenMetrics.browserUrl))
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(ScreenMetrics.browserUrl));
				else
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://" + ScreenMetrics.browserUrl));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.open_app_browser_error,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			// Asks for the messaging list by its MIME type rather than by a specific app.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setType("vnd.android.cursor.dir/mms");
			context.startActivity(intent);
			break;
		// Requires the context to be the Launcher activity; the cast throws otherwise.
		case 3:
			((Launcher) context).showDrawer(0);
			break;
		case 4:
			FolderPopupManager.getInstance(context).showFolderLock(v);
			break;
		// Slots 5 to 7 launch their own AppInfo; a failure to start it shows the error toast.
		case 5:
		case 6:
		case 7:
			AppInfo info = (AppInfo) v.getTag(R.string.allapp_app);
			if (info != null) {
				try {
					context.startActivity(info.createLaunchIntent());
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.open_app_error,
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 长按弹出 menu
	 */
	@Override
	public boolean onLongClick(View v) {
		Integer theme = (Integer) v.getTag(R.string.allapp_theme);
		// Slots 0 to 4 are fixed tools, so only later slots open the menu; returning false leaves
		// the press unconsumed.
		if (theme.intValue() > 4) {
			AppInfo info = (AppInfo) v.getTag(R.string.allapp_app);
			if (listener != null) {
				listener.onItemAction(v, info, menuHelper);
			}
		}
		return false;
	}

}

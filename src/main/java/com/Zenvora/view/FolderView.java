package com.Zenvora.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.util.AppHelper;

/**
 * The dock's quick toggles (view/FolderAdapter): wifi, themes, mobile data, bluetooth, apps,
 * wallpapers, auto-rotate and brightness. A tap switches the setting and shows its new state.
 */
public class FolderView extends GridView {

	public FolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(4);
		setAdapter(new FolderAdapter(this, context, context.getResources().getStringArray(R.array.lock_toggles)));
	}

	/** Binds the toggles again, so that they show the settings' current states. */
	public final void refresh() {
		((FolderAdapter) getAdapter()).notifyDataSetChanged();
	}

	final void onToggle(int position, ImageView icon) {
		Context context = getContext();
		switch (position) {
		case 0:
			AppHelper.setWifiEnabled2(context, AppHelper.getWifiState2(context) != 3);
			break;
		case 1:
			((Launcher) context).showDrawer(2);
			break;
		case 2:
			AppHelper.setMobileDataEnabled(Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 0, context);
			break;
		case 3:
			AppHelper.setBluetoothEnabled(AppHelper.getBluetoothState() == 10);
			break;
		case 4:
			((Launcher) context).showDrawer(0);
			break;
		case 5:
			context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
					context.getString(R.string.waper_choose)));
			break;
		case 6:
			AppHelper.setAutoRotate(context, !AppHelper.isAutoRotate(context));
			break;
		case 7:
			context.sendBroadcast(new Intent("com.Zenvora.launcher.show.light"));
			break;
		}
		refresh();
	}
}

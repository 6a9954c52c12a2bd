/*
 * Shows the same quick-toggle panel as a view inside the launcher, inflating the yoo_lock_wedgit
 * layout and handling taps directly in onClick rather than through broadcasts. initViews sets the
 * starting icons from the current brightness, Wi-Fi and connectivity state and applies the theme
 * background when one exists. The inner WifiReceiver redraws the Wi-Fi and data icons when it is
 * given Wi-Fi state or connectivity broadcasts. The theme button requires the hosting context to
 * be a Launcher.
 */
package com.Zenvora.wedgitview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.IconUtil;

public class YooLockView extends LinearLayout implements View.OnClickListener {
	
	ImageButton wifiButton;
	private ImageButton lightButton;
	private ImageButton gprsButton;
    private ImageButton themeButton;
    private ImageButton moreButton;
    private ImageView backgroundView;
	
	public YooLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public YooLockView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, then added at full width and wrapped height so the panel
		// fills the row and stays centred.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.yoo_lock_wedgit, null);
		setGravity(Gravity.CENTER);
		addView(view, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		wifiButton = (ImageButton) view.findViewById(R.id.wedgit_wifi);
		lightButton = (ImageButton) view.findViewById(R.id.wedgit_light);
		gprsButton = (ImageButton) view.findViewById(R.id.wedgit_gprs);
		themeButton = (ImageButton) view.findViewById(R.id.wedgit_theme);
		moreButton = (ImageButton) view.findViewById(R.id.wedgit_more);
		
		backgroundView = (ImageView) view.findViewById(R.id.wedgit_bg);
		// The layout's default background is replaced only when the theme supplies a bitmap.
		Bitmap bg = IconUtil.loadBitmapFromPackage(getContext(), "wedgit", AppHelper.getThemePkg(getContext()));
        if(bg != null) {
            backgroundView.setImageBitmap(bg);
        }
		
		wifiButton.setOnClickListener(this);
		lightButton.setOnClickListener(this);
		gprsButton.setOnClickListener(this);
		themeButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		// An unrecognised brightness level falls back to the auto icon here, whereas onClick
		// throws for the same case.
		switch (AppHelper.getBrightnessLevel(getContext())) {
		case 0:
			lightButton.setImageResource(R.drawable.handler_fixed_light);
			break;
		case 1:
			lightButton.setImageResource(R.drawable.handler_fixed_light_m);
			break;
		case 2:
			lightButton.setImageResource(R.drawable.handler_fixed_light_full);
			break;
		case 3:
			lightButton.setImageResource(R.drawable.handler_fixed_light_auto);
			break;
		default:
			lightButton.setImageResource(R.drawable.handler_fixed_light_auto);
			break;
		}
		// The initial Wi-Fi icon distinguishes only state 3 from everything else; the receiver
		// below also maps state 2 to the open icon.
		int wifiRsc = R.drawable.handler_fixed_wifi_disable;
		if (AppHelper.getWifiState2(getContext()) == 3) {
			wifiRsc = R.drawable.handler_fixed_wifi_disable_pre;
		}
		wifiButton.setImageResource(wifiRsc);
		refreshGprsIcon();
	}
	
	public final ImageView getBackgroundView() {
	    return backgroundView;
	}
	
	/**
	 * Public so outside code can redraw the data icon; the inner receiver also calls it.
	 */
	public final void refreshGprsIcon(){
		int bgrl;
		if (AppHelper.isNetworkConnected(getContext())) {
		    bgrl = R.drawable.gprs_bg_pre;
		}else {
		    bgrl = R.drawable.gprs_bg;
		}
		gprsButton.setImageResource(bgrl);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wedgit_wifi:
			// Requests Wi-Fi on unless the state is 3, and sets the icon from the requested value
			// instead of re-reading the state.
			boolean isEnable = AppHelper.getWifiState2(getContext()) != 3;
			AppHelper.setWifiEnabled2(getContext(),isEnable);
			if (isEnable) {
				wifiButton.setImageResource(R.drawable.handler_fixed_wifi_open);
			} else {
				wifiButton.setImageResource(R.drawable.handler_fixed_wifi_disable);
			}
			break;
		case R.id.wedgit_gprs:
			AppHelper.setMobileDataEnabled(!AppHelper.isNetworkConnected(getContext()), getContext());
			break;
		case R.id.wedgit_light:
		    int resid = 0;
			// Cycles the level 0 to 1 to 2 to 3 and back to 0, showing the new level's icon; for
			// example, a current level of 2 stores 3 and shows the auto icon.
			switch (AppHelper.getBrightnessLevel(getContext())) {
			case 0:
				resid = R.drawable.handler_fixed_light_m;
				AppHelper.setBrightnessLevel(getContext(), 1);
				break;
			case 1:
				resid = R.drawable.handler_fixed_light_full;
				AppHelper.setBrightnessLevel(getContext(), 2);
				break;
			case 2:
				resid = R.drawable.handler_fixed_light_auto;
				AppHelper.setBrightnessLevel(getContext(), 3);
				break;
			case 3:
				resid = R.drawable.handler_fixed_light;
				AppHelper.setBrightnessLevel(getContext(), 0);
				break;
			default:
				throw new IllegalStateException("CurrentLightState error,HanderViewAdapter");
			}
			lightButton.setImageResource(resid);
			break;
        case R.id.wedgit_theme:
            // The cast fails with ClassCastException if this view is hosted by a context other
            // than Launcher.
            Launcher launcher = (Launcher) getContext();
            launcher.showDrawer(2);
            break;
        case R.id.wedgit_more:
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            break;
		}
	}

	
	/**
	 * A non-static inner class, so it can reach the enclosing view's wifiButton and
	 * refreshGprsIcon.
	 */
	public class WifiReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent){
			String action=intent.getAction();
			if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
				// Same three-way mapping as the widget: 3 gives disable_pre, 2 gives open, and
				// anything else gives disable.
				int wifiRsc = R.drawable.handler_fixed_wifi_disable;
				int state = AppHelper.getWifiState2(context);
				if (state == 3) {
					wifiRsc = R.drawable.handler_fixed_wifi_disable_pre;
				} else if (state == 2) {
					wifiRsc = R.drawable.handler_fixed_wifi_open;
				}
				wifiButton.setImageResource(wifiRsc);
			}else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
				refreshGprsIcon();
			}
			
		}
		
	}
	
}

/*
 * A launcher panel of quick-setting toggles: Wi-Fi, mobile data, screen brightness, ringer mode,
 * flashlight, airplane mode, an application-settings shortcut and a "more" popup. Construction
 * inflates the layout, loads a themed drawable for every button state, wires clicks to this view
 * and long clicks to the Launcher, then reads the current system states to set each icon. While
 * the view is attached, three broadcast receivers keep the icons in step with system changes and
 * re-broadcast "yooLockWidget.*" actions. Ringer and flashlight state are shared through static
 * fields of Constant, and the torch's Camera is a static field shared by all instances. After a
 * change, the PopupUtil singleton is told to refresh its matching pictures.
 */
package com.Zenvora.launcher.widgetview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.FlashLightActivity;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.PopupUtil;
import com.Zenvora.launcher.util.ThemeUtil;
import com.Zenvora.launcher.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * YooLock控件
 * 
 */
public class YooLockView extends LinearLayout implements View.OnClickListener {
    private Camera.Parameters parameters;
    /**
     * Shared by every instance. It stays open while the torch is on and is released and set to
     * null when the torch is turned off or any flashlight step fails.
     */
    private static Camera camera;
    /**
     * Last flash mode written to the camera, either "torch" or "off".
     */
    private static String flashMode;
    private Launcher launcher;
    private PopupUtil popuputil;
    private Drawable bgDrawable;
    /**
     * Starts true and is only read or written through isHasClosed and setHasClosed.
     */
    private boolean hasClosed = true;
    private Context context;
    /**
     * Built in init on the thread that constructs the view; handleMessage acts only on the WIFI
     * code.
     */
    private Handler handler;
    private static final int WIFI = 77;

    /**
     * Used for XML inflation. The context must be a Launcher, or the cast throws
     * ClassCastException before init runs.
     */
    public YooLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        this.context = context;
        init(context);
    }

    /**
     * Same as the XML constructor: the context must be a Launcher, because init depends on
     * launcher for long-click listeners and PopupUtil.
     */
    public YooLockView(Context context) {
        super(context);
        launcher = (Launcher) context;
        this.context = context;
        init(context);
    }

    // 锁定控件的背景图
    private ImageView yoo_lock_bg;
    // 更多按钮
    private ImageButton img_more;

    private Drawable bg_wedgit_wifi_on;
    private Drawable bg_wedgit_wifi_off;

    private Drawable bg_wedgit_mobile_data_on;
    private Drawable bg_wedgit_mobile_data_off;

    // 背景图片
    private Drawable bg_wedgit_light_auto;
    private Drawable bg_wedgit_light_mid;
    private Drawable bg_wedgit_light_full;
    private Drawable bg_wedgit_light_dark;

    // 背景图片
    private Drawable bg_wedgit_bells_on;
    private Drawable bg_wedgit_bells_shake;
    private Drawable bg_wedgit_bells_off;

    // 背景图片
    private static Drawable bg_wedgit_flashlight_on;
    private static Drawable bg_wedgit_flashlight_off;

    // 背景图片
    private static Drawable bg_wedgit_airplane_off;
    private static Drawable bg_wedgit_airplane_on;

    private Drawable bg_wedgit_more_on;

    // 正在运行程序的按钮属性
    private Drawable bg_yoolock_view_runing_app_on;
    private Drawable bg_yoolock_view_runing_app_off;

  

    /**
     * Runs on an airplane-mode change, re-reads the mode through Utils and swaps the airplane
     * icon. It does not trust any value carried by the broadcast.
     */
    public class AirPlaneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                if (Utils.getAirplaneMode(launcher)) {
                    wedgit_ariplane.setBackgroundDrawable(bg_wedgit_airplane_on);
                } else {
                    wedgit_ariplane.setBackgroundDrawable(bg_wedgit_airplane_off);
                }
            }
        }

    }

    /**
     * Re-reads the system ringer mode through initBell, which also refreshes
     * Constant.flag_bell_state. It then sends "yooLockWidget.bell" so other listeners can redraw.
     */
    public class BellReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
                // 初始化铃声按钮状态
                initBell(context);
                context.sendBroadcast(new Intent("yooLockWidget.bell"));
            }
        }

    }

    /**
     * On a connectivity change it redraws the Wi-Fi icon here and in the popup, then forwards
     * "yooLockWidget.wifi". The mobile-data icon is refreshed only when Utils reports Wi-Fi as not
     * connected.
     */
    public class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                changeWifiStatus();
                if (popuputil != null) {
                    popuputil.changeWifiStatusPic();
                }
                launcher.sendBroadcast(new Intent("yooLockWidget.wifi"));
            }
            // 在wifi未连接的情况下对移动数据状态进行变更
            if (!Utils.isWifiContected(launcher)) {
                changeMobileDataStatusPic();
            }
        }
    }

 
    // Wifi广播接收器
    private WifiReceiver wifiReceiver;
    // 静音广播接收器
    private BellReceiver bellReceiver;
    // 飞行模式广播接收器
    private AirPlaneReceiver airplaneReceiver;

    /**
     * Each call creates new receiver objects and overwrites the three fields. Calls must therefore
     * pair one-to-one with onDetachedFromWindow, which unregisters whatever these fields hold.
     */
    private void registerReceiver() {
        /**
         * ************************注册网络状态变更广播************************
         */
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiReceiver = new WifiReceiver();
        // 需要在onDetach中进行销毁广播
        getContext().registerReceiver(wifiReceiver, wifiFilter);
        /**
         * ************************注册铃声模式变更广播************************
         */
        IntentFilter bellFilter = new IntentFilter();
        bellFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        bellReceiver = new BellReceiver();
        // 需要在onDetach中进行销毁广播
        getContext().registerReceiver(bellReceiver, bellFilter);
        /**
         * ************************注册飞行模式变更广播************************
         */
        IntentFilter airplaneFilter = new IntentFilter();
        airplaneFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        airplaneReceiver = new AirPlaneReceiver();
        // Unregistered in onDetachedFromWindow together with the other two receivers.
        getContext().registerReceiver(airplaneReceiver, airplaneFilter);
    }

    /**
     * Order matters here: every drawable and every button must be assigned before initData runs,
     * because initData sets button backgrounds from those fields.
     */
    private void init(Context context) {
        // Inflating with a null root drops the layout root's own layout params, so the explicit lp
        // below supplies full width and wrapped height.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.yoo_lock_wedgit, null);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
        // Each lookup passes a resource name, Constant.CURRENT_THEME and a bundled drawable id to
        // ThemeUtil. The theme in force at construction is therefore baked into this view.
        bgDrawable = ThemeUtil
                .getInstant(context)
                .getDrawable(context, "wedgit", Constant.CURRENT_THEME,
                        R.drawable.wedgit);
        // WIFI的状态值
        bg_wedgit_wifi_off = ThemeUtil.getInstant(context).getDrawable(context,
                "yoo_lockview_wifi_off", Constant.CURRENT_THEME,
                R.drawable.yoo_lockview_wifi_off);
        LogUtils.print("CURRENT_THEME : " + Constant.CURRENT_THEME);
        bg_wedgit_wifi_on = ThemeUtil.getInstant(context).getDrawable(context,
                "handler_fixed_wifi_disable_pre", Constant.CURRENT_THEME,
                R.drawable.handler_fixed_wifi_disable_pre);
        // 移动数据的状态值
        bg_wedgit_mobile_data_off = ThemeUtil.getInstant(context).getDrawable(
                context, "mobile_data", Constant.CURRENT_THEME,
                R.drawable.mobile_data);
        bg_wedgit_mobile_data_on = ThemeUtil.getInstant(context).getDrawable(
                context, "mobile_data_on", Constant.CURRENT_THEME,
                R.drawable.mobile_data_on);
        // 照明的状态值
        bg_wedgit_light_auto = ThemeUtil.getInstant(context).getDrawable(
                context, "handler_fixed_light_auto", Constant.CURRENT_THEME,
                R.drawable.handler_fixed_light_auto);
        bg_wedgit_light_mid = ThemeUtil.getInstant(context).getDrawable(
                context, "handler_fixed_light_m", Constant.CURRENT_THEME,
                R.drawable.handler_fixed_light_m);
        bg_wedgit_light_full = ThemeUtil.getInstant(context).getDrawable(
                context, "handler_fixed_light_full", Constant.CURRENT_THEME,
                R.drawable.handler_fixed_light_full);
        bg_wedgit_light_dark = ThemeUtil.getInstant(context).getDrawable(
                context, "yoo_lockview_light_dark", Constant.CURRENT_THEME,
                R.drawable.yoo_lockview_light_dark);
        // 铃声的状态值
        bg_wedgit_bells_on = ThemeUtil.getInstant(context).getDrawable(context,
                "bell_all_on", Constant.CURRENT_THEME, R.drawable.bell_all_on);
        bg_wedgit_bells_shake = ThemeUtil.getInstant(context).getDrawable(
                context, "bell_shake", Constant.CURRENT_THEME,R.drawable.bell_shake);
        bg_wedgit_bells_off = ThemeUtil.getInstant(context).getDrawable(
                context, "bells_off", Constant.CURRENT_THEME, R.drawable.bells_off);
        // 手电筒的状态值
        bg_wedgit_flashlight_off = ThemeUtil.getInstant(context).getDrawable(
                context, "flashlight_off", Constant.CURRENT_THEME,
                R.drawable.flashlight_off);
        bg_wedgit_flashlight_on = ThemeUtil.getInstant(context).getDrawable(
                context, "flashlight_on", Constant.CURRENT_THEME,
                R.drawable.flashlight_on);
        // 飞行模式的状态值
        bg_wedgit_airplane_off = ThemeUtil.getInstant(context).getDrawable(
                context, "yoo_lock_airplane_off", Constant.CURRENT_THEME,
                R.drawable.yoo_lock_airplane_off);
        bg_wedgit_airplane_on = ThemeUtil.getInstant(context).getDrawable(
                context, "yoo_lock_airplane_on", Constant.CURRENT_THEME,
                R.drawable.yoo_lock_airplane_on);
        // 更多按钮的状态
        bg_wedgit_more_on = ThemeUtil.getInstant(context).getDrawable(context,
                "more_psd", Constant.CURRENT_THEME, R.drawable.more_psd);
        // 正在运行的程序
        bg_yoolock_view_runing_app_on = ThemeUtil
                .getInstant(context)
                .getDrawable(context, "yoo_lock_running_app_nomal",
                        Constant.CURRENT_THEME,
                        R.drawable.yoo_lock_running_app_nomal);
        bg_yoolock_view_runing_app_off = ThemeUtil
                .getInstant(context)
                .getDrawable(context, "yoo_lock_running_app_click",
                        Constant.CURRENT_THEME,
                        R.drawable.yoo_lock_running_app_click);

        // 锁定图片的背景
        yoo_lock_bg = (ImageView) view.findViewById(R.id.wedgit_bg);
        yoo_lock_bg.setBackgroundDrawable(bgDrawable);
        // 5个按钮
        img_wifi = (ImageButton) view.findViewById(R.id.wedgit_wifi);
        img_data = (ImageButton) view.findViewById(R.id.wedgit_mobile_data);
        img_light = (ImageButton) view.findViewById(R.id.wedgit_light);
        img_bells = (ImageButton) view.findViewById(R.id.wedgit_bells);
        img_flashlight = (ImageButton) view
                .findViewById(R.id.wedgit_flashlight);
        // 更多按钮
        img_more = (ImageButton) view.findViewById(R.id.wedgit_more);
        img_more.setBackgroundDrawable(bg_wedgit_more_on);
        // 设置默认值为off
        img_flashlight.setBackgroundDrawable(bg_wedgit_flashlight_off);

        ll_img_wifi = (LinearLayout) view.findViewById(R.id.ll_wedgit_wifi);
        ll_img_data = (LinearLayout) view
                .findViewById(R.id.ll_wedgit_mobile_data);
        ll_img_light = (LinearLayout) view.findViewById(R.id.ll_wedgit_light);
        ll_img_bells = (LinearLayout) view.findViewById(R.id.ll_wedgit_bells);
        ll_img_flashlight = (LinearLayout) view
                .findViewById(R.id.ll_wedgit_flashlight);
        ll_img_more = (LinearLayout) view.findViewById(R.id.ll_wedgit_more);

        ll_airplane = (LinearLayout) view.findViewById(R.id.ll_airplane);
        wedgit_ariplane = (ImageButton) view
                .findViewById(R.id.wedgit_ariplane);

        ll_yoolock_view_runing_app = (LinearLayout) view
                .findViewById(R.id.ll_yoolock_view_runing_app);
        yoolock_view_runing_app = (ImageButton) view
                .findViewById(R.id.yoolock_view_runing_app);
        yoolock_view_runing_app
                .setBackgroundDrawable(bg_yoolock_view_runing_app_on);

        // Clicks are taken on the wrapping LinearLayouts rather than the image buttons, so onClick
        // switches on these wrapper ids.
        ll_img_wifi.setOnClickListener(this);
        ll_img_data.setOnClickListener(this);
        ll_img_light.setOnClickListener(this);
        ll_img_bells.setOnClickListener(this);
        ll_img_flashlight.setOnClickListener(this);
        ll_img_more.setOnClickListener(this);
        ll_airplane.setOnClickListener(this);
        ll_yoolock_view_runing_app.setOnClickListener(this);

        // Long clicks on every cell go to the Launcher, which acts as the OnLongClickListener.
        ll_img_wifi.setOnLongClickListener(launcher);
        ll_img_data.setOnLongClickListener(launcher);
        ll_img_light.setOnLongClickListener(launcher);
        ll_img_bells.setOnLongClickListener(launcher);
        ll_img_flashlight.setOnLongClickListener(launcher);
        ll_img_more.setOnLongClickListener(launcher);
        ll_airplane.setOnLongClickListener(launcher);
        ll_yoolock_view_runing_app.setOnLongClickListener(launcher);

        // The singleton held here is refreshed after Wi-Fi and brightness changes made from this
        // view.
        popuputil = PopupUtil.getInstant(launcher);
        initData();
        // Only a message whose what equals WIFI changes anything: it sets the Wi-Fi-on icon. Every
        // other code is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case WIFI:
                    img_wifi.setBackgroundDrawable(bg_wedgit_wifi_on);
                    break;
                default:
                    break;
                }
            }
        };

    }

    private ImageButton wedgit_ariplane;

    private ImageButton yoolock_view_runing_app;

    private LinearLayout ll_yoolock_view_runing_app;

    private LinearLayout ll_airplane;

    private LinearLayout ll_img_wifi;

    private LinearLayout ll_img_data;

    private LinearLayout ll_img_bells;

    private LinearLayout ll_img_light;

    private LinearLayout ll_img_more;

    private LinearLayout ll_img_flashlight;

    // wifi网络控制按钮
    private ImageButton img_wifi;
    // 移动数据控制按钮
    private ImageButton img_data;
    // 手电筒控制按钮
    private ImageButton img_flashlight;
    // 铃声按钮
    private ImageButton img_bells;
    // 照明控制按钮
    private ImageButton img_light;

    /**
     * Sets the icons for Wi-Fi, mobile data, airplane, brightness and ringer from current system
     * state. It is called once, from init.
     */
    private void initData() {
        // Only WIFI_STATE_ENABLED counts as on. Enabling, disabling and unknown states all show
        // the off icon.
        boolean wifistate = Utils.getWifiState(getContext()) == WifiManager.WIFI_STATE_ENABLED ? true : false;
        img_wifi.setBackgroundDrawable(wifistate ? bg_wedgit_wifi_on : bg_wedgit_wifi_off);

        if (Utils.getMobileDataStatus(launcher, "getMobileDataEnabled")) {
            img_data.setBackgroundDrawable(bg_wedgit_mobile_data_on);
        } else {
            img_data.setBackgroundDrawable(bg_wedgit_mobile_data_off);
        }
        // 飞行模式
        if (Utils.getAirplaneMode(launcher)) {
            wedgit_ariplane.setBackgroundDrawable(bg_wedgit_airplane_on);
        } else {
            wedgit_ariplane.setBackgroundDrawable(bg_wedgit_airplane_off);
        }
        img_light.setBackgroundDrawable(initLight());
        // 初始化铃声按钮状态
        initBell(getContext());
        // 广播接收器在onAttachedToWindow中注册
    }

    /** 初始化铃声按钮状态 */
    public void initBell(Context context) {
        int state = Utils.getBellState(getContext());
        if (state == AudioManager.RINGER_MODE_SILENT) {
            img_bells.setBackgroundDrawable(bg_wedgit_bells_off);
            Constant.flag_bell_state = AudioManager.RINGER_MODE_SILENT;
        } else if (state == AudioManager.RINGER_MODE_VIBRATE) {
            img_bells.setBackgroundDrawable(bg_wedgit_bells_shake);
            Constant.flag_bell_state = AudioManager.RINGER_MODE_VIBRATE;
        } else if (state == AudioManager.RINGER_MODE_NORMAL) {
            img_bells.setBackgroundDrawable(bg_wedgit_bells_on);
            Constant.flag_bell_state = AudioManager.RINGER_MODE_NORMAL;
        }
    }

    /**
     * Changes only the icon; system Wi-Fi is not touched.
     */
    public void setWifiImgOpen() {
        img_wifi.setBackgroundDrawable(bg_wedgit_wifi_on);
    }

    /**
     * Every click first records the analytics event "yoo_lock_view", whichever cell was tapped.
     */
    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(getContext(), "yoo_lock_view");
        switch (v.getId()) {
        case R.id.ll_airplane:
            Intent intentAirplane = new Intent(
                    android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            context.startActivity(intentAirplane);
            break;
        case R.id.ll_wedgit_wifi:
            // wifiState is the target state: true when Wi-Fi is not currently enabled. For
            // example, if the state is WIFI_STATE_ENABLED, wifiState is false, the off icon is
            // shown and setWifiOpenState gets false. The icon changes before the system confirms,
            // and WifiReceiver re-syncs it on the next connectivity broadcast.
            boolean wifiState = Utils.getWifiState(getContext()) == WifiManager.WIFI_STATE_ENABLED ? false
                    : true;
            if (!wifiState) {
                img_wifi.setBackgroundDrawable(bg_wedgit_wifi_off);
            } else {
                img_wifi.setBackgroundDrawable(bg_wedgit_wifi_on);
            }
            Utils.setWifiOpenState(getContext(), wifiState);
            if (popuputil != null) {
                popuputil.changeWifiStatusPic();
            }
            launcher.sendBroadcast(new Intent("yooLockWidget.wifi"));
            // A toast is shown only when switching Wi-Fi on.
            if(wifiState){
                Toast.makeText(launcher, R.string.yooLockView_wifi_on, Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.ll_wedgit_mobile_data:
            changeMobileDataStatus();
            break;
        case R.id.ll_wedgit_light:
            // Advances brightness one step, then lets the popup redraw its own brightness picture
            // from the new state.
            changeLightStatus();
            if (popuputil != null) {
                popuputil.changeLightStatusPic();
            }
            break;
        case R.id.ll_wedgit_bells:
            changeBellStatus();
            break;
        case R.id.ll_wedgit_flashlight:
            changeFlashLightStatus(context);
            break;

        // Opens the system application-settings screen rather than acting in place.
        case R.id.ll_yoolock_view_runing_app:
            context.startActivity(new Intent(
                    android.provider.Settings.ACTION_APPLICATION_SETTINGS));
            break;
        // Shows the popup first, then refreshes its mobile-data, ringer and airplane pictures from
        // current state.
        case R.id.ll_wedgit_more:
            PopupUtil.getInstant(getContext()).showPopMore(getContext(), this);
            popuputil.changeMobileDataStatusPic();
            popuputil.changeBellStausPic();
            popuputil.setAirplanePic();
            break;
        default:
            break;
        }
    }

    /**
     * 设置wifi按钮状态
     */
    public void changeWifiStatus() {
        // Same rule as initData: only WIFI_STATE_ENABLED shows the on icon.
        boolean wifiEnabled = Utils.getWifiState(getContext()) == WifiManager.WIFI_STATE_ENABLED ? true
                : false;
        img_wifi.setBackgroundDrawable(wifiEnabled ? bg_wedgit_wifi_on
                : bg_wedgit_wifi_off);
    }

    // 初始化照明状态
    private Drawable initLight() {
        int lightState = Utils.getCurrentWindowLightState(getContext());
        Drawable drawId = null;
        switch (lightState) {
        case 3:// 自动亮度
            drawId = bg_wedgit_light_auto;
            break;
        case 1:// 中等亮度
            drawId = bg_wedgit_light_mid;
            break;
        case 2:// 最大亮度
            drawId = bg_wedgit_light_full;
            break;
        case 0:// 最小亮度
            drawId = bg_wedgit_light_dark;
            break;
        default:
            drawId = bg_wedgit_light_auto;
            break;
        }
        return drawId;
    }

    // 设置照明按钮状态
    private Drawable setLight() {
        int lightState = Utils.getCurrentWindowLightState(getContext());
        Drawable bg_wedgit_light_auto = this.bg_wedgit_light_auto;
        Drawable drawId = null;
        switch (lightState) {
        case 3:// 自动亮度
            drawId = bg_wedgit_light_full;
            Utils.setLightState(getContext(), 2, 255);
            break;
        case 1:// 中间亮度
            drawId = bg_wedgit_light_auto;
            Utils.setLightState(getContext(), 3, 180);
            break;
        case 2:// 最大亮度
            drawId = bg_wedgit_light_dark;
            Utils.setLightState(getContext(), 0, 0);
            break;
        case 0:// 最小亮度
            drawId = bg_wedgit_light_mid;
            Utils.setLightState(getContext(), 1,
                    100);
            break;
        default:
            throw new IllegalStateException(
                    "CurrentLightState error,HanderViewAdapter");
        }
        return drawId;
    }

    /**
     * 改变移动数据状态
     */
    public void changeMobileDataStatus() {
        if (Utils.getMobileDataStatus(launcher, "getMobileDataEnabled")) {
            Utils.setMobileDataStatus(getContext(), false);
            img_data.setBackgroundDrawable(bg_wedgit_mobile_data_off);
        } else {
            Utils.setMobileDataStatus(getContext(), true);
            img_data.setBackgroundDrawable(bg_wedgit_mobile_data_on);

            Toast.makeText(launcher, R.string.yooLockView_mobiledata_on, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One tap moves brightness one step through setLight's cycle.
     */
    public void changeLightStatus() {
        img_light.setBackgroundDrawable(setLight());
    }

    /** 改变铃声状态 */
    public void changeBellStatus() {
        if (Constant.flag_bell_state == AudioManager.RINGER_MODE_SILENT) {
            img_bells.setBackgroundDrawable(bg_wedgit_bells_on);
            Constant.flag_bell_state = AudioManager.RINGER_MODE_NORMAL;
        } else if (Constant.flag_bell_state == AudioManager.RINGER_MODE_NORMAL) {
            img_bells.setBackgroundDrawable(bg_wedgit_bells_shake);
            Constant.flag_bell_state = AudioManager.RINGER_MODE_VIBRATE;
        } else if (Constant.flag_bell_state == AudioManager.RINGER_MODE_VIBRATE) {
            img_bells.setBackgroundDrawable(bg_wedgit_bells_off);
            Constant.flag_bell_state = AudioManager.RINGER_MODE_SILENT;
        }
        Utils.setBellState(getContext(), Constant.flag_bell_state);
    }

    public boolean isHasClosed() {
        return hasClosed;
    }

    public void setHasClosed(boolean hasClosed) {
        this.hasClosed = hasClosed;
    }

    /**
     * Toggles the torch through the shared static camera, opening it if none is held. Devices with
     * no supported flash-mode list, or whose brand matches either of the two names tested, are
     * sent to FlashLightActivity instead. That path marks Constant.FLASHLIGHT_AVAILABLE false and
     * releases the camera. When FLASHLIGHT_AVAILABLE is already false, the supported-device branch
     * changes nothing.
     */
    public void changeFlashLightStatus(Context context) {
        try {
            if (camera == null){
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFlashModes();
            if (!(focusModes == null || Build.BRAND.equalsIgnoreCase("samsung") || parameters == null ||  Build.BRAND.equalsIgnoreCase("Xiaomi"))) {
                if (Constant.FLASHLIGHT_AVAILABLE) {
                    // Constant.FLASHLIGHT_TAG holds whether the torch is on. Turning on keeps the
                    // camera open in the static field; turning off releases it and sets it to null
                    // so the next tap opens it again.
                    if (!Constant.FLASHLIGHT_TAG) {
                        flashMode = "torch";
                        img_flashlight.setBackgroundDrawable(bg_wedgit_flashlight_on);
                        Constant.FLASHLIGHT_TAG = true;
                        parameters.setFlashMode(flashMode);
                        camera.setParameters(parameters);
                    } else {
                        flashMode = "off";
                        img_flashlight.setBackgroundDrawable(bg_wedgit_flashlight_off);
                        Constant.FLASHLIGHT_TAG = false;
                        parameters.setFlashMode(flashMode);
                        camera.setParameters(parameters);
                        camera.release();
                        camera = null;
                    }
                    Constant.FLASHLIGHT_AVAILABLE = true;
                }
            } else {
                Intent intent = new Intent(context, FlashLightActivity.class);
                context.startActivity(intent);
                Constant.FLASHLIGHT_AVAILABLE = false;
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            Intent intent = new Intent();
            intent.setClass(context, FlashLightActivity.class);
            context.startActivity(intent);
            e.printStackTrace();
        }

    }

    /**
     * Redraws the flashlight icon from the shared Constant.FLASHLIGHT_TAG. It does not touch the
     * camera.
     */
    public void changeFlashLightPic() {
        if (!Constant.FLASHLIGHT_TAG) {
            img_flashlight.setBackgroundDrawable(bg_wedgit_flashlight_off);
        } else {
            img_flashlight.setBackgroundDrawable(bg_wedgit_flashlight_on);
        }
    }

    /**
     * Uses the same mapping as initLight, but a code outside 0..3 leaves the current icon
     * unchanged instead of falling back to auto.
     */
    public void changeLightStatusPic() {
        int lightState = Utils.getCurrentWindowLightState(getContext());
        switch (lightState) {
        case 3:// 自动亮度
            img_light.setBackgroundDrawable(bg_wedgit_light_auto);
            break;
        case 1:// 中等亮度
            img_light.setBackgroundDrawable(bg_wedgit_light_mid);
            break;
        case 2:// 最大亮度
            img_light.setBackgroundDrawable(bg_wedgit_light_full);
            break;
        case 0:// 最小亮度
            img_light.setBackgroundDrawable(bg_wedgit_light_dark);
            break;
        }
    }

    /**
     * Always returns true, so touches that no child handles are consumed here instead of passing
     * to the parent's touch handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Reads Wi-Fi through Utils.isWifiEnabled, a different check from the WIFI_STATE_ENABLED
     * comparison used by changeWifiStatus.
     */
    public void changeWifiStatusPic() {
        boolean enabled = Utils.isWifiEnabled(getContext());
        img_wifi.setBackgroundDrawable(enabled ? bg_wedgit_wifi_on
                : bg_wedgit_wifi_off);
    }

    /**
     * Only redraws the data icon from the reported status; the setting itself is unchanged.
     */
    public void changeMobileDataStatusPic() {
        if (Utils.getMobileDataStatus(launcher, "getMobileDataEnabled")) {
            img_data.setBackgroundDrawable(bg_wedgit_mobile_data_on);
        } else {
            img_data.setBackgroundDrawable(bg_wedgit_mobile_data_off);
        }
    }

    /**
     * The index maps 0 to dark, 1 to mid, 2 to auto and 3 to full. That differs from the
     * light-state codes in initLight, where 2 is full and 3 is auto. Values outside 0..3 leave the
     * icon unchanged.
     */
    public void changeLightPic(int which) {
        switch (which) {
        case 0:
            img_light.setBackgroundDrawable(bg_wedgit_light_dark);
            break;
        case 1:
            img_light.setBackgroundDrawable(bg_wedgit_light_mid);
            break;
        case 2:
            img_light.setBackgroundDrawable(bg_wedgit_light_auto);
            break;
        case 3:
            img_light.setBackgroundDrawable(bg_wedgit_light_full);
            break;
        }

    }

    /**
     * A null argument is ignored, so this can set the shared camera but never clear it. The stored
     * camera is the one changeFlashLightStatus later uses and releases.
     */
    public void setCamera(Camera camera) {
        if (camera != null) {
            YooLockView.camera = camera;
        }
    }

    /**
     * Returns the shared camera, or null when none is held.
     */
    public static Camera getCamera() {
        if (camera != null) {
            return camera;
        }
        return null;
    }

    /**
     * ************************此View加入WINDOWS管理后的回调函数************************
     */
    @Override
    protected void onAttachedToWindow() {
        // Receivers are registered only while attached, so broadcasts arriving before attachment
        // or after detachment do not update the icons.
        super.onAttachedToWindow();
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters through the same context the receivers were registered with, since the
        // constructor passes it to super. Detaching without a prior attach makes
        // unregisterReceiver throw IllegalArgumentException.
        super.onDetachedFromWindow();
        // 注销广播
        context.unregisterReceiver(wifiReceiver);
        context.unregisterReceiver(bellReceiver);
        context.unregisterReceiver(airplaneReceiver);
    }

}

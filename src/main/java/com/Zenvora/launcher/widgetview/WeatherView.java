/*
 * Builds a launcher home-screen block that shows a digit-image clock, the date, a place name and
 * the current weather, and keeps them current. TimeThread sleeps to each minute boundary and posts
 * TIME_TICK to MyHandler, which redraws the digits and the date; its first pass also queues
 * FIRST_CHECK_WEATHER, which starts a location request. MyBDLocationListener stores the place
 * names in SPUtil settings and, once all three are known, runs LoadWeatherTask. That task resolves
 * an area id, downloads and parses the forecast, saves the description and temperature range to
 * the same settings, and redraws from them in onPostExecute. Those settings are the shared state:
 * the view reads its first texts from them, and clicks on the icon or the place rerun the fetch or
 * the location request. A Timer repeats both every twelve hours, and the attach and detach
 * callbacks stop and restart the clock thread.
 */
package com.Zenvora.launcher.widgetview;

import static com.Zenvora.launcher.Constant.CURRENT_THEME;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.WeatherInfo;
import com.Zenvora.launcher.util.BaiduWeather;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.StringUtil;
import com.Zenvora.launcher.util.ThemeUtil;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.util.WeatherUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气小部件
 */
public class WeatherView extends LinearLayout implements View.OnClickListener {

    /**
     * Message codes handled by MyHandler.handleMessage: TIME_TICK comes from TimeThread,
     * FIRST_CHECK_WEATHER is queued after the first tick, STOP_ANIM follows each fetch by 5000 ms,
     * and CHANGE_LOCATION_RESULT follows a location that has all three place names.
     */
    public static final int TIME_TICK = 1;
    public static final int WEATHER = 2;
    public static final int FIRST_CHECK_WEATHER = 3;
    private static final int STOP_ANIM = 4;
    public static final int CHANGE_LOCATION_RESULT = 5;
    /**
     * Both fields are static, so every WeatherView shares them; LoadWeatherTask overwrites areaid
     * from its background thread before building the URL, and type is passed to
     * WeatherUtils.getInterfaceURL unchanged.
     */
    public static String type = "forecast_v";// 天气接口类型
    public static String areaid = "101221705";// 城市id
    private TextView date_txt;// 日期
    private TextView time_txt;// 时间
    private TextView temperature_content_txt;// 天气描述
    private TextView temperature_txt;// 温度
    private ImageView temperature_view;// 天气图标
    private ImageView refresh_weather;
    private ImageView hour_one;// 小时十位
    private ImageView hour_two;// 小时个位
    private ImageView minute_one;// 分钟十位
    private ImageView minute_two;// 分钟个位
    private RelativeLayout weather_view_location;
    private ImageView location_view;
    private TextView city_txt;
    private ImageView weather_line;
    private RelativeLayout weatherview_weather_and_time;// 背景
    private Drawable bg_weatherview_weather_and_time;// 背景
    /**
     * Digit images for 0 to 9, looked up through ThemeUtil in createWeatherView and put into
     * timeIcon by initTimeIcon.
     */
    private Drawable bg_clock_zero;
    private Drawable bg_clock_one;
    private Drawable bg_clock_two;
    private Drawable bg_clock_three;
    private Drawable bg_clock_four;
    private Drawable bg_clock_five;
    private Drawable bg_clock_six;
    private Drawable bg_clock_seven;
    private Drawable bg_clock_eight;
    private Drawable bg_clock_nine;
    private Drawable bg_clock_separator;
    /**
     * Replaced on each getCurrentLocation call by a newly built client, so any code that starts it
     * must call getCurrentLocation first.
     */
    private LocationClient mLocationClient = null;
    private MyBDLocationListener mBDLocationListener;
    Map<String, Object> item;
    /**
     * Place names written by the location listener and reread from the settings by
     * LoadWeatherTask; the CHANGE_LOCATION_RESULT case checks them.
     */
    private String mDistrict = "";
    private String mCity = "";
    private String mProvince = " ";
    private Launcher launcher;
    private Animation refreshWeatherAnim;
    /**
     * Switches TimeThread from the partial first sleep to full 60-second sleeps;
     * onAttachedToWindow resets it so a restarted thread aligns to the minute again.
     */
    private boolean firstTickDone = false;// 是否执行过一次
    /**
     * Counts TimeThread passes; only the pass on which it equals 1 queues the first weather check.
     */
    private int tickCount = 0;
    private String city = "";
    private String weatherInfo = null;
    /**
     * Last downloaded response text; it is a field, so it survives across fetches and is what
     * onPostExecute receives, where null means no response text is held.
     */
    private String weatherInfoJoso = null;
    private WeatherInfo jsonWeatherInfo = null;
    /**
     * Maps a description string to its icon; its keys are the same strings mWeatherTag yields, so
     * both maps rely on InitDataStr having run first.
     */
    private Map<String, Drawable> mWeatherIcon;
    /**
     * Values of the first forecast entry (fa to fd) and the fc of the second entry; as fields,
     * they keep an earlier fetch's values when a later response has no such entry.
     */
    private String fa = "";
    private String fb = "";
    private String fc = "";
    private String fd = "";
    private String second_fc = "";
    /**
     * Maps the two-digit weather codes found in fa and fb to description strings.
     */
    private Map<String, String> mWeatherTag;
    // 点击天气更新的次数，防手抖
    public int click_amount = 0;
    /**
     * Times of the latest even-numbered and odd-numbered location clicks; onClick compares them to
     * turn away a click less than 1000 ms after the one before.
     */
    public long startTime = 0L;
    public long finishTime = 0L;
    // 标记是否允许本次定位点击
    private boolean flag_click_location = true;
    private Context mContext;
    private LauncherApplication app;
    /**
     * Keyed by single digit characters, so setTimeData can look up each character of HH and mm
     * directly.
     */
    private Map<String, Drawable> timeIcon = new HashMap<String, Drawable>();
    private String weather_url;
    private LoadWeatherTask mLoadWeatherTask;
    /**
     * Created in the constructor after createWeatherView returns, so createWeatherView itself may
     * not post to it; the Timer task first runs hours later, when it is set.
     */
    private MyHandler mHandler;
    private String str_weather_view_city_beijing;
    private String str_weather_view_weatherinfo_yin;
    private String str_weather_view_weatherinfo_qing;
    private String str_weather_view_weatherinfo_baoxue;
    private String str_weather_view_weatherinfo_baoyu;
    private String str_weather_view_weatherinfo_dabaoyu;
    private String str_weather_view_weatherinfo_daxue;
    private String str_weather_view_weatherinfo_dayu;
    private String str_weather_view_weatherinfo_duoyun;
    private String str_weather_view_weatherinfo_leizhenyu;
    private String str_weather_view_weatherinfo_leizhenyubingbao;
    private String str_weather_view_weatherinfo_shachenbao;
    private String str_weather_view_weatherinfo_tedabaoyu;
    private String str_weather_view_weatherinfo_wu;
    private String str_weather_view_weatherinfo_xiaoxue;
    private String str_weather_view_weatherinfo_xiaoyu;
    private String str_weather_view_weatherinfo_yujiaxue;
    private String str_weather_view_weatherinfo_zhenxue;
    private String str_weather_view_weatherinfo_zhenyu;
    private String str_weather_view_weatherinfo_zhongxue;
    private String str_weather_view_weatherinfo_zhongyu;
    private String str_weather_view_weatherinfo_yangsha;
    private String str_weather_view_weatherinfo_dongyu;
    private String str_weather_view_weatherinfo_mai;
    private String str_weather_view_weatherinfo_fuchen;
    private String str_weather_view_weatherinfo_qiangshachenbao;
    /**
     * Separators that getWeatherIcon uses to keep only the later part of a compound description.
     */
    private String str_weather_view_zhuan;
    private String str_weather_view_to;
    private String str_weather_view_no_data_current;
    private String str_weather_view_please_check_networg;
    private String str_weather_view_click_busy;
    /**
     * Set by the background task and read in onPostExecute; each keeps its value across fetches
     * unless the fa branch clears weatherFa.
     */
    private String weatherFa;
    private String weatherFb;
    public SharedPreferences sp;// ----获取存储的城市信息
    private WeatherView weatherView;
    private Boolean tag_First_Location = true;
    private boolean thread_tag_start_on = true;
    /**
     * volatile because TimeThread reads it in its loop test while the attach and detach callbacks
     * replace or clear it.
     */
    private volatile TimeThread timeThread;

    /**
     * Builds the full block: inflates and fills the views, creates the handler, and starts the
     * clock thread at once, so onAttachedToWindow later finds timeThread set and starts no second
     * one.
     */
    public WeatherView(Context context, Launcher launcher) {
        super(context);
        this.mContext = context;
        app = (LauncherApplication) mContext.getApplicationContext();
        this.launcher = launcher;
        createWeatherView();
        mHandler = new MyHandler();
        if (thread_tag_start_on) {
            timeThread = new TimeThread();
            timeThread.start();
        }
    }

    /**
     * Keeps only the given reference: no layout is inflated, and mContext, mHandler and launcher
     * stay null, so none of the clock or weather machinery is set up.
     */
    public WeatherView(Context context, WeatherView weatherView) {
        super(context);
        this.weatherView = weatherView;
    }

    /**
     * 时间线程 Method
     */
    public class TimeThread extends Thread {
        /**
         * Each pass sleeps first and then posts TIME_TICK, so the digits change at the minute
         * boundary instead of right away; the first redraw comes from setTimeData during creation.
         */
        @Override
        public void run() {
            // The loop ends once onDetachedFromWindow has cleared timeThread and interrupted the
            // sleep. An interrupt is only printed; the next pass starts at once while this is
            // still timeThread.
            do {
                try {
                    // Read before sleeping, because the length of the first sleep depends on the
                    // current seconds.
                    String[] time = getTime();
                    tickCount++;
                    // The first sleep runs to the end of the current minute: at 10:15:42, time[2]
                    // is 42, so it sleeps (60 - 42) * 1000 - 1 = 17,999 ms; every later sleep is
                    // 60,000 ms.
                    Thread.sleep(firstTickDone ? 60 * 1000 : (60 - Integer
                            .parseInt(time[2])) * 1000 - 1);
                    // No view is touched on this thread; the tick is handed to mHandler, whose
                    // thread redraws the digits and the date.
                    Message msg = new Message();
                    msg.what = TIME_TICK;
                    mHandler.sendMessage(msg);
                    if (tickCount == 1) {
                        // 第一次获取并更新天气信息
                        Message msg2 = new Message();
                        msg2.what = FIRST_CHECK_WEATHER;
                        // Queued 5000 ms after the first tick; the handler then starts a location
                        // request only if the network is up.
                        mHandler.sendMessageDelayed(msg2, 5000);
                    }
                    firstTickDone = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (timeThread == this);
        }
    }

    /**
     * Builds a new location client with a new listener and sets its options, but does not start
     * it; every caller calls mLocationClient.start() right after. The options ask for address
     * data, network positioning first with GPS off, no cached result, bd09ll coordinates, and up
     * to 3 points of interest with a POI distance of 500.
     */
    private void getCurrentLocation() {
        mLocationClient = new LocationClient(mContext);
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setPoiExtraInfo(true);
        option.setOpenGps(false);
        option.setPoiDistance(500);
        option.disableCache(true);
        option.setCoorType("bd09ll");
        option.setPoiNumber(3);
        option.setPriority(LocationClientOption.NetWorkFirst);// 网络定位优先
        mLocationClient.setLocOption(option);
    }

    /**
     * 创建时钟布局 Method
     */
    @SuppressWarnings("deprecation")
    public View createWeatherView() {
        // 初始化字符
        InitDataStr();
        // 天气描述map实例化
        initWeatherTag();
        // 按天气描述实例化图标
        initWeatherIconMap();
        // InitDataStr, initWeatherTag and initWeatherIconMap must run in that order, because the
        // two maps are built from the strings InitDataStr loads and the icon keys must equal the
        // tag values.
        sp = mContext.getSharedPreferences("location.txt",
                Context.MODE_PRIVATE);
        // Inflated with no parent and added to this layout at the end; every findViewById below
        // searches this inflated tree.
        View weatherView = LayoutInflater.from(getContext()).inflate(
                R.layout.weather_view, null);
        RelativeLayout time_layout = (RelativeLayout) weatherView
                .findViewById(R.id.time_layout);
        RelativeLayout weather_layout = (RelativeLayout) weatherView
                .findViewById(R.id.weather_layout);
        date_txt = (TextView) weatherView.findViewById(R.id.date_txt);
        time_txt = (TextView) weatherView.findViewById(R.id.time_txt);
        city_txt = (TextView) weatherView.findViewById(R.id.city_txt);
        temperature_txt = (TextView) weatherView
                .findViewById(R.id.temperature_txt);
        temperature_content_txt = (TextView) weatherView
                .findViewById(R.id.temperature_content_txt);
        temperature_view = (ImageView) weatherView
                .findViewById(R.id.temperature_view);
        refresh_weather = (ImageView) weatherView
                .findViewById(R.id.refresh_weather);
        hour_one = (ImageView) weatherView.findViewById(R.id.hour_one);
        hour_two = (ImageView) weatherView.findViewById(R.id.hour_two);
        minute_one = (ImageView) weatherView.findViewById(R.id.minute_one);
        minute_two = (ImageView) weatherView.findViewById(R.id.minute_two);
        location_view = (ImageView) weatherView
                .findViewById(R.id.weather_view_location_view);
        weather_line = (ImageView) weatherView
                .findViewById(R.id.weather_view_weather_line);
        weatherview_weather_and_time = (RelativeLayout) weatherView
                .findViewById(R.id.weatherview_weather_and_time);
        weather_view_location = (RelativeLayout) weatherView
                .findViewById(R.id.weather_view_location);
        // Spinner shown on refresh_weather during a fetch; the code sets a linear interpolator and
        // a 1000 ms duration on top of what the anim resource gives.
        refreshWeatherAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.refresh_anim);
        LinearInterpolator lin = new LinearInterpolator();
        refreshWeatherAnim.setInterpolator(lin);
        refreshWeatherAnim.setDuration(1000);
        // Set once here; after that the TIME_TICK case refreshes the date line each minute.
        date_txt.setText(Utils.getCurrentDate() + "    "
                + Utils.getCurrentWeek());
        time_txt.setText(Utils.getCurrentTime());
        // All four text views take the theme color weather_view_date_text_color.
        setColor(temperature_content_txt);
        setColor(temperature_txt);
        setColor(date_txt);
        setColor(city_txt);
        // Each themed image goes through ThemeUtil with the current theme name and a bundled
        // resource as the second choice; the backdrop below passes 0 in place of a bundled id.
        location_view.setBackgroundDrawable(ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "icon_location_sign", CURRENT_THEME,
                        R.drawable.icon_location_sign));
        weather_line.setBackgroundDrawable(ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "weather_line", CURRENT_THEME,
                        R.drawable.weather_line));
        refresh_weather.setBackgroundDrawable(ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "icon_weather_refresh", CURRENT_THEME,
                        R.drawable.icon_weather_refresh));
        bg_weatherview_weather_and_time = ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "weatherview_weather_and_time",
                        CURRENT_THEME, 0);
        weatherview_weather_and_time
                .setBackgroundDrawable(bg_weatherview_weather_and_time);
        // 时钟数字图片
        bg_clock_zero = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_zero", CURRENT_THEME, R.drawable.clock_zero);
        bg_clock_one = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_one", CURRENT_THEME, R.drawable.clock_one);
        bg_clock_two = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_two", CURRENT_THEME, R.drawable.clock_two);
        bg_clock_three = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_three", CURRENT_THEME, R.drawable.clock_three);
        bg_clock_four = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_four", CURRENT_THEME, R.drawable.clock_four);
        bg_clock_five = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_five", CURRENT_THEME, R.drawable.clock_five);
        bg_clock_six = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_six", CURRENT_THEME, R.drawable.clock_six);
        bg_clock_seven = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_seven", CURRENT_THEME, R.drawable.clock_seven);
        bg_clock_eight = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_eight", CURRENT_THEME, R.drawable.clock_eight);
        bg_clock_nine = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "clock_nine", CURRENT_THEME, R.drawable.clock_nine);
        bg_clock_separator = ThemeUtil.getInstant(mContext).getDrawable(
                mContext, "clock_separator", CURRENT_THEME,
                R.drawable.clock_separator);
        // initTimeIcon must follow the ten digit lookups above and precede setTimeData, which
        // draws the current time from that map.
        ImageView clock_separator = (ImageView) weatherView
                .findViewById(R.id.clock_separator);
        // 时钟分隔符
        clock_separator.setBackgroundDrawable(bg_clock_separator);
        // 按数字映射初始化资源
        initTimeIcon();
        // 更新数据源
        setTimeData();
        // 城市信息获取并设置
        String weatherCity = SPUtil.getInstant(mContext).getSettings(mContext,
                "北京市", str_weather_view_city_beijing).toString();
        if (weatherCity.equals(""))
            weatherCity = str_weather_view_city_beijing;
        String weatherDistrict = SPUtil.getInstant(mContext).getSettings(
                mContext, "海淀区", str_weather_view_city_beijing).toString();
        if (weatherDistrict.equals(""))
            weatherDistrict = str_weather_view_city_beijing;
        // The place label shows the value stored under 海淀区, the district entry the location
        // listener writes; an empty value leaves the layout's own text.
        String weather_city = (String) SPUtil.getInstant(mContext).getSettings(
                mContext, "海淀区", str_weather_view_city_beijing);
        if (!StringUtil.isEmpty(weather_city)) {
            city_txt.setText(weather_city);
        }
        // 温度信息获取并设置
        String weatherTemperature = SPUtil
                .getInstant(mContext)
                .getSettings(mContext, "20~8℃",
                        "20~8" + getResources().getString(R.string.temperature))
                .toString();
        if (weatherTemperature.equals("") || weatherTemperature.length() == 0)
            weatherTemperature = "20~8"
                    + getResources().getString(R.string.temperature);
        // The temperature comes from the 20~8℃ entry, where LoadWeatherTask saves the range, with
        // the temperature unit string appended, so a stored 20~8 shows as 20~8 followed by
        // R.string.temperature.
        String weather_temperature = (String) SPUtil.getInstant(mContext)
                .getSettings(mContext, "20~8℃", "20~8");
        if (!StringUtil.isEmpty(weather_temperature)) {
            temperature_txt.setText(weather_temperature
                    + getResources().getString(R.string.temperature));
        }
        // 天气描述获取并设置
        String weatherContent = SPUtil
                .getInstant(mContext)
                .getSettings(mContext, "阴", str_weather_view_weatherinfo_yin)
                .toString();
        if (weatherContent.equals("") || weatherContent.length() == 0)
            weatherContent = str_weather_view_weatherinfo_qing;
        // The description is read from the 阴 entry; the same string also picks the icon through
        // getWeatherIcon.
        String weather_content = (String) SPUtil.getInstant(mContext)
                .getSettings(mContext, "阴", "阴");
        if (!StringUtil.isEmpty(weather_content)) {
            temperature_content_txt.setText(weather_content);
        }
        // 天气图标设置
        temperature_view
                .setBackgroundDrawable(getWeatherIcon(weather_content));
        // Single clicks on the place, the clock and the weather icon go to onClick; long clicks on
        // those and on the weather area go to launcher, which therefore has to implement
        // View.OnLongClickListener.
        weather_view_location.setOnClickListener(this);
        time_layout.setOnClickListener(this);
        temperature_view.setOnClickListener(this);
        temperature_view.setOnLongClickListener(launcher);
        time_layout.setOnLongClickListener(launcher);
        weather_view_location.setOnLongClickListener(launcher);
        weather_layout.setOnLongClickListener(launcher);
        com.Zenvora.launcher.custom.LayoutParams lp = new com.Zenvora.launcher.custom.LayoutParams(0, 0, 4, 2);
        addView(weatherView, lp);
        // The first automatic refresh comes 10,800,000 ms (3 hours) after creation, then every
        // 43,200,000 ms (12 hours). The Timer's thread hands the work to mHandler, because the
        // task, the location client and the listener touch views and mLocationClient.
        Timer timer = new Timer();
        // 用定时器定期获取位置并更新天气信息
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fetches weather with the stored place first, then asks for a new
                        // location; if that brings all three names, the listener fetches again
                        // with them.
                        getWeatherInfo();
                        getCurrentLocation();
                        mLocationClient.start();
                    }
                });
            }
        };
        timer.schedule(task, 1000 * 60 * 60 * 3, 1000 * 60 * 60 * 12);//定时自动更新

        return weatherView;
    }

    /**
     * Codes 00 to 31, 53 and 99 are mapped; codes 21 to 28 reuse the strings of 08 to 12 and 15 to
     * 17, so they show the same text and icon. Any other code is not found, and weatherFa or
     * weatherFb keeps its previous value.
     */
    private void initWeatherTag() {
        mWeatherTag = new HashMap<String, String>();
        mWeatherTag.put("00", str_weather_view_weatherinfo_qing);
        mWeatherTag.put("01", str_weather_view_weatherinfo_duoyun);
        mWeatherTag.put("02", str_weather_view_weatherinfo_yin);
        mWeatherTag.put("03", str_weather_view_weatherinfo_zhenyu);
        mWeatherTag.put("04", str_weather_view_weatherinfo_leizhenyu);
        mWeatherTag.put("05", str_weather_view_weatherinfo_leizhenyubingbao);
        mWeatherTag.put("06", str_weather_view_weatherinfo_yujiaxue);
        mWeatherTag.put("07", str_weather_view_weatherinfo_xiaoyu);
        mWeatherTag.put("08", str_weather_view_weatherinfo_zhongyu);
        mWeatherTag.put("09", str_weather_view_weatherinfo_dayu);
        mWeatherTag.put("10", str_weather_view_weatherinfo_baoyu);
        mWeatherTag.put("11", str_weather_view_weatherinfo_dabaoyu);
        mWeatherTag.put("12", str_weather_view_weatherinfo_tedabaoyu);
        mWeatherTag.put("13", str_weather_view_weatherinfo_zhenxue);
        mWeatherTag.put("14", str_weather_view_weatherinfo_xiaoxue);
        mWeatherTag.put("15", str_weather_view_weatherinfo_zhongxue);
        mWeatherTag.put("16", str_weather_view_weatherinfo_daxue);
        mWeatherTag.put("17", str_weather_view_weatherinfo_baoxue);
        mWeatherTag.put("18", str_weather_view_weatherinfo_wu);
        mWeatherTag.put("19", str_weather_view_weatherinfo_dongyu);
        mWeatherTag.put("20", str_weather_view_weatherinfo_shachenbao);
        mWeatherTag.put("21", str_weather_view_weatherinfo_zhongyu);
        mWeatherTag.put("22", str_weather_view_weatherinfo_dayu);
        mWeatherTag.put("23", str_weather_view_weatherinfo_baoyu);
        mWeatherTag.put("24", str_weather_view_weatherinfo_dabaoyu);
        mWeatherTag.put("25", str_weather_view_weatherinfo_tedabaoyu);
        mWeatherTag.put("26", str_weather_view_weatherinfo_zhongxue);
        mWeatherTag.put("27", str_weather_view_weatherinfo_daxue);
        mWeatherTag.put("28", str_weather_view_weatherinfo_baoxue);
        mWeatherTag.put("29", str_weather_view_weatherinfo_fuchen);
        mWeatherTag.put("30", str_weather_view_weatherinfo_yangsha);
        mWeatherTag.put("31", str_weather_view_weatherinfo_qiangshachenbao);
        mWeatherTag.put("53", str_weather_view_weatherinfo_mai);
        mWeatherTag.put("99", "无");
    }

    /**
     * Values are themed icons with bundled fallbacks; getWeatherIcon looks up a description here
     * and keeps the qing icon when the description is absent.
     */
    private void initWeatherIconMap() {
        mWeatherIcon = new HashMap<String, Drawable>();
        mWeatherIcon.put(str_weather_view_weatherinfo_baoxue, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_baoxue",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_baoxue));
        mWeatherIcon.put(str_weather_view_weatherinfo_baoyu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_baoyu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_baoyu));
        mWeatherIcon.put(str_weather_view_weatherinfo_dabaoyu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_dabaoyu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_dabaoyu));
        mWeatherIcon.put(str_weather_view_weatherinfo_daxue, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_daxue",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_daxue));
        mWeatherIcon.put(str_weather_view_weatherinfo_dayu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_dayu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_dayu));
        mWeatherIcon.put(str_weather_view_weatherinfo_duoyun, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_duoyun",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_duoyun));
        mWeatherIcon.put(str_weather_view_weatherinfo_leizhenyu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_leizhenyu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_leizhenyu));
        mWeatherIcon.put(str_weather_view_weatherinfo_leizhenyubingbao, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_leizhenyubingbao",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_leizhenyubingbao));
        mWeatherIcon.put(str_weather_view_weatherinfo_qing, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_qing",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_qing));
        mWeatherIcon.put(str_weather_view_weatherinfo_shachenbao, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_shachenbao",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_shachenbao));
        mWeatherIcon.put(str_weather_view_weatherinfo_tedabaoyu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_tedabaoyu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_tedabaoyu));
        mWeatherIcon.put(str_weather_view_weatherinfo_wu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_wu", 
                        CURRENT_THEME, R.drawable.biz_plugin_weather_wu));
        mWeatherIcon.put(str_weather_view_weatherinfo_xiaoxue, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_xiaoxue",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_xiaoxue));
        mWeatherIcon.put(str_weather_view_weatherinfo_xiaoyu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_xiaoyu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_xiaoyu));
        mWeatherIcon.put(str_weather_view_weatherinfo_yin, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_yin",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_yin));
        mWeatherIcon.put(str_weather_view_weatherinfo_yujiaxue, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_yujiaxue",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_yujiaxue));
        mWeatherIcon.put(str_weather_view_weatherinfo_zhenxue, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_zhenxue",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_zhenxue));
        mWeatherIcon.put(str_weather_view_weatherinfo_zhenyu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_zhenyu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_zhenyu));
        mWeatherIcon.put(str_weather_view_weatherinfo_zhongxue, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_zhongxue",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_zhongxue));
        mWeatherIcon.put(str_weather_view_weatherinfo_zhongyu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_zhongyu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_zhongyu));
        mWeatherIcon.put(str_weather_view_weatherinfo_yangsha, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_yangsha",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_yangsha));
        mWeatherIcon.put(str_weather_view_weatherinfo_dongyu, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_dongyu",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_dongyu));
        mWeatherIcon.put(str_weather_view_weatherinfo_mai, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_mai", 
                        CURRENT_THEME, R.drawable.biz_plugin_weather_mai));
        mWeatherIcon.put(str_weather_view_weatherinfo_fuchen, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_fuchen",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_fuchen));
        mWeatherIcon.put(str_weather_view_weatherinfo_qiangshachenbao, ThemeUtil.getInstant(mContext)
                .getDrawable(mContext, "biz_plugin_weather_qingshachenbao",
                        CURRENT_THEME, R.drawable.biz_plugin_weather_qingshachenbao));
    }

    /**
     * Caches each resource string the view compares or shows, so the tag map, icon map and text
     * checks all use the exact strings of the current locale.
     */
    private void InitDataStr() {
        str_weather_view_city_beijing = getResources().getString(
                R.string.weather_view_city_beijing);
        str_weather_view_weatherinfo_yin = getResources().getString(
                R.string.weather_view_weatherinfo_yin);
        str_weather_view_weatherinfo_qing = getResources().getString(
                R.string.weather_view_weatherinfo_qing);
        str_weather_view_weatherinfo_baoxue = getResources().getString(
                R.string.weather_view_weatherinfo_baoxue);
        str_weather_view_weatherinfo_baoyu = getResources().getString(
                R.string.weather_view_weatherinfo_baoyu);
        str_weather_view_weatherinfo_dabaoyu = getResources().getString(
                R.string.weather_view_weatherinfo_dabaoyu);
        str_weather_view_weatherinfo_daxue = getResources().getString(
                R.string.weather_view_weatherinfo_daxue);
        str_weather_view_weatherinfo_dayu = getResources().getString(
                R.string.weather_view_weatherinfo_dayu);
        str_weather_view_weatherinfo_duoyun = getResources().getString(
                R.string.weather_view_weatherinfo_duoyun);
        str_weather_view_weatherinfo_leizhenyu = getResources().getString(
                R.string.weather_view_weatherinfo_leizhenyu);
        str_weather_view_weatherinfo_leizhenyubingbao = getResources()
                .getString(R.string.weather_view_weatherinfo_leizhenyubingbao);
        str_weather_view_weatherinfo_shachenbao = getResources().getString(
                R.string.weather_view_weatherinfo_shachenbao);
        str_weather_view_weatherinfo_tedabaoyu = getResources().getString(
                R.string.weather_view_weatherinfo_tedabaoyu);
        str_weather_view_weatherinfo_wu = getResources().getString(
                R.string.weather_view_weatherinfo_wu);
        str_weather_view_weatherinfo_xiaoxue = getResources().getString(
                R.string.weather_view_weatherinfo_xiaoxue);
        str_weather_view_weatherinfo_xiaoyu = getResources().getString(
                R.string.weather_view_weatherinfo_xiaoyu);
        str_weather_view_weatherinfo_yujiaxue = getResources().getString(
                R.string.weather_view_weatherinfo_yujiaxue);
        str_weather_view_weatherinfo_zhenxue = getResources().getString(
                R.string.weather_view_weatherinfo_zhenxue);
        str_weather_view_weatherinfo_zhenyu = getResources().getString(
                R.string.weather_view_weatherinfo_zhenyu);
        str_weather_view_weatherinfo_zhongxue = getResources().getString(
                R.string.weather_view_weatherinfo_zhongxue);
        str_weather_view_weatherinfo_zhongyu = getResources().getString(
                R.string.weather_view_weatherinfo_zhongyu);
        str_weather_view_weatherinfo_yangsha = getResources().getString(
                R.string.weather_view_weatherinfo_yangsha);
        str_weather_view_weatherinfo_dongyu = getResources().getString(
                R.string.weather_view_weatherinfo_dongyu);
        str_weather_view_weatherinfo_mai = getResources().getString(
                R.string.weather_view_weatherinfo_mai);
        str_weather_view_weatherinfo_fuchen = getResources().getString(
                R.string.weather_view_weatherinfo_fuchen);
        str_weather_view_weatherinfo_qiangshachenbao = getResources()
                .getString(R.string.weather_view_weatherinfo_qiangshachenbao);
        str_weather_view_zhuan = getResources().getString(
                R.string.weather_view_zhuan);
        str_weather_view_to = getResources()
                .getString(R.string.weather_view_to);
        str_weather_view_no_data_current = getResources()
                .getString(R.string.weather_view_no_data_current);
        str_weather_view_please_check_networg = getResources()
                .getString(R.string.weather_view_please_check_networg);
        str_weather_view_click_busy = getResources().getString(
                R.string.weather_view_click_busy);
    }

    /**
     * Starts from the qing icon and replaces it only when the trimmed description is a key of
     * mWeatherIcon; a null or empty description keeps the qing icon.
     */
    public Drawable getWeatherIcon(String description) {
        Drawable icons = ThemeUtil.getInstant(mContext).getDrawable(mContext,
                "biz_plugin_weather_qing", CURRENT_THEME,
                R.drawable.biz_plugin_weather_qing);
        if (!TextUtils.isEmpty(description) && description != null) {
            String fixString[] = { str_weather_view_weatherinfo_qing,
                    str_weather_view_weatherinfo_qing };
            // Only descriptions longer than two characters are cut: the piece after the first
            // str_weather_view_zhuan is kept, then the piece after the first str_weather_view_to,
            // so for a value A + zhuan + B the icon of B is used.
            if (description.length() > 2) {
                if (description.contains(str_weather_view_zhuan))
                    description = description.split(str_weather_view_zhuan)[1];
                if (description.contains(str_weather_view_to))
                    description = description.split(str_weather_view_to)[1];
            }
            if (mWeatherIcon.containsKey(description)) {
                icons = mWeatherIcon.get(description);
            }
        }
        return icons;
    }

    /**
     * Each call creates a new task, because an AsyncTask instance can be executed only once.
     */
    private void getWeatherInfo() {
        mLoadWeatherTask = new LoadWeatherTask();
        mLoadWeatherTask.execute();
    }

    /**
     * Downloads the forecast off the UI thread and writes the description and temperature range
     * into the settings; onPostExecute then redraws the icon, description and temperature from
     * those settings.
     */
    public class LoadWeatherTask extends AsyncTask<String, String, String> {
        private Object object;
        private JSONArray jsonArray;

        @Override
        protected String doInBackground(String... params) {
            // Place names are reread from the entries the location listener writes; the province
            // entry is 北京省.
            mDistrict = SPUtil.getInstant(mContext)
                    .getSettings(mContext, "海淀区",
                    str_weather_view_city_beijing).toString();
            mCity = SPUtil.getInstant(mContext).getSettings(mContext, "北京市",
                    str_weather_view_city_beijing).toString();
            mProvince = SPUtil.getInstant(mContext).getSettings(mContext,
                    "北京省", str_weather_view_city_beijing).toString();
            // Utils.getProperties turns the district, city and province into an area id using
            // weather.properties; the result replaces the static areaid.
            areaid = Utils.getProperties(mContext, "weather.properties",
                    mDistrict, mCity, mProvince);
            weather_url = WeatherUtils.getInterfaceURL(areaid, type);
            try {
                // An empty URL skips the download and leaves weatherInfoJoso as it was.
                if (!StringUtil.isEmpty(weather_url))
                    weatherInfoJoso = BaiduWeather.GetXmlCode(weather_url);
                if (!StringUtil.isEmpty(weatherInfoJoso)) {
                    // Expects an object f holding an array f1; getJSONObject, getJSONArray and
                    // getString throw on a missing key, which the catch below records through
                    // saveCrashInfo2File before any setting is saved.
                    JSONObject jsonObject = new JSONObject(weatherInfoJoso)
                            .getJSONObject("f");
                    if (jsonObject != null) jsonArray = jsonObject.getJSONArray("f1");
                    if (jsonArray != null) {
                        // opt(0) returns null for an empty array, so an empty f1 keeps fa to fd
                        // from the previous fetch.
                        JSONObject jsonObject2 = (JSONObject) jsonArray.opt(0);
                        if (jsonObject2 != null) {
                            fa = jsonObject2.getString("fa");
                            fb = jsonObject2.getString("fb");
                            fc = jsonObject2.getString("fc");
                            fd = jsonObject2.getString("fd");
                        }
                        // second_fc comes from the next entry and is used only when the first
                        // entry has no fc.
                        if (jsonArray.length() > 1) {
                            JSONObject jsonObject3 = (JSONObject) jsonArray
                                    .opt(1);
                            if (jsonObject3 != null)
                                second_fc = jsonObject3.getString("fc");
                        }
                    }
                    // fb stands in for fa when fa is empty, and an earlier weatherFa is dropped.
                    // Nothing is saved when the code is unknown and weatherFa or weatherFb is
                    // still null.
                    if (StringUtil.isEmpty(fa)) {
                        weatherFa = null;
                        if(!StringUtil.isEmpty(fb)){
                        if (mWeatherTag.containsKey(fb))
                            weatherFb = mWeatherTag.get(fb);
                        }
                       if (weatherFb != null)
                        SPUtil.getInstant(mContext).saveSettings(mContext,
                                "阴", weatherFb);
                    } else {
                        if(!StringUtil.isEmpty(fa)){
                        if (mWeatherTag.containsKey(fa))
                            weatherFa = mWeatherTag.get(fa);
                        }
                        if (weatherFa != null)
                            SPUtil.getInstant(mContext).saveSettings(mContext,
                                    "阴", weatherFa);
                    }
                    // Temperature range rules, for example: fc 20 and fd 8 save 20~8; an empty fc
                    // with fd 8 and second_fc 21 saves 8~21; fd 8 alone saves 8; an empty fd saves
                    // nothing and keeps the old range.
                    if (StringUtil.isEmpty(fc)) {
                        if (!StringUtil.isEmpty(fd)
                                && !StringUtil.isEmpty(second_fc)) {
                            // 多天
                            SPUtil.getInstant(mContext).saveSettings(mContext,
                                    "20~8℃", fd + "~" + second_fc);
                        } else {
                            if (!StringUtil.isEmpty(fd)) {
                                SPUtil.getInstant(mContext).saveSettings(
                                        mContext, "20~8℃", fd);
                                System.out.println("晚上" + fd);
                            }
                        }
                    } else {
                        if (!StringUtil.isEmpty(fc)
                                && !StringUtil.isEmpty(fd)) {
                            SPUtil.getInstant(mContext).saveSettings(mContext,
                                    "20~8℃", fc + "~" + fd);
                            System.out.println("白天~晚上：" + fc + "~" + fd + "");
                        } else if (!StringUtil.isEmpty(fd)) {
                            SPUtil.getInstant(mContext).saveSettings(mContext,
                                    "20~8℃", fd);
                            System.out.println("晚上：" + fd);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is written to a file, and control still reaches the STOP_ANIM
                // message and the return.
                saveCrashInfo2File(e);
            }
            Message msg = new Message();
            msg.what = STOP_ANIM;
            // A second reset of the spinner, 5000 ms later, in addition to the one in
            // onPostExecute.
            mHandler.sendEmptyMessageDelayed(STOP_ANIM, 5000);
            // onPostExecute receives this field, so when this run skipped the download it sees an
            // earlier response.
            return weatherInfoJoso;
        }

        /**
         * Runs on the UI thread: hides the spinner, warns when no response text is held, then
         * redraws the icon, description and temperature from the saved settings and the weatherFa
         * and weatherFb fields.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            refresh_weather.setVisibility(View.INVISIBLE);
            temperature_view.setVisibility(View.VISIBLE);
            refresh_weather.clearAnimation();
            if (result == null)
                Toast.makeText(launcher,
                        str_weather_view_no_data_current,
                        Toast.LENGTH_SHORT).show();
            // The icon follows the stored description, which the background step has just replaced
            // when the code was known.
            temperature_view
                    .setBackgroundDrawable(getWeatherIcon(SPUtil
                            .getInstant(mContext)
                            .getSettings(mContext, "阴",
                                    str_weather_view_weatherinfo_qing)
                            .toString()));
            // weatherFa wins whenever it is non-null; a fetch that fell back to fb has cleared
            // it. Then weatherFb is tried, then the stored description.
            if (weatherFa != null) {
                temperature_content_txt.setText(weatherFa);
            } else {
                if (weatherFb != null) {
                    temperature_content_txt.setText(weatherFb);
                } else {
                    temperature_content_txt.setText(SPUtil.getInstant(mContext)
                            .getSettings(mContext, "阴",
                                    str_weather_view_weatherinfo_qing)
                            .toString());
                }
            }
            // Same format as at startup: the stored range followed by the unit string.
            temperature_txt.setText(SPUtil.getInstant(mContext).getSettings(
                    mContext, "20~8℃", "20~8")
                    + (getResources()
                            .getString(R.string.temperature)));
        }
    }

    /**
     * Runs the view updates asked for by TimeThread, LoadWeatherTask and the location listener on
     * the looper the handler is bound to.
     */
    class MyHandler extends Handler {
        /**
         * Used by the view's constructor; with no looper given, Handler binds to the looper of the
         * thread that runs it.
         */
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_TICK:
                    // Redraws the four digit images and the date line each minute.
                    setTimeData();
                    date_txt.setText(
                            Utils.getCurrentDate() + "    " + Utils.getCurrentWeek());
                    break;
                case FIRST_CHECK_WEATHER:
                    // The first weather check goes through a location request; with no network
                    // then, the next attempt comes from a click or the Timer.
                    if (Utils.isNetworkConnected(mContext)) {
                        getCurrentLocation();
                        mLocationClient.start();
                    }
                    break;
                case STOP_ANIM:
                    // Puts the refresh spinner away and shows the weather icon again.
                    if (refreshWeatherAnim != null) {
                        refresh_weather.setVisibility(View.INVISIBLE);
                        temperature_view.setVisibility(View.VISIBLE);
                        refresh_weather.clearAnimation();
                    }
                    break;
                case CHANGE_LOCATION_RESULT:
                    // Shows the district entry as the place label, as createWeatherView does at
                    // start.
                    city_txt.setText(SPUtil.getInstant(mContext).getSettings(
                            mContext, "海淀区", str_weather_view_city_beijing)
                            .toString());
                    if (StringUtil.isEmpty(mProvince)
                            && StringUtil.isEmpty(mCity)
                            && StringUtil.isEmpty(mDistrict)) {
                        Toast.makeText(
                                launcher,
                                getResources().getString(R.string.weather_view_no_data_current),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns local time as 24-hour HH:mm:ss, for example 09:05:07; a new SimpleDateFormat per
     * call is needed because that class is not thread-safe, and both TimeThread and the UI thread
     * reach this through getTime.
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    @Override
    public void onClick(View v) {
        // Records the analytics event yoo_weather_view for each click, before the clicked view is
        // told apart.
        MobclickAgent.onEvent(mContext, "yoo_weather_view");
        switch (v.getId()) {
            case R.id.temperature_view:
                // Needs a network: shows the spinning refresh image in place of the weather icon
                // and starts a fetch; onPostExecute and the later STOP_ANIM put them back.
                if (Utils.isNetworkConnected(mContext)) {
                    refresh_weather.setVisibility(View.VISIBLE);
                    temperature_view.setVisibility(View.INVISIBLE);
                    if (refreshWeatherAnim != null)
                        refresh_weather.startAnimation(refreshWeatherAnim);
                    getWeatherInfo();
                } else {
                    Toast.makeText(launcher,
                            str_weather_view_please_check_networg,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.time_layout:
                // Opens a system clock app, or the date settings when none can be launched.
                intoPerSonalClock();
                break;
            case R.id.weather_view_location:
                if (Utils.isNetworkConnected(mContext)) {
                    // Odd clicks stamp finishTime and even ones startTime, so each click is
                    // compared with the one before. With clicks at 10,000 and 10,400 ms the gap of
                    // 400 is under 1000, so the second only shows the busy toast; a third at
                    // 12,000 is 1,600 after the second and locates. The first click is compared
                    // with startTime 0 and goes through.
                    click_amount++;
                    int clickParity = click_amount % 2;
                    if (clickParity == 0) {
                        startTime = System.currentTimeMillis();
                    } else if (clickParity == 1) {
                        finishTime = System.currentTimeMillis();
                    }
                    if ((Math.abs(finishTime - startTime) < 1000)) {
                        flag_click_location = false;
                    } else {
                        flag_click_location = true;
                    }
                    if ((finishTime != 0) && !flag_click_location) {
                        // 两次点击间隔不足一秒，提示操作过于频繁
                        Toast.makeText(launcher,
                                str_weather_view_click_busy, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(
                                launcher,
                                getResources().getString(
                                        R.string.weather_view_locationing_now),
                                Toast.LENGTH_SHORT).show();
                        // A running refresh spinner is stopped so the icon shows while locating;
                        // the listener starts it again when it fetches.
                        if (refreshWeatherAnim != null) {
                            refresh_weather.clearAnimation();
                            refresh_weather.setVisibility(View.INVISIBLE);
                            temperature_view.setVisibility(View.VISIBLE);
                        }
                        // A new client is built and started on each accepted click; the result
                        // arrives in MyBDLocationListener.
                        getCurrentLocation();
                        mLocationClient.start();
                    }
                } else {
                    Toast.makeText(launcher,
                            str_weather_view_please_check_networg,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前时间的时、分、秒
     */
    private String[] getTime() {
        // Gives three parts, hours, minutes and seconds, each two digits as HH:mm:ss pads them;
        // setTimeData and TimeThread rely on that width and order.
        String nowTime = getCurrentTime();
        return nowTime.split(":");
    }

    /**
     * 初始化时间数据源对应 Method
     */
    private void initTimeIcon() {
        timeIcon.put("0", bg_clock_zero);
        timeIcon.put("1", bg_clock_one);
        timeIcon.put("2", bg_clock_two);
        timeIcon.put("3", bg_clock_three);
        timeIcon.put("4", bg_clock_four);
        timeIcon.put("5", bg_clock_five);
        timeIcon.put("6", bg_clock_six);
        timeIcon.put("7", bg_clock_seven);
        timeIcon.put("8", bg_clock_eight);
        timeIcon.put("9", bg_clock_nine);
    }

    /**
     * Time infos Method
     */
    public void setTimeData() {
        // Takes each character of the hour and minute: at 09:05, hour_A is 0, hour_B 9, minute_A 0
        // and minute_B 5. A digit missing from timeIcon leaves that image unchanged.
        String[] time = getTime();
        String hour_A = time[0].substring(0, 1);
        String hour_B = time[0].substring(1, 2);
        String minute_A = time[1].substring(0, 1);
        String minute_B = time[1].substring(1, 2);
        if (timeIcon.containsKey(hour_A)) {
            hour_one.setBackgroundDrawable(timeIcon.get(hour_A));
        }
        if (timeIcon.containsKey(hour_B)) {
            hour_two.setBackgroundDrawable(timeIcon.get(hour_B));
        }
        if (timeIcon.containsKey(minute_A)) {
            minute_one.setBackgroundDrawable(timeIcon.get(minute_A));
        }
        if (timeIcon.containsKey(minute_B)) {
            minute_two.setBackgroundDrawable(timeIcon.get(minute_B));
        }
    }

    /**
     * Applies the theme color weather_view_date_text_color resolved with launcher; a null view is
     * skipped.
     */
    public void setColor(TextView view) {
        if (view != null)
            view.setTextColor(ThemeUtil.getInstant(mContext).getColor(
                    "weather_view_date_text_color", launcher));
    }

    /**
     * Static, so the clock-package scan runs once per process, on the first clock click, and its
     * result, even when empty, is reused; apps installed later are not seen.
     */
    private static ArrayList<String> pagList = null;

    /**
     * Launches the first package in pagList; a null launch intent, an empty list (get(0) throws)
     * or a failed start all lead to the system date settings instead.
     */
    private void intoPerSonalClock() {
        if (pagList == null) {
            pagList = new ArrayList<String>();
            listPackages();
        }
        try {
            PackageManager pm = getContext().getPackageManager();
            Intent i = pm.getLaunchIntentForPackage(pagList.get(0));
            if (i != null) {
                getContext().startActivity(i);
            } else {
                Intent i2 = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                getContext().startActivity(i2);
            }
        } catch (Exception e) {
            Intent i2 = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
            getContext().startActivity(i2);
        }
    }

    /**
     * Keeps packages whose name is longer than 11 characters, contains clock but not widget, and
     * belongs to a system app or an updated system app; com.android.deskclock, for example,
     * qualifies when flagged as system. A package that cannot be read is skipped, and list order
     * follows getInstalledPackages.
     */
    private void listPackages() {
        ArrayList<PInfo> apps = getInstalledApps(false);
        int max = apps.size();
        for (int i = 0; i < max; i++) {
            apps.get(i).prettyPrint();
            item = new HashMap<String, Object>();
            if (apps.get(i).pname.length() > 11) {
                if ((apps.get(i).pname.indexOf("clock") != -1)
                        && (apps.get(i).pname.indexOf("widget") == -1)) {
                    PackageInfo pInfo;
                    try {
                        pInfo = app.getPackageManager().getPackageInfo(
                                apps.get(i).pname, 0);
                        if (isSystemApp(pInfo) || isSystemUpdateApp(pInfo)) {
                            item.put("pname", apps.get(i).pname);
                            item.put("appname", apps.get(i).appname);
                            pagList.add(apps.get(i).pname);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * With getSysPackages false, as listPackages passes, packages with a null versionName are left
     * out; every kept package has its label and icon loaded.
     */
    private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
        ArrayList<PInfo> res = new ArrayList<PInfo>();
        List<PackageInfo> packs = app.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if ((!getSysPackages) && (p.versionName == null)) {
                continue;
            }
            PInfo newInfo = new PInfo();
            newInfo.appname = p.applicationInfo.loadLabel(app.getPackageManager())
                    .toString();
            newInfo.pname = p.packageName;
            newInfo.versionName = p.versionName;
            newInfo.versionCode = p.versionCode;
            newInfo.icon = p.applicationInfo.loadIcon(app.getPackageManager());
            res.add(newInfo);
        }
        return res;
    }

    /**
     * Holder for one package's label, name, version and icon as read by getInstalledApps.
     */
    class PInfo {
        private String appname = "";
        private String pname = "";
        private String versionName = "";
        private int versionCode = 0;
        private Drawable icon;

        private void prettyPrint() {
        }
    }

    /**
     * True when the FLAG_SYSTEM bit is set, so the package is installed in the system image.
     */
    public boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * True when FLAG_UPDATED_SYSTEM_APP is set, so a system app has been replaced by an update.
     */
    public boolean isSystemUpdateApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Receives the results of the client started after getCurrentLocation; stores each non-empty
     * place name and, when all three are present, updates the label and fetches the weather.
     */
    final class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // The fields take the new values even when empty, while the settings keep the last
                // non-empty ones, so LoadWeatherTask, which rereads the settings, still finds a
                // place.
                mCity = location.getCity();
                if (!StringUtil.isEmpty(mCity))
                    SPUtil.getInstant(mContext).saveSettings(mContext, "北京市",
                        location.getCity());
                mDistrict = location.getDistrict();
                if (!StringUtil.isEmpty(mDistrict))
                    SPUtil.getInstant(mContext).saveSettings(mContext, "海淀区",
                            location.getDistrict());
                mProvince = location.getProvince();
                if (!StringUtil.isEmpty(mProvince))
                    SPUtil.getInstant(mContext).saveSettings(mContext, "北京省",
                            location.getProvince());
                // 当获取到地址时，请求天气数据
                if ((!StringUtil.isEmpty(location.getDistrict()))
                        && (!StringUtil.isEmpty(location.getCity()))
                        && (!StringUtil.isEmpty(location.getProvince()))) {
                    Message msg = new Message();
                    msg.obj = mCity;
                    msg.what = CHANGE_LOCATION_RESULT;
                    // An empty message: it only tells the handler to redraw the label from the
                    // settings.
                    mHandler.sendEmptyMessage(CHANGE_LOCATION_RESULT);
                    // Same refresh sequence as a click on the weather icon: spinner on, icon
                    // hidden, fetch started.
                    if (Utils.isNetworkConnected(mContext)) {
                        refresh_weather.setVisibility(View.VISIBLE);
                        temperature_view.setVisibility(View.INVISIBLE);
                        if (refreshWeatherAnim != null)
                            refresh_weather.startAnimation(refreshWeatherAnim);
                        getWeatherInfo();
                    }
                }
                LogUtils.print("mDistrict  " + mDistrict + "  mCity  " + mCity);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation != null) {
                if (poiLocation.hasPoi())
                    poiLocation.getPoi();
                if (poiLocation.hasAddr())
                    poiLocation.getAddrStr();
            }
        }
    }

    /**
     * This stops TimeThread, and onAttachedToWindow starts a new one; the Timer keeps running.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thread_tag_start_on = false;
        // Clearing the field before interrupting matters: if the interrupt came first, the thread
        // could wake, find itself still timeThread and carry on.
        TimeThread stopped = timeThread;
        timeThread = null;
        if (stopped != null)
            stopped.interrupt();
        tag_First_Location = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tag_First_Location) {
            tag_First_Location = false;
        }
        thread_tag_start_on = true;
        // A view from the second constructor has no clock and no handler, so it gets no thread.
        if (timeThread == null && mHandler != null) {
            // The new thread first sleeps to the next minute boundary; the tick shows the time now.
            // A clock stopped before its first tick has not asked for the weather yet, so the
            // new one counts its ticks from zero again.
            if (!firstTickDone)
                tickCount = 0;
            // When the old clock had already ticked, tickCount keeps its value of at least 1, so
            // the new thread's passes never equal 1 and no second first check is queued.
            firstTickDone = false;
            timeThread = new TimeThread();
            timeThread.start();
            mHandler.sendEmptyMessage(TIME_TICK);
        }
    }

    /**
     * Writes only the exception's toString text, without a stack trace, to 123.txt in the external
     * storage root, replacing earlier content, so only the latest failure is kept; nothing is
     * written when external storage is not mounted.
     */
    private void saveCrashInfo2File(Throwable ex) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath());
                FileOutputStream fos = new FileOutputStream(new File(dir
                        , "123.txt"));
                fos.write(ex.toString().getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

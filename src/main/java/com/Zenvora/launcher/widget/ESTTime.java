/*
 * Shows date, time and weather in a home-screen widget. onUpdate builds the RemoteViews through
 * click, which also wires the time and weather areas to broadcast TIME_INTENT and WEATHER_INTENT.
 * It then starts a Handler loop that rewrites date and time every 6000 ms, and the static
 * sActiveHandler lets a later onUpdate or onDisabled stop a loop another instance started.
 * onReceive answers the weather broadcast by running LoadWeatherTask, which fetches in the
 * background, fills the weather views, caches temperature and condition in SPUtil and pushes the
 * views.
 */
package com.Zenvora.launcher.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.service.UpdateTimeService;
import com.Zenvora.launcher.util.BaiduWeather;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ESTTime extends AppWidgetProvider {
	private static final String TIME_INTENT = "com.Zenvora.launcher.time";
	private static final String WEATHER_INTENT = "com.Zenvora.launcher.weather";
	/**
	 * Per instance; click and onUpdate create it when null, and every push reuses it.
	 */
	private RemoteViews remoteViews;
	private ComponentName componentName;
	private AppWidgetManager appWidgetManager;
	private Handler handler;
	private String weatherInfo = null;
	private LoadWeatherTask mLoadWeatherTask;
	/**
	 * Read by LoadWeatherTask, so it has to be set before a task starts.
	 */
	private Context context;
	/**
	 * Null until a LoadWeatherTask has run doInBackground on this instance.
	 */
	private Map<String, Integer> mWeatherIcon;
	// Handler running the current time loop, shared across provider instances.
	private static Handler sActiveHandler;

	@Override
	public void onUpdate(Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// Called first so remoteViews already carries the click intents; the null check below then
		// finds it set.
		click(context);
		this.context = context;
		if (remoteViews == null) {
			remoteViews = new RemoteViews(context.getPackageName(),R.layout.weather_view);
		}
		if (componentName == null) {
			componentName = new ComponentName(context, ESTTime.class);
		}
		
		appWidgetManager.updateAppWidget(componentName, remoteViews);
		// Stops the loop from the previous onUpdate, possibly on another provider instance, so
		// only one timer keeps rewriting the widget.
		if (sActiveHandler != null) {
			sActiveHandler.removeCallbacksAndMessages(null);
		}
		// 定时更新时间的Handler
		handler = new Handler() {
			// What 0 refreshes date and time; what 1 redraws the weather from the values
			// LoadWeatherTask cached in SPUtil, appending the temperature string resource because
			// the cached temperature has no ℃.
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					remoteViews.setTextViewText(R.id.date_txt, Utils.getCurrentDate() + "    " + Utils.getCurrentWeek());
					remoteViews.setTextViewText(R.id.time_txt, Utils.getCurrentTime());
					appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
					break;
				case 1:
					remoteViews.setTextViewText(R.id.temperature_txt, SPUtil.getInstant(context).get("20~8℃","20~8") + context.getResources().getString(R.string.temperature));
					remoteViews.setTextViewText(R.id.temperature_content_txt, SPUtil.getInstant(context).get("阴", "阴").toString());
					remoteViews.setImageViewResource(R.id.temperature_view, getWeatherIcon(SPUtil.getInstant(context).get("阴", "阴").toString()));
					appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
				
					break;
				
				default:
					break;
				}
			};
		};

		// 启动时间Handler
		sActiveHandler = handler;
		// The runnable sends a what-0 message and then re-posts itself, so the first refresh runs
		// as soon as the looper reaches it and each later one 6000 ms after the previous.
		handler.post(new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
				handler.postDelayed(this, 6000);

			}
			
		});

	}
	

	/**
	 * Builds the views only once per instance; later calls return the cached object, click intents
	 * included. The two broadcasts share request code 0 but differ in action, so they remain two
	 * separate PendingIntents.
	 */
	private RemoteViews click(Context context) {
		if (remoteViews != null) {
			return remoteViews;
		} else {
			remoteViews = new RemoteViews(context.getPackageName(),R.layout.weather_view);
			remoteViews.setTextViewText(R.id.date_txt, Utils.getCurrentDate() + "    " + Utils.getCurrentWeek());
			remoteViews.setTextViewText(R.id.time_txt, Utils.getCurrentTime());
			PendingIntent timePengingIntent = PendingIntent.getBroadcast(context, 0, new Intent(TIME_INTENT).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			PendingIntent weatherPengingIntent = PendingIntent.getBroadcast(context, 0, new Intent(WEATHER_INTENT).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			

			remoteViews.setOnClickPendingIntent(R.id.time_layout, timePengingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weather_layout, weatherPengingIntent);
		
			return remoteViews;

		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// Clearing the static after removing its callbacks lets the next onUpdate start a fresh
		// loop without touching a stale handler.
		if (sActiveHandler != null) {
			sActiveHandler.removeCallbacksAndMessages(null);
			sActiveHandler = null;
		}
		// Stops the service that onEnabled started.
		context.stopService(new Intent(context, UpdateTimeService.class));
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		context.startService(new Intent(context, UpdateTimeService.class));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Ensures remoteViews exists, since a broadcast may reach an instance on which onUpdate
		// never ran.
		RemoteViews views = click(context);
		String action = intent.getAction();
		// A tap on the time area first lands here and swaps that area's click target for an
		// activity intent; until views with the broadcast intent are pushed again, later taps open
		// the clock activity directly.
		if (action.equals(TIME_INTENT)) {
			// 打开闹钟
			Intent AlarmClockIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName("com.lenovo.deskclock", "com.lenovo.clock.Clock"));

			PendingIntent intentAction = PendingIntent.getActivity(context, 0, AlarmClockIntent, PendingIntent.FLAG_IMMUTABLE);
			views.setOnClickPendingIntent(R.id.time_layout, intentAction);

			AppWidgetManager awg = AppWidgetManager.getInstance(context);
			awg.updateAppWidget(new ComponentName(context, ESTTime.class), views);

		} else if (action.equals(WEATHER_INTENT)) {
			// 获取天气信息
			this.context = context;
			// The field was set just above because LoadWeatherTask reads context from it.
			getWeatherInfo();
		} 
	}

	private void getWeatherInfo() {
		// Passes the previous task, if any, to Utils.cancelTask before starting a new one.
		Utils.cancelTask(mLoadWeatherTask, true);
		mLoadWeatherTask = new LoadWeatherTask();
		mLoadWeatherTask.execute();
	}
	
	/**
	 * Keeps the part before the first 转, then the part after the first 到 within it, and looks that
	 * up: 小雨到中雨转阴 gives 小雨到中雨, then 中雨. Empty or unmatched text falls back to the 晴 drawable. A
	 * non-empty climate needs mWeatherIcon filled first.
	 */
	public int getWeatherIcon(String climate) {
		int weatherRes = R.drawable.biz_plugin_weather_qing;
		if (!TextUtils.isEmpty(climate)) {
			String[] ss = { "晴", "晴" };
			if (climate.contains("转")) {
				ss = climate.split("转");
				climate = ss[0];
				if (climate.contains("到")) {
					ss = climate.split("到");
					climate = ss[1];
				}
			}

			if (mWeatherIcon.containsKey(climate)) {
				weatherRes = mWeatherIcon.get(climate);
			}
		}
		return weatherRes;
	}
	
	private void initWeatherIconMap() {
		mWeatherIcon = new HashMap<String, Integer>();
		mWeatherIcon.put("暴雪", R.drawable.biz_plugin_weather_baoxue);
		mWeatherIcon.put("暴雨", R.drawable.biz_plugin_weather_baoyu);
		mWeatherIcon.put("大暴雨", R.drawable.biz_plugin_weather_dabaoyu);
		mWeatherIcon.put("大雪", R.drawable.biz_plugin_weather_daxue);
		mWeatherIcon.put("大雨", R.drawable.biz_plugin_weather_dayu);
		mWeatherIcon.put("多云", R.drawable.biz_plugin_weather_duoyun);
		mWeatherIcon.put("雷阵雨", R.drawable.biz_plugin_weather_leizhenyu);
		mWeatherIcon.put("雷阵雨冰雹", R.drawable.biz_plugin_weather_leizhenyubingbao);
		mWeatherIcon.put("晴", R.drawable.biz_plugin_weather_qing);
		mWeatherIcon.put("沙尘暴", R.drawable.biz_plugin_weather_shachenbao);
		mWeatherIcon.put("特大暴雨", R.drawable.biz_plugin_weather_tedabaoyu);
		mWeatherIcon.put("雾", R.drawable.biz_plugin_weather_wu);
		mWeatherIcon.put("小雪", R.drawable.biz_plugin_weather_xiaoxue);
		mWeatherIcon.put("小雨", R.drawable.biz_plugin_weather_xiaoyu);
		mWeatherIcon.put("阴", R.drawable.biz_plugin_weather_yin);
		mWeatherIcon.put("雨夹雪", R.drawable.biz_plugin_weather_yujiaxue);
		mWeatherIcon.put("阵雪", R.drawable.biz_plugin_weather_zhenxue);
		mWeatherIcon.put("阵雨", R.drawable.biz_plugin_weather_zhenyu);
		mWeatherIcon.put("中雪", R.drawable.biz_plugin_weather_zhongxue);
		mWeatherIcon.put("中雨", R.drawable.biz_plugin_weather_zhongyu);
		mWeatherIcon.put("扬沙", R.drawable.biz_plugin_weather_yangsha);
		mWeatherIcon.put("冻雨", R.drawable.biz_plugin_weather_dongyu);
		mWeatherIcon.put("霾", R.drawable.biz_plugin_weather_mai);
		mWeatherIcon.put("浮尘", R.drawable.biz_plugin_weather_fuchen);
		mWeatherIcon.put("强沙尘暴", R.drawable.biz_plugin_weather_qingshachenbao);
	}
	
	
	public class LoadWeatherTask extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// An empty stored city also falls back to the default city.
			String cityValue = SPUtil.getInstant(context).get("北京市","北京市").toString();
			if (cityValue.equals("")) {
				cityValue = "北京市";
			}
			// The icon map is built here, before onPostExecute matches any weather text against
			// it.
			initWeatherIconMap();
			weatherInfo = BaiduWeather.GetWeater(cityValue);
			return weatherInfo;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null, empty or placeholder result leaves views and cache untouched.
			if (result == null) {
				return;
			}
			if ("暂无数据".equals(result) || "".equals(result)) {
				return;
			}
			// split takes a regular expression, hence the escaped bar; fields 1 and 2 hold
			// temperature and condition, and fewer than three fields throw into the catch below.
			String[] weather = result.split("\\|");
			if (result != null) {
				try {
					remoteViews.setTextViewText(R.id.temperature_txt, weather[1]);
					remoteViews.setTextViewText(R.id.temperature_content_txt, weather[2]);
					remoteViews.setImageViewResource(R.id.temperature_view, getWeatherIcon(weather[2]));
					// Caches the temperature up to ℃, bare as WeatherView stores it: "20~8℃" is
					// stored as "20~8". Without ℃, substring throws and the push below is skipped.
					SPUtil.getInstant(context).save("20~8℃",weather[1].substring(0,weather[1].indexOf("℃"))); 
					// Same keys that handleMessage case 1 reads back.
					SPUtil.getInstant(context).save("阴", weather[2]); 
					// Pushes to every instance of this provider rather than to specific ids.
					AppWidgetManager awg = AppWidgetManager.getInstance(context);
					awg.updateAppWidget(new ComponentName(context, ESTTime.class), remoteViews);
				
				} catch (Exception e) {
					
					e.printStackTrace();
				}

			}
		}
	}

}

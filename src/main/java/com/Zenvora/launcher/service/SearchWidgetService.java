/*
 * Drives a home-screen search widget. onCreate binds the search taps to SearchActivity and starts
 * a loop that requests hot search words every two hours. Each reply reaches mHandler, which parses
 * it into list; on the first reply only, it starts a second loop that shows two words at a time,
 * advancing index and pushing the widget every five seconds. The two loops share list, index and
 * the two view intents, and onDestroy interrupts both threads so their loops end.
 */
package com.Zenvora.launcher.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.SearchActivity;
import com.Zenvora.launcher.bean.Shishi;
import com.Zenvora.launcher.util.NetWorkUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWidgetService extends Service{

	private AppWidgetManager appManager;

	private ComponentName componentName;

	private RemoteViews views;

	private Intent intent1;

	private Intent intent2;

	private PendingIntent pendingIntent1;

	private PendingIntent pendingIntent2;

	public ArrayList<Shishi> list;

	public int index = 0;// 用来循环输出

	private Thread threadGetdata;

	private Thread threadShowdata;

	private String searchUrl = new String("http://m.baidu.com/s?from=1010538b&word=");// 默认为百度的搜索接口

	/**
	 * Cleared once the first reply has started showData, so later replies only swap list and never
	 * start a second display thread.
	 */
	private boolean flagShow = true;// 用来标志第一次是否要显示更新的widget

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		this.componentName = new ComponentName(getPackageName(),
				"com.Zenvora.launcher.widget.SearchWidget");
		appManager = AppWidgetManager.getInstance(this);
		views = new RemoteViews(this.getPackageName(),
				R.layout.yoo_search_widget);
		this.intent1 = new Intent();
		this.intent2 = new Intent();
		intent1.setAction(Intent.ACTION_VIEW);
		intent2.setAction(Intent.ACTION_VIEW);
		Intent searchIntent = new Intent(SearchWidgetService.this,
				SearchActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(
				SearchWidgetService.this, 0, searchIntent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.ib_search_widget_baidu_logo,
				pendingIntent);
		views.setOnClickPendingIntent(R.id.btn_search_widget_show,
				pendingIntent);
		views.setOnClickPendingIntent(R.id.iv_baidu_search_widget,
				pendingIntent);

		getData();

	}

	/**
	 * 获取数据
	 */
	public void getData() {
		threadGetdata = new Thread() {
			public void run() {

				while (true) {
					// mHandler is passed in; its handleMessage takes msg.obj as the JSON reply,
					// and the sleep spaces requests two hours apart.
					NetWorkUtil.getShiShi(mHandler, "1010538b");
					try {
						Thread.sleep(2 * 60 * 60 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt from onDestroy lands in one of these sleeps and ends the
						// loop.
						return;
					}
				}
			}
		};
		threadGetdata.start();
	}

	/**
	 * 显示数据
	 */
	public void showData() {
		threadShowdata = new Thread() {
			public void run() {
				while (true) {
					if (list == null || list.size() == 0) {

						try {
							// With no words yet, waits one fetch interval plus ten seconds before
							// checking again.
							Thread.sleep(2 * 60 * 60 * 1000 + 10 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					} else {
						// A fresh copy of the views set up in onCreate, so the actions do not pile up.
						RemoteViews views = SearchWidgetService.this.views.clone();

						// Each pass fills two slots from consecutive entries and wraps after each
						// step; with three words the pairs go (0,1), (2,0), (1,2), and with one
						// word both slots show it.
						if (index >= list.size())
							index = 0;

						intent1.setData(Uri.parse(list.get(index).getUrl()));
						pendingIntent1 = PendingIntent.getActivity(
								SearchWidgetService.this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
						views.setTextViewText(R.id.tv_desktop_word1,
								list.get(index).getWord().toString());
						views.setOnClickPendingIntent(R.id.tv_desktop_word1,
								pendingIntent1);
						index++;

						if (index >= list.size())
							index = 0;

						intent2.setData(Uri.parse(list.get(index).getUrl()));
						pendingIntent2 = PendingIntent.getActivity(
								SearchWidgetService.this, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
						views.setTextViewText(R.id.tv_desktop_word2,
								list.get(index).getWord().toString());
						views.setOnClickPendingIntent(R.id.tv_desktop_word2,
								pendingIntent2);
						index++;

						// Updates every instance of the widget component at once.
						appManager.updateAppWidget(componentName, views);
						try {
							Thread.sleep(1000 * 5);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					}
				}
			};
		};
		threadShowdata.start();
	}

	public void onDestroy() {
		if (threadGetdata != null) {
			threadGetdata.interrupt();
			threadGetdata = null;
		}

		if (threadShowdata != null) {
			threadShowdata.interrupt();
			threadShowdata = null;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// flagShow is read and cleared only here, so showData runs once per service instance.
			String result = (String) msg.obj;
			analyticaJson(result);
			if (flagShow) {
				showData();
				flagShow = false;
			}
		}
	};

	public void analyticaJson(String json) {
		// Built completely before being assigned to list, so the display thread never reads a
		// half-filled list.
		ArrayList<Shishi> listGeted = new ArrayList<Shishi>();// 临时变量

		StringBuffer sb = new StringBuffer("");
		try {
			JSONObject jasonObject1 = new JSONObject(json);
			String json2 = jasonObject1.getString("hot");

			JSONObject jasonObject2 = new JSONObject(json2);
			// Reads keys "1" to "19" of the hot object; a missing key throws and ends the loop,
			// and the entries read so far still replace the list.
			for (int i = 1; i < 20; ++i) {
				String json3 = jasonObject2.getString(i + "");
				JSONObject jasonObject3 = new JSONObject(json3);
				String word = jasonObject3.getString("word");
				String url = jasonObject3.getString("url");
				Shishi shiShi = new Shishi(word, url);
				listGeted.add(shiShi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The server may rank fewer words than asked for; only an answer without any keeps the old list.
			if (listGeted.size() == 0)
				return;
		}

		// Only the reference changes; the display thread picks up the new list on its next pass
		// and wraps index if it is shorter.
		if (list == null) {

		} else {
			list = null;
		}
		list = listGeted;
	}
}

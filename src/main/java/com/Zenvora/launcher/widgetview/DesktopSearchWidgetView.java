/*
 * Shows a search bar with two rotating words taken from a list fetched through
 * NetWorkUtil.getShiShi. The reply reaches mHandler and is parsed by analyticaJson into Shishi
 * entries. The first parse starts two background loops: showData posts a rotation tick every five
 * seconds, and flashData posts a refetch about every two hours. A connectivity receiver registered
 * while the view is attached also triggers refetches. Detaching clears the shared dataFlag so both
 * loops stop, and attaching sets it again and restarts them once data has been shown.
 */
package com.Zenvora.launcher.widgetview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.SearchActivity;
import com.Zenvora.launcher.bean.Shishi;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.ThemeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DesktopSearchWidgetView extends LinearLayout implements android.view.View.OnClickListener {

	private Context context;
	private RelativeLayout ll_desktop_search_widget;
	private LinearLayout ll_search_widget;
	private ImageView ll_desktop_search_widget_bg;
	private ImageView iv_baidu_search_widget;
	private Button btn_search_widget_show;
	private TextView tv_word1;
	private TextView tv_word2;

	/**
	 * Position of the next entry to show; it survives list replacement, and the handler's wrap
	 * checks bring it back to 0 if a new list is shorter.
	 */
	public int index = 0;
	private ImageView search_widget_baidu_logo;
	private Launcher launcher;

	/**
	 * Created on the thread that builds the view, so reply parsing and word rotation both run on
	 * that thread; what -1 rotates, -2 refetches, and anything else carries a reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each tick shows two consecutive entries and moves index on by two: with 3 entries
			// and index 0 it shows 0 and 1 and leaves 2; the next tick shows 2 and 0 and leaves 1.
			if (msg.what == -1) {
				// An empty list, as when parsing failed at the first key, leaves the current words
				// unchanged.
				if (list.size() == 0)
					return;
				// The wrap check runs before each of the two reads, so index stays below size.
				// With one entry both words show entry 0.
				if (index >= list.size())
					index = 0;
				tv_word1.setText(list.get(index).getWord());
				index++;
				if (index >= list.size())
					index = 0;

				tv_word2.setText(list.get(index).getWord());
				index++;
			} else if (msg.what == -2) {
				// Refetch posted by the two-hour loop or by a connectivity change; the reply comes
				// back to this handler.
				NetWorkUtil.getShiShi(mHandler, "YOUR_BAIDU_FROM_ID");
			} else {
				// Any other what value is taken as the fetched reply, with the JSON text as a
				// String in obj.
				String data = (String) msg.obj;
				analyticaJson(data);
			}
		};
	};
	public ArrayList<Shishi> list;
	/**
	 * True until the first parse has started the loops; later parses only swap the list, so no
	 * extra threads start.
	 */
	private boolean flag = true;
	/**
	 * Loop condition of both background threads, set false on detach.
	 */
	public boolean dataFlag = true;
	private BroadcastReceiver receiver;
	

	public DesktopSearchWidgetView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}


	public DesktopSearchWidgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}


	/**
	 * Only this constructor sets launcher; the attribute constructors leave it null for the
	 * long-click setup in init.
	 */
	public DesktopSearchWidgetView(Context context, Launcher launcher) {
		super(context);
		this.context = context;
		this.launcher = launcher;
		init();
	}


	/**
	 * Everything, including the first fetch, happens at construction, so the reply can arrive
	 * before the view is attached.
	 */
	public void init() {
		ll_desktop_search_widget = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.yoo_search_widget, null);
		
		ll_search_widget = (LinearLayout) ll_desktop_search_widget
				.findViewById(R.id.ll_search_widget);//整个搜索栏布局
		
		ll_desktop_search_widget_bg = (ImageView) ll_desktop_search_widget
				.findViewById(R.id.ll_desktop_search_widget);//搜索栏背景
		ll_desktop_search_widget_bg.setImageDrawable(ThemeUtil.getInstant(context).getDrawable(
				context,"com_dean_yoo_yoo_search_widget_bg",
				Constant.CURRENT_THEME, R.drawable.com_dean_yoo_yoo_search_widget_bg));
		
		search_widget_baidu_logo = (ImageView) ll_desktop_search_widget
				.findViewById(R.id.ib_search_widget_baidu_logo);
		
		btn_search_widget_show = (Button) ll_desktop_search_widget
				.findViewById(R.id.btn_search_widget_show);
		
		iv_baidu_search_widget = (ImageView) ll_desktop_search_widget
				.findViewById(R.id.iv_baidu_search_widget);
		iv_baidu_search_widget.setImageDrawable(ThemeUtil.getInstant(context).getDrawable(
				context,"com_dean_yoo_yoo_search_widget_icon",
				Constant.CURRENT_THEME, R.drawable.com_dean_yoo_yoo_search_widget_icon));
		
		tv_word1 = (TextView) ll_desktop_search_widget
				.findViewById(R.id.tv_desktop_word1);//搜索内容1
		
		tv_word2 = (TextView) ll_desktop_search_widget
				.findViewById(R.id.tv_desktop_word2);//内容2
		tv_word1.setOnClickListener(this);
		tv_word2.setOnClickListener(this);
		NetWorkUtil.getShiShi(mHandler,
				"YOUR_BAIDU_FROM_ID");
		ll_search_widget.setOnClickListener(this);
		search_widget_baidu_logo.setOnClickListener(this);
		btn_search_widget_show.setOnClickListener(this);
		iv_baidu_search_widget.setOnClickListener(this);
		
		// The whole view and every child get the same long-click listener, so a long press
		// anywhere on the bar reaches launcher rather than stopping at a child that handles
		// clicks.
		setOnLongClickListener(launcher);
		ll_search_widget.setOnLongClickListener(launcher);
		search_widget_baidu_logo.setOnLongClickListener(launcher);
		btn_search_widget_show.setOnLongClickListener(launcher);
		iv_baidu_search_widget.setOnLongClickListener(launcher);
		tv_word1.setOnLongClickListener(launcher);
		tv_word2.setOnLongClickListener(launcher);
		
		setColor(tv_word1);
		setColor(tv_word2);
		setColor(btn_search_widget_show);
		com.Zenvora.launcher.custom.LayoutParams lp = new com.Zenvora.launcher.custom.LayoutParams(0,0,4,1);
		addView(ll_desktop_search_widget,lp);
		
	}

	/**
	 * Paired with the unregister in onDetachedFromWindow; the receiver field tells detach whether
	 * one is registered.
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		receiver = new ConnectionReceiver();
		context.registerReceiver(receiver, intentFilter);
		
	}
	
	
	/**
	 * Any connectivity broadcast, including loss of connection, posts a refetch.
	 */
	public class ConnectionReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			mHandler.sendEmptyMessage(-2);
		}
		
	}

	/**
	 * Also used for the Button, which is a TextView subclass.
	 */
	public void setColor(TextView textView) {
		textView.setTextColor(ThemeUtil.getInstant(context).getColor("yoo_search_widget_text_color", context));
	}

	/**
	 * 分析返回的json
	 * 
	 * @param result
	 */
	public void analyticaJson(String result) {

		// Expects a "hot" value with keys "1" to "20", each an object with word and url; getString
		// returns the nested object's text, which is parsed again. A missing or bad key throws and
		// is caught, so the list keeps the entries read before it, e.g. 7 entries if key "8" is
		// absent.
		ArrayList<Shishi> listGeted = new ArrayList<Shishi>();
		this.list = new ArrayList<Shishi>();
		try {

			JSONObject jsonObject = new JSONObject(result);

			String hotResult = jsonObject.getString("hot");

			JSONObject jasonObject2 = new JSONObject(hotResult);
			for (int i = 1; i <= 20; i++) {
				String key = "" + i;
				String data = jasonObject2.getString(key);
				JSONObject jasonObject3 = new JSONObject(data);
				String word = jasonObject3.getString("word");
				String url = jasonObject3.getString("url");
				Shishi shishi = new Shishi(word, url);
				listGeted.add(shishi);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (list != null)
			list = null;

		list = listGeted;
		// Only the first parse starts the rotation and refetch loops.
		if (flag) {
			showData();
			flag = false;
		}

	}

	/**
	 * The rotation thread posts a tick at once and then every 5000 ms, so words appear as soon as
	 * data is first parsed.
	 */
	public void showData() {
		new Thread() {
			public void run() {

				while (dataFlag) {
					mHandler.sendEmptyMessage(-1);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			};
		}.start();

		flashData();
	}

	public void flashData() {
		new Thread() {
			public void run() {
				while (dataFlag) {
					try {
						// Sleeps before posting, so the first refetch comes 7,200,001 ms (just
						// over two hours) after the loop starts.
						Thread.sleep(60 * 60 * 2 * 1000 + 1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(-2);
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(context, "yoo_search_widget");
		if (v.getId() == R.id.tv_desktop_word1
				|| v.getId() == R.id.tv_desktop_word2) {

			// The shown word is URL-encoded into the query, so a space becomes %20.
			String url = "http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=" + Uri.encode(((TextView) v).getText().toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);

		} else {
			Intent intent = new Intent(context,SearchActivity.class);
			context.startActivity(intent);
		}
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceiver();
		if (!dataFlag) {
			dataFlag = true;
			if (!flag)
				showData();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The loops stop after their current sleep rather than at once; nulling receiver keeps a
		// second detach from unregistering it again.
		super.onDetachedFromWindow();
		dataFlag = false;
		if(receiver!=null){
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}

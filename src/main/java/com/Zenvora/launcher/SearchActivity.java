/*
 * Shows a list of trending search words and opens a browser search for text the user types.
 * NetWorkUtil.getShiShi delivers a JSON string to the handler, which parses it into list and shows
 * the first page. The refresh button then steps through list eight entries at a time, continuing
 * from start. The search icon, the keyboard send action and the Enter key all build the same query
 * URL in searchInTheBroswer.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.adapter.ShishiNewsAdapter;
import com.Zenvora.launcher.bean.Shishi;
import com.Zenvora.launcher.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {

	private ArrayList<Shishi> list;
	private Handler hanler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.obj must be the response as a String. If parsing fails before any entry is read,
			// list stays empty and setAdapter shows nothing.
			String result = (String) msg.obj;
			analyticaJson(result);
			setAdapter();
		};
	};
	private ListView lv_search;
	private ArrayList<Shishi> listBuf;
	/**
	 * Index of the next entry of list to show. It is kept between refreshes, so each page
	 * continues where the last one stopped.
	 */
	private int start = 0;
	private EditText tv_search_word;
	private ImageView iv_baidu_search;
	private Button btn_update_search;

	private void setAdapter() {
		if (list != null && !list.isEmpty()) {
			listBuf = new ArrayList<Shishi>();
			// Always fills exactly eight rows, wrapping to the start of list. With 39 entries and
			// start at 35, the page shows entries 35 to 38 and 0 to 3, leaving start at 4. A list
			// shorter than eight repeats entries.
			while (listBuf.size() < 8) {
				if (start >= list.size()) {
					start = 0;
				}
				listBuf.add(list.get(start));
				start++;
			}

			lv_search.setAdapter(new ShishiNewsAdapter(listBuf, this));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		lv_search = (ListView) findViewById(R.id.lv_search_search);
		lv_search.setDivider(null);
		tv_search_word = (EditText) findViewById(R.id.et_app_search);
		iv_baidu_search = (ImageView) findViewById(R.id.iv_baidu_search);
		btn_update_search = (Button) findViewById(R.id.btn_update_search);
		btn_update_search.setOnClickListener(this);
		iv_baidu_search.setOnClickListener(this);

		tv_search_word
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;

						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							searchInTheBroswer();
							handled = true;
						}
						// Returns true only for the send action or Enter, so other editor actions
						// keep their default handling.
						return handled;
					}
				});

		NetWorkUtil.getShiShi(hanler, "YOUR_PARTNER_ID");
	}

	/***
	 * 加载Json数据
	 * 
	 * @param str
	 */
	public void analyticaJson(String str) {
		JSONObject jasonObj;
		list = new ArrayList<Shishi>();
		StringBuffer strJsonBuffer = new StringBuffer("");
		try {
			jasonObj = new JSONObject(str);
			String jsonText = jasonObj.getString("hot");
			JSONObject jasonObject2 = new JSONObject(jsonText);
			Shishi shiShi;
			// Reads the keys "1" to "39" of the "hot" object, parsing each value again as an
			// object with word and url. A missing key throws, ends the loop and keeps the entries
			// already added.
			for (int i = 1; i <= 39; i++) {

				jsonText = jasonObject2.getString("" + i);
				JSONObject jasonObject3 = new JSONObject(jsonText);
				String word = jasonObject3.getString("word");
				String url = jasonObject3.getString("url");
				shiShi = new Shishi(word, url);
				list.add(shiShi);
			}
		} catch (JSONException e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		list = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_baidu_search:
			searchInTheBroswer();
			break;
		case R.id.btn_update_search:
			setAdapter();
			break;
		}
	}

	public void resortList() {
		Random r = new Random();
		// Moves the first entry to a random index from 20 to 29, fifteen times. list therefore
		// needs at least 30 entries, or add throws IndexOutOfBoundsException.
		for (int i = 0; i < 15; i++) {
			Shishi shishi = list.remove(0);
			list.add(r.nextInt(10) + 20, shishi);
		}
	}

	/**
	 * 在百度手机浏览器中 搜索
	 */
	public void searchInTheBroswer() {
		String searchWord = tv_search_word.getText().toString();
		String url = null;
		// Empty input only shows a notice. Otherwise the text is URI-encoded into the query and
		// handed to whatever app handles ACTION_VIEW for that URL.
		if (searchWord == null || searchWord.equals("")) {
			Toast.makeText(this, getResources()
					.getString(R.string.search_content_is_null),
					Toast.LENGTH_SHORT).show();
		} else {
			url = "http://m.baidu.com/s?from=YOUR_PARTNER_ID&word="
					+ Uri.encode(searchWord);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		}
	}
}

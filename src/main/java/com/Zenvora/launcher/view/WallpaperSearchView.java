/*
 * Search panel for online wallpapers, made of an edit box, a list of past queries, a loading
 * label, a no-history layout and a result grid; each show* helper makes exactly one of these four
 * visible. A query can come from a keyboard action, the search button or a tapped history row.
 * startSearch moves it to the front of both the in-memory list and the comma-joined
 * "HISTORY_WALLPAPER" setting, then has the grid load a URL built from it. The host wires the
 * grid's handler, adapter and listeners through the delegating setters.
 */
package com.Zenvora.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.adapter.WallpaperOnLineAdapter;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WallpaperSearchView extends LinearLayout implements TextWatcher,
		TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView search_back;
	Button btn_clear_history;
	Button btn_search_del;
	EditText search_content;
	Button btn_search;
	ListView lv_history;
	private TextView tv_loading;
	LinearLayout lay_no_history;
	List<String> historys;
	ArrayAdapter<String> adapter;
	private WallpaperGridView gv_search_result;

	public WallpaperSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WallpaperSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WallpaperSearchView(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates the layout into this panel at full size. The text watcher keeps the delete button
	 * in step with the field. The editor action and the search button both lead to the same
	 * empty-query check before startSearch.
	 */
	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.wallpaper_search, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		search_content = (EditText) view
				.findViewById(R.id.wallpaper_search_et_content);
		search_content.addTextChangedListener(this);
		lv_history = (ListView) view.findViewById(R.id.wallpaper_search_history);
		btn_search_del = (Button) view.findViewById(R.id.wallpaper_btn_search_del);
		tv_loading = (TextView) view.findViewById(R.id.wallpaper_search_tv_loading);
		gv_search_result = (WallpaperGridView) view
				.findViewById(R.id.wallpaper_search_gv_result);
		lay_no_history = (LinearLayout) view
				.findViewById(R.id.wallpaper_search_no_history);
		search_back = (ImageView) view.findViewById(R.id.wallpaper_search_back);
		btn_search = (Button) view
				.findViewById(R.id.wallpaper_search_btn_search);

		btn_search_del.setOnClickListener(this);
		search_content.setOnEditorActionListener(this);
		btn_search.setOnClickListener(this);

	}

	/**
	 * Overrides View.setOnClickListener, so a listener given to this panel is attached to the back
	 * image only; the panel's own onClick keeps handling the internal buttons.
	 */
	public void setOnClickListener(OnClickListener listener) {
		search_back.setOnClickListener(listener);
	}

	public void notifyDataSetChangedHistory() {
		fillHistory();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Tests the untrimmed text, so a field holding only spaces still shows the delete button.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().equals("")) {
			btn_search_del.setVisibility(View.GONE);
		} else {
			btn_search_del.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every listed action id is treated as "submit". An empty trimmed query shows the hint and
	 * returns true, consuming the action. A real query hides the keyboard, searches and returns
	 * false, leaving the action to the framework's default handling.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		switch (actionId) {
		case EditorInfo.IME_ACTION_NONE:
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_NEXT:
		case EditorInfo.IME_ACTION_DONE:
			String s = search_content.getText().toString().trim();
			if (s.equals("")) {
				Toast.makeText(getContext(),
						R.string.theme_search_hint, Toast.LENGTH_SHORT).show();
				handled=true;
			} else {
				Utils.hiddenInput(getContext(), this);
				startSearch(s);				
			}
			break;
		default:
			break;
		}

		return handled;
	}

	/**
	 * Reads stored history only while adapter is still null, so history is loaded at most once. If
	 * nothing is stored, the no-history layout is shown and adapter stays null, so a later call
	 * reads the setting again.
	 */
	private void fillHistory() {
		if (adapter == null) {
			String historyStr = SPUtil
					.getInstant(getContext()).getSettings(getContext(),
							"HISTORY_WALLPAPER", "").toString().trim();
			if (historyStr != null && !historyStr.equals("")) {
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.theme_history_clear_item, null);
				btn_clear_history = (Button) view
						.findViewById(R.id.theme_search_clear);
				lv_history.addFooterView(view);
				btn_clear_history.setText(Html
						.fromHtml("<font color='#D93600'>清除</font>历史记录"));
				btn_clear_history.setOnClickListener(this);

				historys = new ArrayList<String>();
				// String.split drops trailing empty strings, so a stored "dog,cat," yields ["dog",
				// "cat"].
				for (String tmp : historyStr.split(",")) {
					historys.add(tmp);
				}
				setHistoryAdapter();
				showHistory();
				lv_history.setAdapter(adapter);
			} else {
				lay_no_history.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The ArrayAdapter is built on the historys list itself, so later edits to that list (clear,
	 * reorder) appear after notifyDataSetChanged. The item click listener is attached only once,
	 * on creation.
	 */
	private void setHistoryAdapter() {
		if (adapter == null) {
			adapter = new ArrayAdapter<String>(getContext(),
					R.layout.theme_history_item, historys);
			lv_history.setAdapter(adapter);
			lv_history.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallpaper_search_btn_search:
			String query = search_content.getText().toString().trim();
			if (query.equals("")) {
				Toast.makeText(getContext(),
						R.string.theme_search_hint, Toast.LENGTH_SHORT).show();
				break;
			}
			startSearch(query);
			break;
		// Empties the list the adapter shares, then shows the no-data state and blanks the stored
		// setting, so the next read finds no history.
		case R.id.theme_search_clear:
			historys.clear();
			setHistoryAdapter();
			showNoData();
			SPUtil.getInstant(getContext()).saveSettings(getContext(), "HISTORY_WALLPAPER",
					"");
			break;
		// Clearing the text switches back to the history list.
		case R.id.wallpaper_btn_search_del:
			search_content.setText("");
			showHistory();
			break;
		}
	}

	private void showHistory() {
		lv_history.setVisibility(View.VISIBLE);
		gv_search_result.setVisibility(View.GONE);
		tv_loading.setVisibility(View.GONE);
		lay_no_history.setVisibility(View.GONE);
	}

	private void showNoData() {
		lv_history.setVisibility(View.GONE);
		gv_search_result.setVisibility(View.GONE);
		tv_loading.setVisibility(View.GONE);
		lay_no_history.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		lv_history.setVisibility(View.GONE);
		gv_search_result.setVisibility(View.GONE);
		tv_loading.setVisibility(View.VISIBLE);
		lay_no_history.setVisibility(View.GONE);
	}

	private void showResult() {
		lv_history.setVisibility(View.GONE);
		lay_no_history.setVisibility(View.GONE);
		gv_search_result.setVisibility(View.VISIBLE);
		tv_loading.setVisibility(View.GONE);
	}

	/**
	 * Rows come from theme_history_item and are cast to TextView. The tapped text is copied into
	 * the field, the cursor is moved to its end, and the trimmed text is searched.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		TextView btn = (TextView) view;
		search_content.setText(btn.getText());
		search_content.setSelection(search_content.getText().length());
		startSearch(search_content.getText().toString().trim());
	}

	/**
	 * With no network, only a toast is shown and nothing is saved. Otherwise, remove followed by
	 * add(0) removes any duplicate, e.g. ["cat","dog"] searching "dog" becomes ["dog","cat"].
	 */
	private void startSearch(String search) {
		if (NetWorkUtil.getInstant().isNetworkConnected(getContext())) {
			showLoading();
			if(historys==null){
				historys=new ArrayList<String>();
			}
			historys.remove(search);
			historys.add(0,search);
			setHistoryAdapter();
			
			// 保存到本地
			String historyStr = SPUtil.getInstant(getContext())
					.getSettings(getContext(), "HISTORY_WALLPAPER", "")
					.toString();
			// A leading comma lets even the first entry match ",x,". Tracing three searches: ""
			// with cat gives "cat,"; then dog gives "dog,cat,"; then cat turns ",dog,cat," into
			// ",dog,", hence "cat,dog,". The trailing comma is dropped by split.
			historyStr = ("," + historyStr).replace("," + search + ",", ",").substring(1);
			historyStr = search + "," + historyStr;

			SPUtil.getInstant(getContext()).saveSettings(getContext(), "HISTORY_WALLPAPER",
					historyStr);
			
			// The grid is cleared and given the query to highlight. Then "PNAME" in the URL
			// template is replaced with the UTF-8 URL-encoded query, e.g. "red car" becomes
			// "red+car".
			gv_search_result.clear();
			gv_search_result.setColorText(search);
			String url = NetWorkUtil.WALLPAPER_THREE_SEARCH;
			try {
				url = url.replace("PNAME", URLEncoder.encode(search, "utf-8"));
			} catch (Exception e) {
			}
			gv_search_result.loading(url,0);
		} else {
			Toast.makeText(getContext(), R.string.theme_no_net, Toast.LENGTH_SHORT).show();
		}
	}

	public void setDefaultBitmap(Bitmap mDefaultBitmap) {
		gv_search_result.setDefaultBitmap(mDefaultBitmap);
	}

	/**
	 * Passes the same message code as both the date and the image message.
	 */
	public void setHandler(Handler hand, int msg) {
		setHandlerDate(hand, msg, msg);
	}

	/** The search field takes the focus and the keyboard. */
	public void showInput() {
		search_content.requestFocus();
		((android.view.inputmethod.InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(search_content, 0);
	}

	/**
	 * Each of these grid-facing calls switches to the result state before delegating.
	 */
	public void showWallpapers(com.Zenvora.launcher.adapter.WallpaperDetailListener listener) {
		showResult();
		gv_search_result.showWallpapers(listener);
	}

	public void setHandlerDate(Handler hand, int dateMsg, int imgMsg) {
		gv_search_result.setHandlerDate(hand, dateMsg, imgMsg);
	}

	public void setAdapter(LImageView.OnLImageViewTouchUpListener listener, OnClickListener minScaleListener, WallpaperOnLineAdapter.OnWallPaperApdateButtonClickListener buttonClickListener) {
		showResult();
		gv_search_result.setAdapter(listener, minScaleListener, buttonClickListener);
	}

	public void notifyDataSetChanged() {
		showResult();
		gv_search_result.notifyDataSetChanged();
	}

	public void setOnScrollEndListener(WallpaperGridView.OnScrollEndListener onScrollEndListener) {
		gv_search_result.setOnScrollEndListener(onScrollEndListener);
	}

}

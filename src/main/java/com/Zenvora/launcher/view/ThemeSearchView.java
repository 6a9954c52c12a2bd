/*
 * A search panel for themes that inflates its own layout and switches among four panes: the
 * history list, a no-history placeholder, a loading text and a result grid. Past queries are kept
 * newest-first, both in an in-memory list behind an ArrayAdapter and as a comma-separated
 * "HISTORY" setting via SPUtil. The keyboard action, the search button and a tapped history row
 * all lead to startSearch. startSearch checks the network, updates both history copies and hands
 * an encoded URL to ThemeGridView. The host calls notifyDataSetChangedHistory to build the history
 * list, and setAdapter or notifyDataSetChanged to bring the result grid into view.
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
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ThemeSearchView extends LinearLayout implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView search_back;
	EditText search_content;
	Button btn_search_del;
	private TextView tv_loading;
	private ThemeGridView gv_search_result;

	Button btn_search;

	ListView lv_history;

	/**
	 * History entries backing the adapter, newest first; created by fillHistory or lazily by
	 * startSearch.
	 */
	List<String> historys;
	Button btn_clear_history;
	LinearLayout lay_no_history;
	
	public ThemeSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ThemeSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ThemeSearchView(Context context) {
		super(context);
		init();
	}

	/**
	 * The layout is inflated without a parent, so it is added with explicit MATCH_PARENT params.
	 * The history item-click listener is attached later, in setHistoryAdapter.
	 */
	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.theme_search, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		search_content = (EditText) view.findViewById(R.id.theme_search_et_content);
		search_content.addTextChangedListener(this);
		lv_history = (ListView) view.findViewById(R.id.theme_search_history);
		btn_search_del = (Button) view.findViewById(R.id.theme_btn_search_del);
		tv_loading = (TextView) view.findViewById(R.id.theme_search_tv_loading);
		gv_search_result = (ThemeGridView) view.findViewById(R.id.theme_search_gv_result);
		lay_no_history = (LinearLayout) view.findViewById(R.id.theme_search_no_history);
		search_back = (ImageView) view.findViewById(R.id.search_back);
		btn_search = (Button) view.findViewById(R.id.theme_btn_search);
		btn_search_del.setOnClickListener(this);
		search_content.setOnEditorActionListener(this);
		btn_search.setOnClickListener(this);
	}

	/**
	 * Routes an outside click listener to the back image only; the panel's own buttons keep this
	 * view's onClick.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		search_back.setOnClickListener(l);
	}

	/**
	 * Has no effect once the adapter exists, because fillHistory is guarded by that check.
	 */
	public void notifyDataSetChangedHistory() {
		fillHistory();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.toString().equals("")) {
			btn_search_del.setVisibility(View.GONE);
		} else {
			btn_search_del.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each listed action counts as a submit. A blank query shows a hint and consumes the event by
	 * returning true. Otherwise the keyboard is hidden, the search starts, and false is returned,
	 * leaving the event unconsumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_NONE:
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_NEXT:
		case EditorInfo.IME_ACTION_DONE:
			String key = search_content.getText().toString().trim();
			if (key.equals("")) {
				Toast.makeText(getContext(), R.string.theme_search_hint, Toast.LENGTH_SHORT).show();
				return true;
			}
			Utils.hiddenInput(getContext(), search_content);
			startSearch(key);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Runs its body only while no adapter exists, so the clear-history footer is added to the list
	 * just once. An empty stored string shows the placeholder; otherwise it is split on commas, so
	 * "b,a" becomes the list [b, a].
	 */
	private void fillHistory() {
		if (adapter == null) {
			String history = SPUtil.getInstant(getContext()).getSettings(getContext(), "HISTORY", "").toString().trim();
			if (history == null || history.equals("")) {
				lay_no_history.setVisibility(View.VISIBLE);
			} else {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.theme_history_clear_item, null);
				btn_clear_history = (Button) view.findViewById(R.id.theme_search_clear);
				lv_history.addFooterView(view);
				// The first word is coloured through Html markup; the rest keeps the button's text
				// colour.
				btn_clear_history.setText(Html.fromHtml("<font color='#D93600'>清除</font>历史记录"));
				btn_clear_history.setOnClickListener(this);
				historys = new ArrayList<String>();
				String[] hs = history.split(",");
				for (String h : hs) {
					historys.add(h);
				}
				setHistoryAdapter();
				showHistory();
				lv_history.setAdapter(adapter);
			}
		}
	}

	ArrayAdapter<String> adapter;

	/**
	 * The adapter wraps the historys list itself, so later changes to that list show up after
	 * notifyDataSetChanged.
	 */
	private void setHistoryAdapter() {
		if (adapter == null) {
			adapter = new ArrayAdapter<String>(getContext(), R.layout.theme_history_item, historys);
			lv_history.setOnItemClickListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_btn_search:
			if (search_content.getText().toString().trim().equals("")) {
				Toast.makeText(getContext(), R.string.theme_search_hint, Toast.LENGTH_SHORT).show();
				break;
			}
			startSearch(search_content.getText().toString().trim());
			break;
		// historys is non-null here, because this footer button exists only after fillHistory has
		// created the list. The list, the adapter and the stored setting are emptied together.
		case R.id.theme_search_clear:
			historys.clear();
			setHistoryAdapter();
			showNoData();
			SPUtil.getInstant(getContext()).saveSettings(getContext(), "HISTORY", "");
			break;
		// Shows the history pane even when no history has been stored.
		case R.id.theme_btn_search_del:
			search_content.setText("");
			showHistory();
			break;
		default:
			break;
		}
	}

	/**
	 * Each of the four show methods makes exactly one pane visible and hides the other three.
	 */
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
	 * Copies the row's text into the field, moves the cursor to the end and searches it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView btn = (TextView) view;
		search_content.setText(btn.getText());
		search_content.setSelection(search_content.getText().length());
		startSearch(search_content.getText().toString().trim());
	}

	private void startSearch(String key) {
		if (!NetWorkUtil.getInstant().isNetworkConnected(getContext())) {
			Toast.makeText(getContext(), R.string.theme_no_net, Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			if (historys == null)
				historys = new ArrayList<String>();
			// Removing the key before inserting it at index 0 moves a repeated query to the front
			// instead of duplicating it.
			historys.remove(key);
			historys.add(0, key);
			if (adapter != null)
				setHistoryAdapter();
			
			// Stored history is a comma-separated list with the newest entry first
			String history = SPUtil.getInstant(getContext()).getSettings(getContext(), "HISTORY", "").toString();
			// Wrapping with commas makes the match whole-entry. For example, stored "b,a,c" with
			// key "a" becomes ",b,a,c", then ",b,c", then "b,c", then "a,b,c". An empty store
			// becomes "a,", and splitting that string drops the trailing empty entry.
			history = (","+history).replace(","+key+",", ",").substring(1);
			history = key+","+history;
			SPUtil.getInstant(getContext()).saveSettings(getContext(), "HISTORY", history);
			// On the first search, fillHistory rebuilds the list from the just-saved string and
			// calls showHistory, so the loading pane is shown again afterwards.
			if (adapter == null) {
				fillHistory();
				showLoading();
			}
			
			gv_search_result.clear();
			gv_search_result.setColorText(key);
			String urlSearch = NetWorkUtil.THEME_SEARCH;
			try {
				// PNAME in the template is replaced with the GBK-encoded key. If encoding throws,
				// the exception is swallowed and the template is used unchanged.
				urlSearch = urlSearch.replace("PNAME", URLEncoder.encode(key, "gbk"));
			} catch (Exception e) {
			}
			gv_search_result.loading(urlSearch);
		}
	}

	public void setDefaultBitmap(Bitmap playBitmap) {
		gv_search_result.setDefaultBitmap(playBitmap);
	}

	public void setHandlerDate(Handler handler, int success, int error) {
		gv_search_result.setHandlerDate(handler, success, error);
	}

	/**
	 * Switches to the result pane before delegating, so the grid is visible once results are
	 * bound.
	 */
	public void setAdapter(LImageView.OnLImageViewTouchUpListener onLImageViewTouchUpListener, OnClickListener onClickListener) {
		showResult();
		gv_search_result.setAdapter(onLImageViewTouchUpListener, onClickListener);
	}

	public void notifyDataSetChanged() {
		showResult();
		gv_search_result.notifyDataSetChanged();
	}

	public void setOnScrollEndListener(ThemeGridView.OnScrollEndListener onScrollEndListener) {
		gv_search_result.setOnScrollEndListener(onScrollEndListener);
	}
}

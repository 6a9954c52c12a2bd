/*
 * Inflates the comment_add layout and sends typed text to the store on a background thread. show
 * stores the theme id, sets the title and makes the box visible. The submit button then reads the
 * text, builds the request URL from CID and PCONTENT, and stores the reply in result. A handler
 * set through setHandlerData gets its message after result is written.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.NetWorkUtil;

import java.net.URL;
import java.net.URLEncoder;

/**
 * The comment box of a theme's detail: submit sends the text to the store (NetWorkUtil.THEME_COMMENT_ADD) and puts
 * the store's answer in result, then sends the message set by setHandlerData.
 */
public class CommentAddView extends LinearLayout implements View.OnClickListener {
	public EditText et_content;
	/**
	 * Empty until a submit finishes, and set back to empty when building the URL or the request
	 * throws.
	 */
	public String result = "";
	private final TextView title;
	private Handler handler;
	private int message;
	private String themeId;

	public CommentAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.comment_add, this);
		et_content = (EditText) findViewById(R.id.comment_et_content);
		title = (TextView) findViewById(R.id.comment_add_name);
		findViewById(R.id.comment_btn_submit).setOnClickListener(this);
		findViewById(R.id.comment_back_layout).setOnClickListener(this);
		// Starts hidden, and only show makes it visible.
		setVisibility(View.GONE);
	}

	public void setHandlerData(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	public void show(String themeId, String name) {
		this.themeId = themeId;
		title.setText(name);
		setVisibility(View.VISIBLE);
	}

	public void hidden() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button and the back layout use this listener, so any click other than
		// back counts as submit.
		if (v.getId() == R.id.comment_back_layout) {
			hidden();
			return;
		}
		// The text is read on the UI thread before the worker starts, because Android views must
		// not be touched from other threads.
		final String content = et_content.getText().toString();
		new Thread() {
			@Override
			public void run() {
				try {
					// The text is URL-encoded as UTF-8, so a space becomes + and other bytes
					// become %XX escapes.
					result = NetWorkUtil.getSoapResult(null, new URL(NetWorkUtil.THEME_COMMENT_ADD.replace("CID", themeId)
							.replace("PCONTENT", URLEncoder.encode(content, "UTF-8"))));
				} catch (Exception e) {
					result = "";
				}
				if (handler != null) {
					handler.sendEmptyMessage(message);
				}
			}
		}.start();
	}
}

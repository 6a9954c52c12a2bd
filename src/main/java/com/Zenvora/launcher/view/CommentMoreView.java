/*
 * Inflates comment_more and fills its list with a theme's comments each time it is shown. show
 * clears the old list and takes a new request number. It fetches page 1 with up to 100 comments on
 * a background thread, then posts the result to the main looper. Tapping the title hides the view.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.NetWorkUtil;

import java.util.ArrayList;

/** All comments of a theme, fetched from the store when shown. */
public class CommentMoreView extends LinearLayout implements View.OnClickListener {
	private final ListView list;
	private int requestSeq;

	public CommentMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.comment_more, this);
		list = (ListView) findViewById(R.id.comment_more_list);
		findViewById(R.id.comment_more_title).setOnClickListener(this);
		setVisibility(View.GONE);
	}

	public void show(final String themeId, String unused) {
		list.setAdapter(null);
		setVisibility(View.VISIBLE);
		// Each show takes a new number, and a reply is applied only if no later show has started.
		// For example, show A gets 1 and show B gets 2; A's late reply carries 1, not 2, and is
		// dropped, so it cannot replace B's list.
		final int seq = ++requestSeq;
		new Thread() {
			@Override
			public void run() {
				final ArrayList<String> comments = NetWorkUtil.getInstant().getComments(NetWorkUtil.THEME_COMMENT.replace("PPAGE", "1")
						.replace("PNUM", "100").replace("CID", themeId));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// A null result leaves the list empty.
						if (comments != null && seq == requestSeq) {
							list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, comments));
						}
					}
				});
			}
		}.start();
	}

	public void hidden() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		hidden();
	}
}

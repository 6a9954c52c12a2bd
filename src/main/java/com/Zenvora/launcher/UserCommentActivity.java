/*
 * Shows the logged-in user's nickname and avatar above a comment list. onCreate sets the layout,
 * fills the header from the stored user record, binds the back and more buttons, and starts
 * CommentLoadTask on a new thread. setupAdapter wraps comments in a CommentAdapter for the list,
 * and onUserInfoChanged redraws the header whenever a non-null jjInfo arrives.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.EditTextHelper;
import com.Zenvora.launcher.util.PopupUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserCommentActivity extends UserCenterActivityBase implements
		View.OnClickListener {
	private ListView commentList;
	private ImageView avatarView;
	private TextView nicknameTv;
	private ImageView backBtn;
	private ImageView moreBtn;
	/**
	 * setupAdapter hands the current comments reference to CommentAdapter, so this field must be
	 * assigned before that call.
	 */
	ArrayList comments;
	CommentAdapter adapter;
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(2131165919).showImageForEmptyUri(2131165919).showImageOnFail(2131165919)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();
	Handler handler = new CommentHandler(this);

	/**
	 * Expects LauncherModel to return a non-null record, since its nickname and image URL are read
	 * directly.
	 */
	private void setupViews() {
		this.backBtn = ((ImageView) findViewById(R.id.ucc_backbtn));
		this.moreBtn = ((ImageView) findViewById(R.id.ucc_morebtn));
		this.commentList = ((ListView) findViewById(R.id.comment_listview));
		this.avatarView = ((ImageView) findViewById(R.id.ucc_avatar));
		UserInfo localUserInfo = LauncherModel.getUserInfo(getApplicationContext());
		this.nicknameTv = ((TextView) findViewById(R.id.ucc_user_nickname));
		EditTextHelper.getInstance().setText(this.nicknameTv, localUserInfo.nickName);
		ImageLoader.getInstance().displayImage(
				localUserInfo.imageUrl,
				this.avatarView, this.displayOptions);
	}

	private void setupListeners() {
		this.backBtn.setOnClickListener(this);
		this.moreBtn.setOnClickListener(this);
	}

	private void loadComments() {
		new Thread(new CommentLoadTask(this)).start();
	}

	/**
	 * Sets the list adapter, so it must run on the UI thread.
	 */
	final void setupAdapter() {
		this.adapter = new CommentAdapter(this,
				this.comments);
		this.commentList.setAdapter(this.adapter);
	}

	@Override
	protected void onUserInfoChanged(UserInfo userInfo, JjInfo jjInfo) {
		super.onUserInfoChanged(userInfo, jjInfo);
		// A null jjInfo leaves the header as drawn.
		if (jjInfo != null) {
			ImageLoader.getInstance().displayImage(jjInfo.mmImageUrl,
					this.avatarView, this.displayOptions);
			EditTextHelper.getInstance().setText(this.nicknameTv, jjInfo.mmNickName);
		}
	}

	public void onBackPressed() {
		// Back closes an open popup first and finishes only when none is showing.
		if (PopupUtil.getInstance((Context) this).isShowing())
			PopupUtil.getInstance((Context) this).dismiss();
		else
			finish();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ucc_backbtn:
			finish();
			break;
		case R.id.ucc_morebtn:
			String buttonString0 = getResources().getString(
					R.string.moreinfo0);
			String buttonString1 = getResources().getString(
					R.string.moreinfo1);
			String buttonString2 = getResources().getString(
					R.string.moreinfo2);
			// The menu receives the more button view and three strings read from resources.
			PopupUtil.getInstance((Context) this).showMenu(view, buttonString0, buttonString1,
					buttonString2, 6, null);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_comment_activity);
		setupViews();
		setupListeners();
		loadComments();
	}

	protected void onResume() {
		super.onResume();
		// super.onResume reloads user data first; this then asks for a fresh fetch, which starts
		// nothing when logged out or offline.
		refreshUserInfo();
	}
}

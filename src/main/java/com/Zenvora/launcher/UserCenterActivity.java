/*
 * Runs the user center screen: a header with nickname and avatar, QQ and Weibo login entries, and
 * download, comment or production entries picked by the "type" intent extra. onCreate reads that
 * extra into userType before initViews and bindListeners, so both the layout branch and the
 * listeners depend on it. The base class's callbacks for user load, info change, logout, name
 * change and image change either redraw the header through updateUserView or start another
 * refreshUserInfo fetch. onResume redraws from the userInfo and jjInfo that super.onResume has
 * just reloaded, then fetches again.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.util.PopupUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

public class UserCenterActivity extends UserCenterActivityBase implements
		View.OnClickListener, View.OnTouchListener {
	private ImageView closeButton;

	private LinearLayout loginPromptLayout;

	private LinearLayout weiboButton;

	private LinearLayout qqButton;

	private RelativeLayout downloadLayout;

	private RelativeLayout commentLayout;

	private RelativeLayout productionLayout;

	private TextView nicknameText;

	private ImageView avatarView;

	private ImageView moreButton;

	/**
	 * The same drawable is shown while loading, for an empty URI and on failure; images are cached
	 * in memory and on disk and drawn with corners rounded by 20.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(2131165919).showImageForEmptyUri(2131165919).showImageOnFail(2131165919)
			.cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();

	private LauncherApplication app;
	private UserChangeListener listener;
	/**
	 * Taken from the "type" extra in onCreate, or -1 when it is absent. 0 shows the production
	 * entry, 1 and 2 show the download entry, 1 also shows comments once logged in, and 2 closes
	 * the screen after a login completes.
	 */
	private int userType = 0;

	/**
	 * Only ACTION_DOWN and ACTION_UP swap the background; ACTION_MOVE, ACTION_CANCEL and other
	 * actions leave it as it is.
	 */
	private void setPressedBackground(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackground(getResources().getDrawable(
					2131165904));
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			view.setBackground(getResources().getDrawable(
					2131165903));
		}
	}

	private void setListener(UserChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * When logged in, the nickname and the avatar each prefer jjInfo's value and fall back to
	 * userInfo's on their own; if neither has a non-empty value, the view keeps what it showed
	 * before. For example, a null jjInfo and a userInfo.nickName of "Ann" shows "Ann". Logged out
	 * resets the header to placeholders and hides the arrow and the comments entry.
	 */
	private void updateUserView(boolean isLoggedIn, UserInfo userInfo,
			JjInfo jjInfo) {
		if (isLoggedIn) {
			if (hasNickName(jjInfo)) {
				nicknameText.setText(jjInfo.mmNickName);
			} else if (hasUserName(userInfo)) {
				nicknameText.setText(userInfo.nickName);
			}
			if (hasJjImageUrl(jjInfo)) {
				ImageLoader.getInstance().displayImage(jjInfo.mmImageUrl,
						avatarView, displayOptions);
			} else if (hasAvatarUrl(userInfo)) {
				ImageLoader.getInstance().displayImage(userInfo.imageUrl,
						avatarView, displayOptions);
			}
			loginPromptLayout.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
			// Comments appear only for userType 1; other types keep the visibility that initViews
			// or the layout gave.
			if(userType == 1){
				commentLayout.setVisibility(View.VISIBLE);
			}

		} else {
			nicknameText
					.setText(getResources().getString(R.string.nologintitle));
			avatarView.setImageResource(R.drawable.user_center_contact_list_icon);
			loginPromptLayout.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * This and the three checks below treat a null holder, a null field and the empty string as
	 * absent; a whitespace-only value counts as present.
	 */
	private boolean hasNickName(JjInfo jjInfo) {
		return (jjInfo != null && jjInfo.mmNickName != null && !jjInfo.mmNickName
				.equals(""));
	}

	private boolean hasUserName(UserInfo userInfo) {
		return (userInfo != null && userInfo.nickName != null && !userInfo.nickName
				.equals(""));
	}

	private boolean hasJjImageUrl(JjInfo jjInfo) {
		return (jjInfo != null && jjInfo.mmImageUrl != null && !jjInfo.mmImageUrl
				.equals(""));
	}

	private boolean hasAvatarUrl(UserInfo userInfo) {
		return (userInfo != null && userInfo.imageUrl != null && !userInfo.imageUrl
				.equals(""));
	}

	/**
	 * Needs setContentView and userType to be set first. For -1, or any value other than 0, 1 or
	 * 2, no branch runs and the three entries keep their layout visibility.
	 */
	private void initViews() {
		closeButton = (ImageView) findViewById(R.id.closeBtn);
		loginPromptLayout = (LinearLayout) findViewById(R.id.loginLayout);
		weiboButton = (LinearLayout) findViewById(R.id.weiboLayout);
		qqButton = (LinearLayout) findViewById(R.id.qqLayout);
		downloadLayout = (RelativeLayout) findViewById(R.id.download_setting);
		commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		avatarView = (ImageView) findViewById(2131231452);
		moreButton = (ImageView) findViewById(R.id.right_arrow_imageview);
		nicknameText = (TextView) findViewById(R.id.nickname);
		productionLayout = (RelativeLayout) findViewById(R.id.my_production);
		if(userType == 1 || userType == 2){
			productionLayout.setVisibility(View.GONE);
			downloadLayout.setVisibility(View.VISIBLE);
		} else if (userType == 0){
			productionLayout.setVisibility(View.VISIBLE);
			downloadLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Touch listeners go only on the five entries that get a pressed background. app must already
	 * be assigned, as onCreate does, because the user change listener is read from it.
	 */
	private void bindListeners() {
		closeButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		weiboButton.setOnTouchListener(this);
		qqButton.setOnClickListener(this);
		qqButton.setOnTouchListener(this);
		downloadLayout.setOnClickListener(this);
		downloadLayout.setOnTouchListener(this);
		commentLayout.setOnClickListener(this);
		commentLayout.setOnTouchListener(this);
		productionLayout.setOnClickListener(this);
		productionLayout.setOnTouchListener(this);
		moreButton.setOnClickListener(this);
		setListener(app.getUserChangeListener());
	}

	/**
	 * Without a network, a short toast is shown and nothing starts; type 1 makes
	 * UserCenterOptionActivity show the nickname form.
	 */
	public void openNameEditor() {
		if (!isNetworkAvailable()) {
			Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, UserCenterOptionActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	/**
	 * The app-wide listener is told first. The header is drawn with a null jjInfo, so userInfo's
	 * fields are used. userType 2 closes here instead of fetching fuller info.
	 */
	@Override
	public void onUserLoaded(UserInfo userInfo) {
		super.onUserLoaded(userInfo);
		if (listener != null) {
			listener.onUserChanged();
		}
		updateUserView(true, userInfo, null);
		if(userType == 2){
			finish();
		}else{
			refreshUserInfo();
		}
		
	}

	@Override
	protected void onUserInfoChanged(UserInfo userInfo, JjInfo jjInfo) {
		super.onUserInfoChanged(userInfo, jjInfo);
		// Uses isLoggedIn() instead of assuming a login, so a change that arrives after logout
		// draws the logged-out state.
		updateUserView(isLoggedIn(), userInfo, jjInfo);
	}

	@Override
	public void onLogoutDone(boolean isSucceed) {
		super.onLogoutDone(isSucceed);
		// A failed logout leaves the header unchanged.
		if (isSucceed) {
			updateUserView(false, null, null);
		}
	}

	/**
	 * Same network guard as openNameEditor, then AlbumActivity is opened with type 0.
	 */
	public void openAlbum() {
		if (!isNetworkAvailable()) {
			Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("type", 0);
		startActivity(intent);
	}

	@Override
	protected void onNameChanged(boolean isSucceed) {
		super.onNameChanged(isSucceed);
		// Starts a fresh fetch so the header can pick up the new name; onImageChanged does the
		// same after an avatar change.
		refreshUserInfo();
	}

	/**
	 * Type 0 makes UserCenterOptionActivity show the logout dialog, and "from" carries userType,
	 * where 1 changes the prompt text.
	 */
	public void openLogoutOptions() {
		Intent intent = new Intent(this, UserCenterOptionActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("from", userType);
		startActivity(intent);
	}

	@Override
	protected void onImageChanged(boolean isSucceed) {
		super.onImageChanged(isSucceed);
		refreshUserInfo();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		if (PopupUtil.getInstance((Context) this).isShowing())
			PopupUtil.getInstance((Context) this).dismiss();
		else
			finish();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.closeBtn:
			finish();
			break;
		case R.id.qqLayout:
			authorize("QQ_AUTH");
			break;
		case R.id.weiboLayout:
			authorize("WEIBO_AUTH");
			break;
		case R.id.download_setting:
			Intent intent = new Intent(this, DownLoadListActivity.class);
			startActivity(intent);
			break;
		case R.id.comment_layout:
			Intent intent_1 = new Intent(this, UserCommentActivity.class);
			startActivity(intent_1);
			break;
		case R.id.right_arrow_imageview:
			//点击弹出菜单
			PopupUtil.getInstance((Context) this).showUserMenu(this, view);
			break;
		case R.id.my_production:
			Intent intent_2 = new Intent(this, MyProductionGuideActivity.class);
			startActivity(intent_2);
			break;
		// These ids are not bound in bindListeners; they belong to the menu that showUserMenu
		// builds with this activity as its argument.
		case R.id.user_menu_name:
			openNameEditor();
			break;
		case R.id.user_menu_picture:
			openAlbum();
			break;
		case R.id.user_menu_logout:
			openLogoutOptions();
			break;
		default:
			break;
		}
	}

	/**
	 * super.onCreate must come first so the base class has its AuthManager; setContentView must
	 * come before every findViewById.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		Intent intent = getIntent();
		userType = intent.getIntExtra("type", -1);
		app = (LauncherApplication) getApplicationContext();
		initViews();
		bindListeners();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Relies on super.onResume having reloaded userInfo and jjInfo; refreshUserInfo then
		// returns false without fetching when logged out or offline.
		updateUserView(isLoggedIn(), userInfo, jjInfo);
		refreshUserInfo();
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()) {
		case R.id.download_setting:
			setPressedBackground(downloadLayout, motionEvent);
			break;
		case R.id.comment_layout:
			setPressedBackground(commentLayout, motionEvent);
			break;
		case R.id.my_production:
			setPressedBackground(productionLayout, motionEvent);
			break;
		case R.id.weiboLayout:
			setPressedBackground(weiboButton, motionEvent);
			break;
		case R.id.qqLayout:
			setPressedBackground(qqButton, motionEvent);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener on the same view
		// still fires.
		return false;
	}

}

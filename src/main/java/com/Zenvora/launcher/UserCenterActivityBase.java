/*
 * Shared base for the user center screens. It keeps the current userInfo and jjInfo, wraps
 * AuthManager for authorize and logout, and starts background threads for fetching info, renaming
 * and uploading an avatar, while subclasses override the empty hooks to react. AuthManager is
 * obtained in onCreate, so every method that uses it needs onCreate to have run; userHandler is
 * registered with it only between onResume and onPause.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.NetworkUtil;

public abstract class UserCenterActivityBase extends BaseActivity {
	protected UserInfo userInfo;
	protected JjInfo jjInfo;

	private AuthManager authManager;

	Handler userHandler = new UserInfoHandler(this);
	private final String tag = "UserCenterActivityBase";

	/**
	 * Loads userInfo when it is still null, then copies uid, id, nickname and image URL into a new
	 * JjInfo; returns null when no user info is available.
	 */
	private JjInfo buildJjInfo() {
		JjInfo jjInfo = null;
		if (this.userInfo == null)
			this.userInfo = loadUserInfo();
		if (this.userInfo != null) {
			jjInfo = new JjInfo(this);
			jjInfo.mmUid = this.userInfo.uid;
			jjInfo.mmId = this.userInfo.id;
			jjInfo.mmNickName = this.userInfo.nickName;
			jjInfo.mmImageUrl = this.userInfo.imageUrl;
			LogUtils.log("ly_launcher", tag, "mmId is :" + jjInfo.mmId);
			LogUtils.log("ly_launcher", tag, "jjInfo.mmUid is :" + jjInfo.mmUid);
			LogUtils.log("ly_launcher", tag, "jjInfo.mmNickName is :"
					+ jjInfo.mmNickName);
			LogUtils.log("ly_launcher", tag, "jjInfo.mmImageUrl is :"
					+ jjInfo.mmImageUrl);
		}
		return jjInfo;
	}

	private UserInfo loadUserInfo() {
		// Returns null unless the user is logged in and a network is available; otherwise reads
		// the stored record from LauncherModel.
		if ((!isLoggedIn()) || (!isNetworkAvailable())) {
			return null;
		}
		return LauncherModel.getUserInfo(getApplicationContext());
	}

	protected void onUserLoaded(UserInfo userInfo) {
	}

	protected void onUserInfoChanged(UserInfo userInfo, JjInfo jjInfo) {
	}

	public synchronized void authorize(String type) {
		authManager.authorize(this, type);
	}

	protected void onLogoutDone(boolean isSucceed) {
	}

	/**
	 * Null or empty input is logged and dropped; otherwise the upload runs on a new thread, so the
	 * lock covers only starting it. changeUserName below follows the same pattern.
	 */
	public synchronized void changeUserImage(byte[] image) {
		if ((image == null) || (image.length == 0)) {
			Log.e("ly_launcher", "changeUserImage image is null !!!");
			return;
		}
		new Thread(new ImageUploadTask(this, image)).start();
	}

	public synchronized void changeUserName(String name) {
		if ((name == null) || (name.equals(""))) {
			Log.e("ly_launcher", "changeUserName name is null !!!");
			return;
		}
		new Thread(new NameUpdateTask(this, name)).start();
	}

	protected void onNameChanged(boolean isSucceed) {
	}

	protected void onImageChanged(boolean isSucceed) {
	}

	public synchronized boolean isLoggedIn() {
		return LauncherModel.isLoggedIn(getApplicationContext());
	}

	public synchronized boolean isNetworkAvailable() {
		return NetworkUtil.getInstance().isNetworkAvailable(getApplicationContext());
	}

	public synchronized void logout() {
		authManager.logout();
	}

	/**
	 * false means no fetch started: a logged-out state is only logged, while offline shows a long
	 * toast. true only means the fetch thread started, not that it succeeded.
	 */
	public boolean refreshUserInfo() {
		if (!isLoggedIn()) {
			LogUtils.log("ly_launcher", "UserCenterActivity", "no login !!!");
			return false;
		}
		if (!isNetworkAvailable()) {
			Toast.makeText(this, "无网络连接", Toast.LENGTH_LONG).show();
			return false;
		}
		new Thread(new UserInfoFetchTask(this)).start();
		return true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to AuthManager after the default handling.
		this.authManager.onActivityResult(requestCode, resultCode, data);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.authManager = AuthManager.getInstance(getApplicationContext());
		this.authManager.attach(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		this.authManager.removeHandler(this.userHandler);
	}

	protected void onResume() {
		super.onResume();
		this.authManager.addHandler(this.userHandler);
		// userInfo is replaced, possibly with null, before buildJjInfo, which tries loading again
		// when it is null.
		this.userInfo = loadUserInfo();
		this.jjInfo = buildJjInfo();
	}
}

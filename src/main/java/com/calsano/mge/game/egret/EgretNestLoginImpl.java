/*
 * Builds a signed login result for the current account and passes it to the Egret nest proxy
 * callback; isSupport answers with status 0 and an empty loginType array. All fields are static,
 * so the values set by the last constructor call apply to every instance. checkLogin must run
 * before notifyEgret, because it loads uid and username from the current account.
 */
package com.calsano.mge.game.egret;

import android.content.Context;
import android.text.TextUtils;

import com.calsano.mge.MgeAccountManager;
import com.calsano.mge.utils.MDUtils;

import java.net.URLEncoder;

import org.egret.egretruntimelauncher.utils.EgretUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EgretNestLoginImpl {
	/**
	 * Static and replaced by each checkLogin call; empty until the first one.
	 */
	private static String mUid = "";
	private static String mServiceId = "";
	private static String mUsername = "";
	private static String mWay = "";
	private static String mLanguage = "";
	private final static String mCpid = "YOUR_CP_ID";
	private final static String mKey = "YOUR_SIGN_KEY";
	private static Context mContext;

	public EgretNestLoginImpl(String serviceid, String language) {
		mServiceId  = serviceid;
		mLanguage = language;
	}

	private String generateRequestSign(String src) {
		return MDUtils.md5(src);
	}

	private void notifyEgret(Object proxy) {

		try {
			JSONObject result = new JSONObject();
			long logintime = System.currentTimeMillis();
			// The key goes right after logintime with no separator. Only the signed string
			// URL-encodes the username; the JSON below holds it raw, so "a b" is signed as
			// "username=a+b".
			String src = "uid="+mUid+"&cpid="+mCpid+"&serviceid="+mServiceId+"&username="+URLEncoder.encode(mUsername)+"&way="+mWay
					+"&language="+mLanguage+"&logintime="+logintime+mKey;
			String sign = generateRequestSign(src);
			result.put("result","0");
			result.put("uid",mUid);
			result.put("cpid",mCpid);
			result.put("serviceid",mServiceId);
			result.put("username",mUsername);
			result.put("way",mWay);
			result.put("language",mLanguage);
			// The same long that went into the signature, so the receiver can rebuild the signed
			// string.
			result.put("logintime",logintime);
			result.put("sign",sign);

			EgretUtils.invockNestProxyCallback(proxy, result);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void checkLogin(Object proxy) {

		mUid = MgeAccountManager.getCurrentAccount().getUid();
		mUsername = MgeAccountManager.getCurrentAccount().getNickname();

		notifyEgret(proxy);
	}

	public void isSupport(Object proxy) {

		JSONObject result = new JSONObject();
		JSONArray loginType = new JSONArray();
		try {
			result.put("status", 0);
			result.put("loginType", loginType);

			EgretUtils.invockNestProxyCallback(proxy, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}

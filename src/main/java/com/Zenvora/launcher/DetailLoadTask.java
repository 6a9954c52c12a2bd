package com.Zenvora.launcher;

import com.Zenvora.launcher.util.NetWorkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;

/**
 * Fetches a skin's details from the skin market: its text goes to the handler as what = DetailHandler.INFO, then
 * each of its first four previews as what = its page, arg1 = -1.
 */
final class DetailLoadTask implements Runnable {
	static final String SKIN_DETAIL = Constant.SERVER_URL + "/skins/detail?id=";

	private final SkinDetailActivity activity;

	DetailLoadTask(SkinDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject detail = new JSONObject(NetWorkUtil.getSoapResult(null, new URL(SKIN_DETAIL + activity.skin.getId())));
			activity.handler.obtainMessage(DetailHandler.INFO, detail.getString("info")).sendToTarget();
			JSONArray previews = detail.getJSONArray("previews");
			for (int i = 0; i < previews.length() && i < 4 && activity.running; i++) {
				SkinDetailActivity.sendImageMessage(activity, i, previews.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.obtainMessage(DetailHandler.INFO, null).sendToTarget();
		}
	}
}

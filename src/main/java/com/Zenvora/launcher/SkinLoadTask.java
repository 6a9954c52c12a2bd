/*
 * Builds the list URL from tab and start, fetches it through NetWorkUtil.getSoapResult, parses the
 * skins and loads each preview bitmap, then posts them for SkinHandler to merge. The activity's
 * running flag is checked before each preview and again before posting, so a screen that has
 * closed gets no message. After a failure, the posted list is what was built before the error:
 * empty if parsing failed, and without the remaining previews if a preview load failed.
 */
package com.Zenvora.launcher;

import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.model.Skin;
import com.Zenvora.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches one page of a tab's skins from the skin market, with their previews, and hands them to the screen's
 * handler (what = tab, arg1 = start, obj = the skins; an empty list when the fetch failed).
 */
final class SkinLoadTask implements Runnable {
	/**
	 * TAB and START are replaced in run; each page asks for 20 skins.
	 */
	static final String SKIN_LIST = Constant.SERVER_URL + "/skins/list?tab=TAB&start=START&num=20";

	private final SkinActivity activity;
	private final int tab;
	private final ArrayList<Skin> list;
	private final int start;

	SkinLoadTask(SkinActivity activity, int tab, ArrayList<Skin> list, int start) {
		this.activity = activity;
		this.tab = tab;
		this.list = list;
		this.start = start;
	}

	/**
	 * Expects an object with a skins array. Every field is read with a getter that throws
	 * JSONException when the key is missing, so one incomplete entry fails the whole page.
	 */
	static ArrayList<Skin> parse(String json) throws Exception {
		JSONArray array = new JSONObject(json).getJSONArray("skins");
		ArrayList<Skin> skins = new ArrayList<Skin>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			skins.add(new Skin(o.getString("id"), o.getString("name"), o.getString("packageName"), o.getString("downloadUrl"),
					o.getString("fileSize"), o.getString("preview"), o.getBoolean("theme")));
		}
		return skins;
	}

	@Override
	public void run() {
		ArrayList<Skin> skins = new ArrayList<Skin>();
		try {
			String url = SKIN_LIST.replace("TAB", String.valueOf(tab)).replace("START", String.valueOf(start));
			skins = parse(NetWorkUtil.getSoapResult(null, new URL(url)));
			for (Skin skin : skins) {
				// Stops without posting as soon as the screen stops running, leaving the rest of
				// the previews unloaded.
				if (!activity.running) {
					return;
				}
				skin.setPreview(ImageLoader.loadBitmap(skin.getPreviewUrl(), activity, true));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.running) {
			// arg1 carries start so SkinHandler knows where in the list to merge this page.
			activity.handler.obtainMessage(tab, start, 0, skins).sendToTarget();
		}
	}
}

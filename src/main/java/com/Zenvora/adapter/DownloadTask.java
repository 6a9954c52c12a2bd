/*
 * Runs on a worker thread started by AppGridAdapter.onClick and works through the adapter's
 * downloadQueue in order, setting downloadIndex and notifyText before each item.
 */
package com.Zenvora.adapter;

import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.util.AppUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class DownloadTask implements Runnable {
	/**
	 * 构造函数
	 */
	DownloadTask(AppGridAdapter owner) {
		super();
		this.owner = owner;
	}

	final AppGridAdapter owner;

	@Override
	public final void run() {
		// The size is read on every pass, so items queued while this loop runs are downloaded too.
		for (int i = 0; i < owner.downloadQueue.size(); i++) {
			owner.downloadIndex = i;
			AppInfo item = owner.downloadQueue.get(i);
			owner.notifyText = item.title
					+ owner.context.getString(R.string.downloading) + "(" + (i + 1) + "/"
					+ owner.downloadQueue.size() + ")";
			try {
				// The item's label is the endpoint; its JSON reply must contain fileUrl, which
				// AppUtils.downloadApk fetches while reporting to the adapter's handler.
				HttpPost post = new HttpPost(item.label);
				JSONObject jobj = new JSONObject();
				jobj.put("name", "demo_user");
				jobj.put("password", "PASSWORD_PLACEHOLDER");
				StringEntity sen = new StringEntity(jobj.toString());
				post.setEntity(sen);
				HttpResponse res = new DefaultHttpClient().execute(post);
				String json = EntityUtils.toString(res.getEntity());
				JSONObject jobjTitle = new JSONObject(json);
				String downloadurl = jobjTitle.getString("fileUrl");
				// A false result or any exception sends message -2, and the loop moves on to the
				// next item.
				if (!AppUtils.downloadApk(downloadurl, owner.handler, item.title)) {
					owner.handler.sendEmptyMessage(-2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				owner.handler.sendEmptyMessage(-2);
			}
		}
	}
}

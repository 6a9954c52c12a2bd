package com.Zenvora.launcher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.SPUtil;

public class AlertBrowserService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String str = NetWorkUtil.getBrowserStr(NetWorkUtil.ALERT_BROSER_URL);
					// Empty or very short replies keep the value already held.
					if(str != null && !"".equals(str) && str.length()>2) {
						Constant.YOO_BROWER_URL = new StringBuffer(str).insert(0, "http://").toString();
						SPUtil.getInstant(AlertBrowserService.this).saveSettings(AlertBrowserService.this,"YOO_BROWER_URL", Constant.YOO_BROWER_URL);
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	};

}

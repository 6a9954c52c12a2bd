/*
 * Service that runs a BrowserUrlFetcher on a new thread each time it starts; binding is not
 * supported.
 */
package com.Zenvora.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AlertBrowserService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		new Thread(new BrowserUrlFetcher(this)).start();
	}

}

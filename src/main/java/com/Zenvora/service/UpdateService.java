/*
 * Starts an UpdateCheckTask thread on each start; the check posts any result to this service's
 * UpdateHandler. Binding is not supported.
 */
package com.Zenvora.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class UpdateService extends Service
{
	Handler	handler	= new UpdateHandler(this);

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Thread worker = new Thread(new UpdateCheckTask(this));
		worker.start();
	}

}

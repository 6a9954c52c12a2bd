/*
 * Looks up this app's version code, asks for update info for it, and sends the result to the
 * service handler only when it is non-null with a non-empty package name. A failed package lookup
 * is logged and nothing is sent.
 */
package com.Zenvora.service;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.Zenvora.model.UpdateInfo;
import com.Zenvora.util.AppHelper;

final class UpdateCheckTask implements Runnable
{

	final UpdateService	service;

	UpdateCheckTask(UpdateService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		try
		{
			PackageManager pm = service.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(service.getPackageName(), 0);
			UpdateInfo mainApp = AppHelper.fetchUpdateInfo(pi.versionCode);
			if (mainApp != null && !(mainApp.getPackageName() == null || "".equals(mainApp.getPackageName())))
			{
				Message msg = service.handler.obtainMessage();
				msg.obj = mainApp;
				msg.sendToTarget();
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

}

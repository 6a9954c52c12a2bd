/*
 * Runs on a worker thread, downloading to the UpdateInfo's save path and reporting progress
 * through the service's handler.
 */
package com.Zenvora.service;

import com.Zenvora.util.AppHelper;

final class DownloadTask implements Runnable
{
	final DownLoadService	service;

	DownloadTask(DownLoadService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		String savePath = service.updateInfo.getSavePath();
		AppHelper.downloadApk(service.handler, savePath);
	}

}

/*
 * Fetches text from the browser config URL and, if it is non-empty, stores it as the browser URL
 * in both ScreenMetrics and ConfigPrefs; on failure the exception is logged and the old value
 * stays.
 */
package com.Zenvora.service;

import com.Zenvora.util.AppHelper;
import com.Zenvora.util.ConfigPrefs;
import com.Zenvora.util.DebugLog;
import com.Zenvora.util.ScreenMetrics;

final class BrowserUrlFetcher implements Runnable
{

	final AlertBrowserService service;

	BrowserUrlFetcher(AlertBrowserService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		try
		{
			String str = AppHelper.fetchUrlText(ScreenMetrics.BROWSER_CONFIG_URL);
			if (!(str == null || "".equals(str)))
			{
				ScreenMetrics.browserUrl = str;
				ConfigPrefs.getInstance(service);
				ConfigPrefs.setBrowserUrl(ScreenMetrics.browserUrl);
				DebugLog.log("str==" + str);
			}
			DebugLog.log("Constant.BROWSER_URL==" + ScreenMetrics.browserUrl);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}

package com.Zenvora.launcher.util;

import com.Zenvora.launcher.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches weather from the weather service.
 */
public class BaiduWeather {

	/** The text the weather service answers at url **/
	public static String GetXmlCode(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
			connection.disconnect();
		}
	}

	/** Today's weather of the city as "city|20~8℃|多云", "暂无数据" when it has none, null offline **/
	public static String GetWeater(String city) {
		try {
			return GetXmlCode(Constant.SERVER_URL + "/weather/city?city="
					+ URLEncoder.encode(city, "UTF-8"));
		} catch (IOException e) {
			return null;
		}
	}
}

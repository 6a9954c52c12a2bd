package com.Zenvora.launcher.util;

import com.Zenvora.launcher.Constant;

/**
 * The address of the weather service's interfaces.
 */
public class WeatherUtils {

	/** E.g. areaid 101010100 and type forecast_v: the forecast of that area **/
	public static String getInterfaceURL(String areaid, String type) {
		if (areaid == null || areaid.length() == 0) {
			return "";
		}
		return Constant.SERVER_URL + "/weather?areaid=" + areaid + "&type=" + type;
	}
}

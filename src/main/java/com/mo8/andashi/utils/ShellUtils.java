package com.mo8.andashi.utils;

import java.io.DataOutputStream;
import java.io.File;

/**
 * <p>
 * Title:命令行工具<br>
 * </p>
 */
public class ShellUtils {

	private static final String[] SU_PATHS = { "/system/bin/su",
			"/system/xbin/su", "/sbin/su" };

	/** 是否已ROOT **/
	public static boolean hasRooted() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/** Runs the command as root and waits for it, without reading its output **/
	public static void runCmdWithoutResult(String cmd) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\nexit\n");
			os.flush();
			os.close();
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Static logging helpers that write to the Android log only while isPrint is true. Most overloads
 * log at error level under the fixed TAG; debug logs at debug level, and log(tag, where, msg) uses
 * the caller's tag.
 */
package com.Zenvora.launcher.util;

import android.util.Log;

/**
 * 打印Log辅助类
 */
public class LogUtils {

    public static final String TAG = "YooDesk";
    /**
     * Off by default, so every method here does nothing until something sets it to true.
     */
    public static boolean isPrint = false;

    // 显示String消息
    public static void print(String msg) {
        if (isPrint) {
            Log.e(TAG, msg);
        }
    }

    // 显示int消息
    public static void print(int msg) {
        if (isPrint) {
            Log.e(TAG, msg + "");
        }
    }

    // 显示float消息
    public static void print(float msg) {
        if (isPrint) {
            Log.e(TAG, msg + "");
        }
    }

    // 显示boolean消息
    public static void print(boolean msg) {
        if (isPrint) {
            Log.e(TAG, msg + "");
        }
    }

    // 显示int数组
    public static void print(int[] msg) {
        if (isPrint) {
            // Each value is followed by a comma, so {1, 2} logs as "arr : [1,2,]".
            String value = "arr : [";
            for (int i = 0; i < msg.length; i++) {
                value += msg[i] + ",";
            }
            value += "]";
            Log.e(TAG, value + "");
        }
    }

    // 显示int二维数组
    public static void print(int[][] msg) {
        if (isPrint) {
            String value = "";
            for (int i = 0; i < msg.length; i++) {
                value += "[";
                for (int j = 0; j < msg[i].length; j++) {
                    // Only the first three values of a row get a trailing comma, and rows are
                    // joined with no separator, so {{1,2,3,4},{5,6,7,8}} logs as
                    // [1,2,3,4][5,6,7,8].
                    if (j < 3) {
                        value += msg[i][j] + ",";
                    } else {
                        value += msg[i][j];
                    }
                }
                value += "]";
            }
            Log.e(TAG, value + "");
        }
    }

    // 显示boolean二维数组
    public static void print(boolean[][] msg) {
        if (isPrint) {
            String value = "";
            for (int i = 0; i < msg.length; i++) {
                value += "[";
                for (int j = 0; j < msg[i].length; j++) {
                    // Same layout as the int version, with true and false in place of the numbers.
                    if (j < 3) {
                        value += msg[i][j] + ",";
                    } else {
                        value += msg[i][j];
                    }
                }
                value += "]";
            }
            Log.e(TAG, value + "");
        }
    }


    public static void log(String tag, String where, String msg) {
        if (isPrint) {
            // Prefixes the message with where and logs it under the caller's tag.
            Log.e(tag, where + ": " + msg);
        }
    }

    public static void log(String msg) {
        // Same as print(String): error level under TAG.
        print(msg);
    }

    public static void debug(String msg) {
        if (isPrint) {
            Log.d(TAG, msg);
        }
    }
}

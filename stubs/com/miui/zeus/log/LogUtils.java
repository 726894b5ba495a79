/*
 * Stand-in for the ad SDK's log utility (no public artifact): writes to android.util.Log.
 */
package com.miui.zeus.log;

import android.util.Log;

public class LogUtils {
    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logMessage(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/*
 * Stand-in for the analytics SDK (closed, not served): records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Both calls are empty here, while the real agent uses them to time sessions.
 */
public class MobclickAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}

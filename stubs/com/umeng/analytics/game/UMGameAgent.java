/*
 * Stand-in for the analytics SDK's game agent (closed, not served): records nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {
	/**
	 * Does nothing here, while the real agent sets up game statistics for the context.
	 */
	public static void init(Context context) {
	}
}

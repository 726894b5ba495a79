/*
 * Offers static helpers over one shared Context: a reachability check through ConnectionChecker,
 * and short toasts that may be asked for from any thread.
 */
package game.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.common.ConnectionChecker;

/**
 * Network test and toasts for the game. Set context before use (WJYActivity.onCreate).
 */
public class NetUtils {
	public static Context context;

	public static boolean isNetworkUnavailable() {
		// Negates the availability check, so true means there is no network.
		return !ConnectionChecker.isNetworkAvailable(context);
	}

	/**
	 * Callers are mostly on the GL thread, so the toast is posted to the UI thread.
	 */
	public static void showToast(final String text) {
		// A new main-looper Handler is made per call, and text is final so the Runnable can
		// capture it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

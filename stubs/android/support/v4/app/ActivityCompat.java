/*
 * Stand-in for the support library's ActivityCompat (served only as an AAR): hands on to the
 * platform's own API-23 call.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Has no version check, unlike the support library, which below API 23 posts the results
		// to the activity itself.
		activity.requestPermissions(permissions, requestCode);
	}
}

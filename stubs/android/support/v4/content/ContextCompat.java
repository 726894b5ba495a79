/*
 * Stand-in for the support library's ContextCompat (served only as an AAR): hands on to the
 * platform's own API-23 call.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
	public static int checkSelfPermission(Context context, String permission) {
		// Needs API 23 here, unlike the support library, which checks by pid and uid and so works
		// on older platforms too.
		return context.checkSelfPermission(permission);
	}
}

/*
 * Stand-in for the billing service behind Thunder (not rebuilt; no artifact is served). It
 * answers every payment unpaid, with message 1002 to the result handler Thunder passes
 * (PayResultHandler), and reports pay type 0. Only a test's own call to setPaid or setPayType
 * changes that.
 */
package com.billing;

import android.os.Handler;

public class BillingService {
	private static int payType;
	private static boolean paid;

	/** For tests only. */
	public static void setPayType(int type) {
		payType = type;
	}

	/** For tests only: the program itself never makes a payment succeed. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static int getPayType() {
		return payType;
	}

	public static void pay(Handler resultHandler, int payIndex) {
		resultHandler.sendEmptyMessage(paid ? 1001 : 1002);
	}
}

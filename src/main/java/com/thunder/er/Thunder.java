/*
 * Extends the game host with payment. handlePayResult records the pay index in the static
 * pendingPrice, then either shows a rewarded video (pay type 1) or hands the payment to
 * BillingService with payHandler as the reply target. onPayCallback later reads pendingPrice and
 * posts either DispatchCodeRunnable or RefreshCodeRunnable to the UI thread. pendingPrice holds
 * one payment only, so a new handlePayResult overwrites the index an earlier answer would report.
 */
package com.thunder.er;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import app.flow.MessageHandler;
import app.platform.DispatchCodeRunnable;
import app.platform.PayResultHandler;
import app.platform.RefreshCodeRunnable;
import app.platform.ToastRunnable;

import com.billing.BillingService;
import com.mm.activity.WJYActivity;
import com.thunder.activity.MainActivity;

/**
 * Billing and ads shell: takes the game's payments (handlePayResult) to the billing service or,
 * with pay type 1, to a rewarded video, and reports the result back to the game.
 */
public class Thunder extends MainActivity {
	/**
	 * Set in onCreate after the parent's setup; every static method here reaches the activity
	 * through it.
	 */
	public static Thunder instance2;
	/**
	 * Pay index (0 to 11, see ThunderRunnable) of the payment in progress.
	 */
	public static int pendingPrice;
	public SharedPreferences prefs;
	/**
	 * Receives the billing service's answers (PayResultHandler). Created on the UI thread.
	 */
	public Handler payHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance2 = this;
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences("thunder", 0);
		// startSequence passes this handler to BillingService, so it must exist before any payment
		// starts.
		payHandler = new PayResultHandler(this);
	}

	/**
	 * 1 is the ad build: a completed rewarded video pays.
	 */
	public static int getPayType() {
		return BillingService.getPayType();
	}

	/**
	 * Runs on the UI thread. When no video is ready the payment cannot start at all.
	 */
	public static void handlePayResult(int payIndex) {
		// Stored first because startSequence and onPayCallback both read it later rather than
		// taking the index as an argument.
		pendingPrice = payIndex;
		if (getPayType() == 1) {
			if (WJYActivity.isRewardedVideoReady2()) {
				WJYActivity.showRewardVideo();
			} else {
				// With no video ready, the game is told at once that the payment was cancelled,
				// with the same index.
				MessageHandler.post(MessageHandler.CANCELLED, payIndex);
			}
		} else {
			// The step argument 0 is not read by startSequence.
			startSequence(instance2, 0);
		}
	}

	public static void postAfterPayCallback(int payIndex) {
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise.
		instance2.runOnUiThread(new DispatchCodeRunnable(payIndex));
	}

	/**
	 * Failure or cancel: never grants.
	 */
	public static void postBillingCallback(int payIndex) {
		instance2.runOnUiThread(new RefreshCodeRunnable(payIndex));
	}

	/**
	 * Takes the index from pendingPrice, not from the answer, so it reports whichever payment was
	 * started last.
	 */
	public void onPayCallback(boolean paid) {
		if (paid) {
			postAfterPayCallback(pendingPrice);
		} else {
			postBillingCallback(pendingPrice);
		}
	}

	public void showToastOnUi(String text) {
		runOnUiThread(new ToastRunnable(this, text));
	}

	/**
	 * Hands the pending payment to the billing service, which answers to payHandler.
	 */
	public static void startSequence(Thunder activity, int step) {
		// The step argument is unused; only this activity's handler and the pending index are
		// passed.
		BillingService.pay(activity.payHandler, pendingPrice);
	}

	// The billing service's own steps (price dialog, server exchange, retry, timer, points) are
	// not rebuilt: startSequence hands the payment straight to the service, so these have
	// nothing to do.
	public static void showPriceDialogOf(Thunder activity, int step, boolean enabled) {
	}

	public static void startSdkSequence(Thunder activity, String response) {
	}

	public static void continueSequence(Thunder activity) {
	}

	public static void showRetry(Thunder activity) {
	}

	public static void restartTimer() {
	}

	public class PointsThread extends Thread {
	}

	public static void exitProcess() {
		// finish closes the activity, and killProcess then ends the whole process, game thread
		// included.
		instance2.finish();
		Process.killProcess(Process.myPid());
	}
}

/*
 * Stand-in for the ad SDK wrapper (no public artifact, no ad network here). It shows no ads:
 * no rewarded video is ever ready or completed unless a test's own call to
 * setRewardedVideoReady(true) says so. Banner calls report their visibility to the listener.
 */
package com.mm.helper;

import android.app.Activity;
import android.util.Log;

import com.mm.ads.AdListener;

public class AdGameHelper {
	private static final String TAG = "AdGameHelper";
	private static AdGameHelper instance;

	private AdListener listener;
	private boolean rewardedVideoReady;

	public static AdGameHelper getInstance() {
		if (instance == null)
			instance = new AdGameHelper();
		return instance;
	}

	public void init(Activity activity, AdListener listener) {
		this.listener = listener;
	}

	/** For tests only: the program itself never makes a video ready. */
	public void setRewardedVideoReady(boolean ready) {
		rewardedVideoReady = ready;
	}

	public boolean isRewardedVideoReady() {
		return rewardedVideoReady;
	}

	public void showRewardedVideo() {
		if (!rewardedVideoReady || listener == null) {
			Log.i(TAG, "no rewarded video");
			return;
		}
		rewardedVideoReady = false;
		listener.onShowRewardedVideoComplete();
	}

	public void showMore() {
		Log.i(TAG, "no more games");
	}

	public void showBanner() {
		setBannerVisible(true);
	}

	public void setBannerVisible(boolean visible) {
		if (listener == null)
			return;
		if (visible)
			listener.onBannerShow();
		else
			listener.onBannerHide();
	}

	public void showInterstitial() {
		Log.i(TAG, "no interstitial");
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		listener = null;
	}
}

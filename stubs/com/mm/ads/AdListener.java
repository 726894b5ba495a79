/*
 * Stand-in for the ad SDK wrapper's listener (no public artifact): the three callbacks
 * WJYActivity.AdCallback implements.
 */
package com.mm.ads;

public interface AdListener {
	void onShowRewardedVideoComplete();

	void onBannerShow();

	void onBannerHide();
}

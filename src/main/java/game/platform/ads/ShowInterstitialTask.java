/*
 * Wraps the ad helper's interstitial call in a Runnable so it can be posted from other threads.
 */
package game.platform.ads;

import com.mm.helper.AdGameHelper;

/**
 * Shows the interstitial ad (posted by WJYActivity.showInterstitialAd). Runs on the UI thread.
 */
public class ShowInterstitialTask implements Runnable {
	@Override
	public void run() {
		AdGameHelper.getInstance().showInterstitial();
	}
}

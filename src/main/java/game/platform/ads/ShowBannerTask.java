/*
 * Wraps the helper's showBanner call in a Runnable for posting to the UI thread.
 */
package game.platform.ads;

import com.mm.helper.AdGameHelper;

/**
 * Shows the banner ad. Runs on the UI thread.
 */
public class ShowBannerTask implements Runnable {
	@Override
	public void run() {
		AdGameHelper.getInstance().showBanner();
	}
}

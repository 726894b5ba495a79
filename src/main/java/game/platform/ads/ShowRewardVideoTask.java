/*
 * Wraps the ad helper's rewarded video call in a Runnable, to be posted from outside the UI
 * thread.
 */
package game.platform.ads;

import com.mm.helper.AdGameHelper;

/**
 * Shows the rewarded video; a completed video is reported to WJYActivity.AdCallback. Runs on the UI thread.
 */
public class ShowRewardVideoTask implements Runnable {
	@Override
	public void run() {
		AdGameHelper.getInstance().showRewardedVideo();
	}
}

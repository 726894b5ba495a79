/*
 * Captures the wanted banner state so the change can be posted to the UI thread and applied later
 * through the AdGameHelper singleton.
 */
package game.platform.ads;

import com.mm.helper.AdGameHelper;

/**
 * Shows or hides the banner ad. Runs on the UI thread.
 */
public class SetBannerVisibleTask implements Runnable {
	public final boolean visible;

	public SetBannerVisibleTask(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void run() {
		AdGameHelper.getInstance().setBannerVisible(visible);
	}
}

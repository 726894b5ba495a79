package app.platform;

import com.thunder.er.Thunder;

import app.common.GameConfig;

/**
 * Shows the price dialog in mode "2" when not enabled, otherwise starts the sequence.
 */
public class DelayedOpenRunnable implements Runnable {
    public final Thunder activity;
    public final boolean enabled;

    public DelayedOpenRunnable(Thunder activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if ("2".equals(GameConfig.priceDialogMode) && !enabled) {
            Thunder.showPriceDialogOf(activity, 0, enabled);
        } else {
            Thunder.startSequence(activity, 0);
        }
    }
}

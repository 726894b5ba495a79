package app.platform;

import android.os.Handler;
import android.os.Message;

import com.thunder.er.Thunder;

import app.common.GameConfig;
import app.common.PrefsUtil;

/**
 * Handles payment result messages and may start Thunder's points thread.
 */
public class PayResultHandler extends Handler {
    public final Thunder activity;

    public PayResultHandler(Thunder activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == -1000) {
            return;
        }

        if (msg.what == 1001) {
            this.activity.onPayCallback(true);
        } else if (msg.what == 1002) {
            this.activity.onPayCallback(false);
        } else if (msg.what == 2000) {
            int jfCount = PrefsUtil.getInt(this.activity.prefs, "m_jf_count");
            if (jfCount <= 0 && GameConfig.pointsMode == 2) {
                this.activity.new PointsThread().start();
            }
        }

    }
}

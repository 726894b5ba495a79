package app.platform;

import android.os.Handler;
import android.os.Message;

import com.thunder.er.Thunder;

/**
 * Continues Thunder's sequence on message 1111.
 */
public class RefreshHandler extends Handler {
    public final Thunder activity;

    public RefreshHandler(Thunder activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1111) {
            Thunder.continueSequence(activity);
        }
    }
}

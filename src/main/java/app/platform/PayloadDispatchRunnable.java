package app.platform;

import com.thunder.er.Thunder;

import app.common.ConnectionChecker;
import net.jalvovia.HttpPoster;

/**
 * Posts the payload and continues the SDK sequence with the response.
 */
public class PayloadDispatchRunnable implements Runnable {
    public final Thunder activity;
    public final String payload;

    public PayloadDispatchRunnable(Thunder activity, String payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            boolean hasConnection = ConnectionChecker.isNetworkAvailable(activity);
            if (hasConnection) {
                String response = HttpPoster.postForm(payload);
                if (response.startsWith("-100")) {
                    Thunder.showRetry(activity);
                } else {
                    Thunder.startSdkSequence(activity, response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.platform;

import android.content.DialogInterface;

import com.thunder.er.Thunder;

/**
 * Restarts Thunder's sequence when clicked.
 */
public class RetryListener implements DialogInterface.OnClickListener {
    public final Thunder activity;

    public RetryListener(Thunder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Thunder.startSequence(activity, 0);
    }
}

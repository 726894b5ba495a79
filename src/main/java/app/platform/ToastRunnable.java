package app.platform;

import android.widget.Toast;

import com.thunder.er.Thunder;

/**
 * Shows the text as a long toast.
 */
public class ToastRunnable implements Runnable {
    public final Thunder activity;
    public final String text;

    public ToastRunnable(Thunder activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}

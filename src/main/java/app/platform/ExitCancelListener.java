package app.platform;

import android.content.DialogInterface;

import com.thunder.er.Thunder;

/**
 * Reports the pending price to the billing callback and dismisses the dialog.
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
    public final Thunder activity;

    public ExitCancelListener(Thunder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Thunder.postBillingCallback(Thunder.pendingPrice);
        dialog.dismiss();
    }
}

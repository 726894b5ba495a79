package app.platform;

import android.content.DialogInterface;

/**
 * Cancels the exit dialog.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final ExitDialogHandler handler;

    public CancelDialogListener(ExitDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

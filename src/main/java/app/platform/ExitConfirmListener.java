package app.platform;

import android.content.DialogInterface;

/**
 * Exits the process when the exit dialog is confirmed.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    public final ExitDialogHandler handler;

    public ExitConfirmListener(ExitDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}

/*
 * Dialog button listener that calls StageFlow.handleNextEvent and then closes the dialog.
 */
package app.menu;

import android.content.DialogInterface;

import app.flow.StageFlow;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
      StageFlow.handleNextEvent();
      dialog.dismiss();
   }
}

/*
 * Dialog button listener that just closes the dialog whose button was pressed; the MainActivity
 * passed to the constructor is kept in a public field.
 */
package app.menu;

import android.content.DialogInterface;

import com.thunder.activity.MainActivity;

public class ActivityDismissListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;

   public ActivityDismissListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

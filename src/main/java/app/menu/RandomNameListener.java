/*
 * Negative-button listener of the name dialog that replaces the typed text with a fresh random
 * name.
 */
package app.menu;

import android.content.DialogInterface;
import android.widget.EditText;

import app.game.play.loading.RandomNames;

import java.lang.reflect.Field;

public class RandomNameListener implements DialogInterface.OnClickListener {
   public final NameDialogHandler handler;
   public final EditText nameField;

   public RandomNameListener(NameDialogHandler handler, EditText text) {
      this.handler = handler;
      this.nameField = text;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      try {
         // Clearing the private mShowing flag keeps the dialog open, so the player can edit or
         // confirm the new name.
         Field showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
         showingField.setAccessible(true);
         showingField.set(dialog, false);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.nameField.setText(RandomNames.randomName());
   }
}

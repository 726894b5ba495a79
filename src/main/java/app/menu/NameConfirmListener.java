/*
 * Validates the nickname typed in the name dialog and, only when it passes, stores it and
 * refreshes a rank screen. Reflection on the dialog's showing flag keeps the dialog up after a
 * rejected name, so the player can try again. A valid name restores the flag, closes the dialog
 * and posts the save to the GL thread. A name must be non-empty after trimming, contain only ASCII
 * letters or digits, and be at most 11 characters long.
 */
package app.menu;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.game2.GameState;
import app.loading.RankScreen;
import app.loading.RankUpScreen;

import com.badlogic.gdx.Gdx;
import com.thunder.activity.MainActivity;

import java.lang.reflect.Field;

public class NameConfirmListener implements DialogInterface.OnClickListener {
   public final NameDialogHandler handler;
   public final EditText defaultText;
   public EditText nameField;

   public NameConfirmListener(NameDialogHandler handler, EditText text) {
      this.handler = handler;
      this.defaultText = text;
      this.nameField = this.defaultText;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Field showingField = null;

      try {
         // Clearing the superclass's private mShowing field keeps this button press from closing
         // the dialog.
         showingField = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
         showingField.setAccessible(true);
         showingField.set(dialog, false);
      } catch (Exception e) {
         e.printStackTrace();
      }

      String name = this.nameField.getText().toString().trim();
      if (name.equals("") || name == null) {
         Toast.makeText(MainActivity.instance, "请输入名称", Toast.LENGTH_SHORT).show();
      } else {
         int index = 0;

         while(true) {
            // Digits 0-9 and letters a-z or A-Z advance the index. Any other character shows the
            // invalid-name toast and ends validation. Example: "Ace 7" fails at the space, while
            // "Ace7" reaches the length check.
            if (index < name.length()) {
               char c = name.charAt(index);
               if (c < 48 || c > 57) {
                  if (c >= 97 && c <= 122) {
                     ++index;
                     continue;
                  }

                  if (c >= 65 && c <= 90) {
                     ++index;
                     continue;
                  }

                  Toast.makeText(MainActivity.instance, "名称不合法", Toast.LENGTH_SHORT).show();
                  break;
               }

               ++index;
               continue;
            }

            // Length is checked only after every character has passed, so twelve digits such as
            // 123456789012 are rejected as too long.
            if (name.length() > 11) {
               Toast.makeText(MainActivity.instance, "名称过长。", Toast.LENGTH_SHORT).show();
            } else {
               // The flag is set back to true so that the dismiss call below actually closes the
               // dialog.
               showingField.setAccessible(true);

               try {
                  showingField.set(dialog, true);
               } catch (IllegalArgumentException e) {
                  e.printStackTrace();
               } catch (IllegalAccessException e) {
                  e.printStackTrace();
               }

               dialog.dismiss();
               // The name is stored and the screen rebuilt on the GL thread.
               Gdx.app.postRunnable(new Runnable() {
                  @Override
                  public void run() {
                     GameState.setPlayerName(name);
                     // Only one screen is refreshed, and RankScreen takes priority when both
                     // instances exist.
                     if (RankScreen.instance != null) {
                        RankScreen.instance.refresh();
                     } else if (RankUpScreen.instance != null) {
                        RankUpScreen.instance.refresh();
                     }
                  }
               });
            }
            break;
         }
      }

   }
}

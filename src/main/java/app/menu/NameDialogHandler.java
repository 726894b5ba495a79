/*
 * Handler that maps message codes to MainActivity UI actions and builds the nickname dialog. The
 * dialog's buttons hand their work to NameConfirmListener and RandomNameListener, and both keep
 * the dialog open unless a valid name is confirmed.
 */
package app.menu;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import app.game.play.loading.RandomNames;

import com.thunder.activity.MainActivity;

public class NameDialogHandler extends Handler {
   public final MainActivity activity;

   public NameDialogHandler(MainActivity a) {
      this.activity = a;
   }


   /**
    * The dialog cannot be cancelled and opens with a random name, so the only way out is
    * confirming a name that passes NameConfirmListener.
    */
   public final void showNameDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
      builder.setTitle("请输入昵称：");
      EditText text = new EditText(MainActivity.instance);
      text.setText(RandomNames.randomName());
      builder.setCancelable(false);
      builder.setView(text);
      builder.setPositiveButton("确定", new NameConfirmListener(this, text));
      builder.setNegativeButton("随机取名", new RandomNameListener(this, text));
      builder.create();
      builder.show();
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      // The what codes 0 to 7 are distinct, so at most one branch runs. Code 1 resets the view
      // before refreshing it, and unknown codes do nothing.
      if (message.what == 0) {
         MainActivity.refreshView();
      }

      if (message.what == 1) {
         MainActivity.resetView();
         MainActivity.refreshView();
      }

      if (message.what == 2) {
         MainActivity.showHelp();
      }

      if (message.what == 3) {
         MainActivity.refreshView();
      }

      if (message.what == 4) {
         MainActivity.exitGame();
      }

      if (message.what == 5) {
         MainActivity.showMenu();
      }

      if (message.what == 6) {
         this.activity.showCodeDialog();
      }

      if (message.what == 7) {
         this.showNameDialog();
      }
   }
}

/*
 * Redeems a gift code typed into the code dialog. FlagStore.parseIndex maps the text to an index,
 * and a negative index or one already flagged is refused with a toast. Otherwise a pack chosen by
 * the index is granted before the flag is saved and the dialog closed. Empty input only shows a
 * prompt and leaves the dialog open.
 */
package app.menu;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.flow.FlagStore;
import app.flow.RecordStore;
import app.flow.SoundManager;

import com.badlogic.gdx.Gdx;
import com.thunder.activity.MainActivity;

public class RedeemCodeListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;
   public final EditText codeInput;

   public RedeemCodeListener(MainActivity activity, EditText codeInput) {
      this.activity = activity;
      this.codeInput = codeInput;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      String input = this.codeInput.getText().toString().trim();
      if (!input.equals("") && input != null) {
         int code = FlagStore.parseIndex(input);
         if (code < 0) {
            Toast.makeText(MainActivity.instance, "激活码不正确！", 0).show();
            return;
         }

         if (FlagStore.getFlag(code)) {
            Toast.makeText(MainActivity.instance, "激活码已兑换！", 0).show();
            return;
         }

         // Branch order matters. The ranges 45-63 and 65-83 come before the modulo test, so 47
         // gets the tier-3 pack even though 47 % 5 == 2. Indices 38 to 41 leave remainders 3, 4, 0
         // and 1, so they still reach their own cases.
         if (code >= 45 & code <= 63) {
            MainActivity.triggerTier3(this.activity);
            Toast.makeText(MainActivity.instance, "兑换成功！获得土豪金礼包！", 0).show();
         } else if (code >= 65 & code <= 83) {
            MainActivity.triggerTier2(this.activity);
            Toast.makeText(MainActivity.instance, "兑换成功！获得超值礼包！", 0).show();
         } else if (code == 36) {
            Toast.makeText(MainActivity.instance, "兑换成功！获得护盾X1宝石X2888", 0).show();
            this.activity.grantShieldPack();
         } else if (code == 37) {
            Toast.makeText(MainActivity.instance, "兑换成功！获得必杀X1护盾X2宝石X8888", 0).show();
            this.activity.grantDeluxePack();
         } else if (code % 5 == 2) {
            Toast.makeText(MainActivity.instance, "兑换成功！获得必杀X2护盾X2宝石X9776", 0).show();
            this.activity.grantStarterPack();
            this.activity.grantStarterPack();
         } else if (code == 38) {
            MainActivity.triggerTier3(this.activity);
            Toast.makeText(MainActivity.instance, "兑换成功！获得土豪金礼包！", 0).show();
         } else if (code == 39) {
            MainActivity.triggerTier2(this.activity);
            Toast.makeText(MainActivity.instance, "兑换成功！获得超值礼包！", 0).show();
         } else if (code == 40) {
            MainActivity.triggerTier4(this.activity);
         } else if (code == 41) {
            MainActivity.triggerCharge100(this.activity);
         } else {
            Toast.makeText(MainActivity.instance, "兑换成功！获得必杀X1护盾X1宝石X4888", 0).show();
            this.activity.grantStarterPack();
         }

         // The flag is set and saved only after a successful grant, so a failed parse or a repeat
         // leaves the stored state untouched. Like the grants above, it runs on the GL thread (the
         // packs of the trigger calls are saved again by StageFlow.applyEvent).
         Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
               FlagStore.setFlag(code);
               SoundManager.playSound("planebigtosmall.ogg");
               RecordStore.save(0, (RecordStore.RecordWriter)null);
            }
         });
         // The dialog closes right away, before the posted flag save has run.
         dialog.dismiss();
      } else {
         Toast.makeText(MainActivity.instance, "请输入激活码！", 0).show();
      }
   }
}

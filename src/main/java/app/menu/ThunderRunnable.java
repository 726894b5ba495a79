/*
 * Runnable that forwards an event code to Thunder. Most codes become a Thunder.handlePayResult
 * call with a fixed pay index, while codes 6 to 11 are passed unchanged to
 * Thunder.postBillingCallback.
 */
package app.menu;

import com.thunder.er.Thunder;

public final class ThunderRunnable implements Runnable {
   public final int code;

   public ThunderRunnable(int code) {
      this.code = code;
   }

   @Override
   public void run() {
      // Codes 6 to 11 (upgrades) have no pay index and are answered unpaid. Codes 13, 14 and
      // anything outside 0 to 20 are ignored.
      switch(this.code) {
         // The mapping is not one to one: codes 0 and 16 both give pay index 5, and together the
         // cases reach every pay index from 0 to 11.
         case 0:
            Thunder.handlePayResult(5);
            return;
         case 1:
            Thunder.handlePayResult(6);
            return;
         case 2:
            Thunder.handlePayResult(2);
            return;
         case 3:
            Thunder.handlePayResult(1);
            return;
         case 4:
            Thunder.handlePayResult(3);
            return;
         case 5:
            Thunder.handlePayResult(9);
            return;
         case 12:
            Thunder.handlePayResult(8);
            return;
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
            Thunder.postBillingCallback(this.code);
            return;
         case 13:
         case 14:
         default:
            return;
         // Codes 15 to 20 continue the table after the ignored codes 13 and 14; for example, 17
         // gives index 0.
         case 15:
            Thunder.handlePayResult(7);
            return;
         case 16:
            Thunder.handlePayResult(5);
            return;
         case 17:
            Thunder.handlePayResult(0);
            return;
         case 18:
            Thunder.handlePayResult(4);
            return;
         case 19:
            Thunder.handlePayResult(10);
            return;
         case 20:
            Thunder.handlePayResult(11);
      }
   }
}

/*
 * Turns handler messages into StageFlow event requests.
 */
package app.menu;

import android.os.Handler;
import android.os.Message;

import app.flow.StageFlow;

import com.thunder.activity.MainActivity;

public class ActivityMessageHandler extends Handler {
   public final MainActivity activity;

   public ActivityMessageHandler(MainActivity a) {
      this.activity = a;
   }

   @Override
   public void handleMessage(Message message) {
      // Message 0 requests event 17 and message 9 requests event 5; any other what value is
      // dropped.
      int what = message.what;
      if (what == 0) {
         StageFlow.requestEvent(17);
      } else if (9 == what) {
         StageFlow.requestEvent(5);
      }

   }
}

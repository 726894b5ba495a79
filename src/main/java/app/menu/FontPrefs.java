/*
 * Loads string items from the private font preferences into a static array.
 */
package app.menu;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.Array;

public class FontPrefs {
   public static Array items;
   public static SharedPreferences prefs;

   static {
      items = new Array();
   }

   /**
    * 加载数据
    */
   public static void loadItems(Context activity) {
      prefs = activity.getSharedPreferences("font", 0);

      // Reads item0 up to itemN-1, where N counts every stored entry; a missing key adds an empty
      // string.
      for(int i = 0; i < prefs.getAll().size(); ++i) {
         items.add(prefs.getString("item" + i, ""));
      }

   }
}

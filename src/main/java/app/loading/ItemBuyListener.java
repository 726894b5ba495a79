/*
 * Claims the achievement at index on the achievement screen and rebuilds the screen's list. It
 * then shows the reward in a toast and saves the record store. The button turns grey while pressed
 * and white when released.
 */
package app.loading;

import app.flow.RecordStore;
import app.flow.SoundManager;
import app.game2.Achievement;
import app.game2.PopupManager;
import app.game2.StrRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ItemBuyListener extends ClickListener {
   public final AchievementScreen parent;
   public final int index;
   public final Button button;

   public ItemBuyListener(AchievementScreen screen, int index, Button button) {
      this.parent = screen;
      this.index = index;
      this.button = button;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      // Clearing the group removes all item actors with their listeners, which is why addItems and
      // addListeners both run again below.
      this.parent.itemGroup.clear();
      SoundManager.playSound("crystal.ogg");
      // The reward text is read before claim(), so the toast describes the entry as it was before
      // claiming.
      String reward = Achievement.get(this.index).getRewardText();
      Achievement.get(this.index).claim();
      this.parent.addItems();
      this.parent.addListeners();
      StringBuilder popup = new StringBuilder();
      PopupManager.showToast(popup.append(StrRes.get.get()).append(reward).toString());
      // The record store is saved after the claim and the rebuild, so the claimed state is
      // persisted.
      RecordStore.save(0, null);
      super.clicked(event, x, y);
   }

   @Override
   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      this.button.setColor(Color.GRAY);
      return super.touchDown(event, x, y, pointer, button);
   }

   @Override
   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.button.setColor(Color.WHITE);
      super.touchUp(event, x, y, pointer, button);
   }
}

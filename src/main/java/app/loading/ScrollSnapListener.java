/*
 * Scrolls the achievement screen's item list vertically by the drag delta and records fling speed
 * on the owner. On release, it snaps the list back in 0.3 seconds when it is past the top or
 * bottom limit.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class ScrollSnapListener extends ActorGestureListener {
   public final AchievementScreen owner;

   public ScrollSnapListener(AchievementScreen owner) {
      this.owner = owner;
   }

   @Override
   public void fling(InputEvent event, float velocityX, float velocityY, int button) {
      // This method only stores the vertical fling speed in scrollSpeed; it does not move the list
      // itself.
      this.owner.scrollSpeed = velocityY;
   }

   @Override
   public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
      Actor actor = this.owner.itemGroup;
      actor.setY(actor.getY() + deltaY);
   }

   @Override
   public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
      super.touchDown(event, x, y, pointer, button);
   }

   @Override
   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // A y above 262 is past the top limit, so the list moves back to (44, 262).
      if (this.owner.itemGroup.getY() > 262.0f) {
         this.owner.itemGroup.addAction(Actions.moveTo(44.0f, 262.0f, 0.3f));
      } else if (this.owner.itemGroup.getY() <= 262 - (this.owner.itemCount - 6) * this.owner.itemHeight) {
         int scrollY = 262 - (this.owner.itemCount - 6) * this.owner.itemHeight;
         this.owner.itemGroup.addAction(Actions.moveTo(44.0f, scrollY, 0.3f));
      }
   }
}

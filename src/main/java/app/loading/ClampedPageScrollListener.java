package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Paging with a lock. While canAdvance() is true, a fling always lands on page 3, and a pan is
 * floored at x = -progress * 480. For example, progress 2 stops at -960.
 */
public class ClampedPageScrollListener extends ActorGestureListener {
   public final RankSelectScreen owner;

   public ClampedPageScrollListener(RankSelectScreen owner) {
      this.owner = owner;
   }

   @Override
   public void fling(InputEvent event, float velocityX, float velocityY, int button) {
      if (velocityX <= 0.0f) {
         RankSelectScreen screen = this.owner;
         screen.progress++;
         if (this.owner.progress >= 8) {
            this.owner.progress = 7;
         }
      } else {
         RankSelectScreen screen2 = this.owner;
         screen2.progress--;
         if (this.owner.progress <= 0) {
            this.owner.progress = 0;
         }
      }
      // Runs after the 0..7 clamp and replaces its result.
      if (this.owner.canAdvance()) {
         this.owner.progress = 3;
      }
      super.fling(event, velocityX, velocityY, button);
   }

   @Override
   public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
      float newX = this.owner.levelGroup.getX() + deltaX;
      if (this.owner.canAdvance()) {
         // Caps leftward movement only; rightward drags pass through unchanged.
         newX = Math.max(newX, -this.owner.progress * 480);
      }
      this.owner.levelGroup.setX(newX);
      super.pan(event, x, y, deltaX, deltaY);
   }

   @Override
   public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
      super.touchDown(event, x, y, pointer, button);
   }

   @Override
   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.owner.scrollToRank();
      super.touchUp(event, x, y, pointer, button);
   }
}

package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Same paging as PageScrollListener, but when isLocked() is true it holds the view at page 3. A
 * fling forces currentPage to 3, and a pan cannot move levelGroup left of -currentPage * 480.
 * Example: currentPage 3 gives a floor of -1440.
 */
public class BoundedPageScrollListener extends ActorGestureListener {
   public final RankSelectScreen owner;

   public BoundedPageScrollListener(RankSelectScreen owner) {
      this.owner = owner;
   }

   @Override
   public void fling(InputEvent event, float velocityX, float velocityY, int button) {
      if (velocityX <= 0.0f) {
         this.owner.currentPage++;
         if (this.owner.currentPage >= 8) {
            this.owner.currentPage = 7;
         }
      } else {
         this.owner.currentPage--;
         if (this.owner.currentPage <= 0) {
            this.owner.currentPage = 0;
         }
      }
      // Applied after the 0..7 clamp, so it overrides the fling direction.
      if (this.owner.isLocked()) {
         this.owner.currentPage = 3;
      }
      super.fling(event, velocityX, velocityY, button);
   }

   @Override
   public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
      float newX = this.owner.levelGroup.getX() + deltaX;
      if (this.owner.isLocked()) {
         // Only the left limit is bounded; panning right is unrestricted.
         newX = Math.max(newX, -this.owner.currentPage * 480);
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

/*
 * Drives horizontal paging of the rank screen's levelGroup from touch gestures. A fling moves the
 * shared currentPage of the owning RankSelectScreen by one within 0..7. A pan shifts levelGroup by
 * the drag delta. Releasing the touch calls scrollToRank so the owner can settle on the page.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Paging with a lock. While isLocked() is true, a fling always lands on page 3, and a pan is
 * floored at x = -currentPage * 480. For example, currentPage 2 stops at -960.
 */
public class ClampedPageScrollListener extends ActorGestureListener {
   public final RankSelectScreen owner;

   public ClampedPageScrollListener(RankSelectScreen owner) {
      this.owner = owner;
   }

   @Override
   public void fling(InputEvent event, float velocityX, float velocityY, int button) {
      // A velocityX of zero or less counts as a forward swipe. For example, currentPage 7 becomes
      // 8 and is pulled back to 7, while currentPage 0 with a positive velocity becomes -1 and is
      // reset to 0.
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
      // This runs after the clamping, so any fling direction ends on page 3 while locked.
      if (this.owner.isLocked()) {
         this.owner.currentPage = 3;
      }
      super.fling(event, velocityX, velocityY, button);
   }

   @Override
   public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
      float newX = this.owner.levelGroup.getX() + deltaX;
      if (this.owner.isLocked()) {
         // Only a leftward limit is applied, so a locked pan can still drag right without bound.
         // The page value read is whatever the last fling or owner code left in currentPage.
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
      // A pan changes only the x position, so this call on release is what aligns levelGroup with
      // currentPage.
      this.owner.scrollToRank();
      super.touchUp(event, x, y, pointer, button);
   }
}

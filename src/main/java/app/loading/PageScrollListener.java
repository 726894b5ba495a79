package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Horizontal paging over levelGroup across eight pages. currentPage stays within 0..7. A fling with
 * velocityX <= 0, including zero, advances a page; a positive one goes back. Panning moves
 * levelGroup freely, and release snaps it to the page.
 */
public class PageScrollListener extends ActorGestureListener {
   public final RankSelectScreen owner;

   public PageScrollListener(RankSelectScreen owner) {
      this.owner = owner;
   }

   @Override
   public void fling(InputEvent event, float velocityX, float velocityY, int button) {
      if (velocityX <= 0.0f) {
         this.owner.currentPage++;
         // Clamped after the increment, so a fling on page 7 stays on 7.
         if (this.owner.currentPage >= 8) {
            this.owner.currentPage = 7;
         }
      } else {
         this.owner.currentPage--;
         if (this.owner.currentPage <= 0) {
            this.owner.currentPage = 0;
         }
      }
      super.fling(event, velocityX, velocityY, button);
   }

   @Override
   public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
      Actor actor = this.owner.levelGroup;
      actor.setX(actor.getX() + deltaX);
      super.pan(event, x, y, deltaX, deltaY);
   }

   @Override
   public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
      super.touchDown(event, x, y, pointer, button);
   }

   @Override
   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // Snaps on every release, even when there was no fling.
      this.owner.scrollToRank();
      super.touchUp(event, x, y, pointer, button);
   }
}

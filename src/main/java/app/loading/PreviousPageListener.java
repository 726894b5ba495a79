/*
 * Steps the rank screen back one page on click, stopping at page 0, and asks the owner to scroll
 * to it.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PreviousPageListener extends ClickListener {
   public final RankSelectScreen owner;

   public PreviousPageListener(RankSelectScreen owner) {
      this.owner = owner;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      this.owner.currentPage--;
      // For example, page 0 would drop to -1 and is reset to 0, while page 3 becomes 2.
      if (this.owner.currentPage <= 0) {
         this.owner.currentPage = 0;
      }
      this.owner.scrollToRank();
      super.clicked(event, x, y);
   }
}

/*
 * Drives swipe paging on the rank map. pan drags mapGroup horizontally by each delta, fling moves
 * the shared currentPage by one, and releasing the touch calls scrollToCurrent on the owner.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

// ==================== 滑屏监听器 ====================
public class PageFlingListener extends ActorGestureListener
{

    public final SelectRankScreen owner;

    public PageFlingListener(SelectRankScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public void fling(InputEvent event, float velocityX, float velocityY,
                      int button)
    {
        // A zero or leftward fling advances by one and a rightward fling goes back. currentPage is
        // kept within 0 to 7.
        if (velocityX <= 0.0F)
        {
            SelectRankScreen.currentPage += 1;
            if (SelectRankScreen.currentPage >= 8)
            {
                // Example: on page 7 a leftward fling gives 8, which is set back to 7.
                SelectRankScreen.currentPage = 7;
            }
        } else
        {
            SelectRankScreen.currentPage -= 1;
            if (SelectRankScreen.currentPage <= 0)
            {
                SelectRankScreen.currentPage = 0;
            }
        }
        super.fling(event, velocityX, velocityY, button);
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX,
                    float deltaY)
    {
        // Each pan delta is added directly to the map's x, so the map follows the finger with no
        // clamping until release.
        owner.mapGroup.setX(owner.mapGroup.getX() + deltaX);
        super.pan(event, x, y, deltaX, deltaY);
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer,
                          int button)
    {
        super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer,
                        int button)
    {
        // scrollToCurrent runs on every release of the touch, whether or not a fling occurred.
        owner.scrollToCurrent();
        super.touchUp(event, x, y, pointer, button);
    }
}

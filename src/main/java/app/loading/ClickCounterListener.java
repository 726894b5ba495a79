package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click handler on the rank screen that moves currentPage up by one and scrolls the view to match.
 */
public class ClickCounterListener extends ClickListener {
    public final SelectRankScreen screen;

    public ClickCounterListener(SelectRankScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SelectRankScreen.currentPage++;
        // the page never goes past 7
        if (SelectRankScreen.currentPage >= 8) {
            SelectRankScreen.currentPage = 7;
        }
        // Scrolls only after the clamp, so the view follows the stored value, never 8.
        this.screen.scrollToCurrent();
        super.clicked(event, x, y);
    }
}

package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click handler on the rank screen that moves maxUnlocked up by one and scrolls the view to match.
 */
public class ClickCounterListener extends ClickListener {
    public final SelectRankScreen screen;

    public ClickCounterListener(SelectRankScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent paramInputEvent, float paramFloat1, float paramFloat2) {
        SelectRankScreen.maxUnlocked++;
        // the counter never goes past 7
        if (SelectRankScreen.maxUnlocked >= 8) {
            SelectRankScreen.maxUnlocked = 7;
        }
        // Scrolls only after the clamp, so the view follows the stored value, never 8.
        this.screen.scrollToCurrent();
        super.clicked(paramInputEvent, paramFloat1, paramFloat2);
    }
}

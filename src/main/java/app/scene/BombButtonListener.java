/*
 * Turns a press on the bomb button into a call to the static SupplyPanel.useBomb, acting as soon
 * as the touch goes down.
 */
package app.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Uses a bomb on touch down
public class BombButtonListener extends ClickListener {

    /**
     * Stored for callers; the touch handling below never reads it, since useBomb is static.
     */
    public final SupplyPanel owner;

    public BombButtonListener(SupplyPanel panel) {
        this.owner = panel;
    }

    /**
     * Uses a bomb on touch down. super.touchDown is never called, so ClickListener records no press
     * and clicked() does not fire.
     */
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        SupplyPanel.useBomb();
        return true;
    }
}

/*
 * Turns a press on the shield button into a call to the static SupplyPanel.useShield, acting as
 * soon as the touch goes down.
 */
package app.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Uses a shield on touch down
public class ShieldButtonListener extends ClickListener {

    /**
     * Stored for callers; touchDown calls the static useShield and never reads it.
     */
    public final SupplyPanel owner;

    public ShieldButtonListener(SupplyPanel panel) {
        this.owner = panel;
    }

    /**
     * Uses a shield on touch down and returns true to take the touch. No press is recorded, so
     * clicked() does not fire.
     */
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        SupplyPanel.useShield();
        return true;
    }
}

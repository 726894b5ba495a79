package app.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Uses a supply item on touch down
public class HomeClickListener extends ClickListener {

    public final SupplyPanel owner;

    public HomeClickListener(SupplyPanel panel) {
        super();
        this.owner = panel;
    }

    /**
     * Uses the item on touch down and returns true to take the touch. No press is recorded, so
     * clicked() does not fire.
     */
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        SupplyPanel.useSupplyItem();
        return true;
    }
}

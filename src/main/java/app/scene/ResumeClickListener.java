package app.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Confirms the supply panel on touch down
public class ResumeClickListener extends ClickListener {

    public final SupplyPanel owner;

    public ResumeClickListener(SupplyPanel panel) {
        super();
        this.owner = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
    }

    /**
     * Confirms on touch down. super.touchDown is never called, so ClickListener records no press
     * and clicked() does not fire.
     */
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        SupplyPanel.onConfirm();
        return true;
    }
}

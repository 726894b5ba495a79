package app.loading;

import app.scene.GameStage;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Touching down takes GameStage out of suspension and removes the static MainMenu.overlay, acting
 * on press just like DismissOverlayListener.
 */
public final class DismissPanelListener extends ClickListener {

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        GameStage.setSuspended(false);
        MainMenu.overlay.remove();
        return super.touchDown(event, x, y, pointer, button);
    }
}

/*
 * Handles the cancel-side button of LimitPopup. A click plays the back sound, hides the current
 * popup, then hands the popup's mode to its callback: through onResult, like the confirm button,
 * in NV02 display mode, and through onCancel otherwise. Press and release tint the popup's cancel
 * button gray and white.
 */
package app.loading;

import app.config.AppConfig;
import app.flow.SoundManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BackNavListener extends ClickListener {
    public final LimitPopup owner;

    public BackNavListener(LimitPopup limitPopup) {
        this.owner = limitPopup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("back.ogg");
        if (AppConfig.displayMode == AppConfig.QualityLevel.NV02) {
            LimitPopup.current.hide();
            LimitPopup.getCallback(owner).onResult(LimitPopup.getMode(owner));
            // This path returns before super.clicked, so ClickListener's own click handling runs
            // only in the onCancel path.
            return;
        }

        LimitPopup.current.hide();
        LimitPopup.getCallback(owner).onCancel(LimitPopup.getMode(owner));
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        LimitPopup.getCancelButton(owner).setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        LimitPopup.getCancelButton(owner).setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}

/*
 * Handles the confirm button of LimitPopup: a click plays the confirm sound, hides the current
 * popup and passes the popup's mode to its callback's onResult before ClickListener finishes;
 * press and release tint the confirm button gray and white.
 */
package app.loading;

import app.flow.SoundManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ConfirmButtonListener extends ClickListener {
    public final LimitPopup owner;

    public ConfirmButtonListener(LimitPopup limitPopup) {
        this.owner = limitPopup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        // The popup is hidden before the callback runs, so the callback sees it already closed.
        LimitPopup.current.hide();
        LimitPopup.getCallback(owner).onResult(LimitPopup.getMode(owner));
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        LimitPopup.getConfirmButton(owner).setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        LimitPopup.getConfirmButton(owner).setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}

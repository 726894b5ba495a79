/*
 * Closes the current LimitPopup and reports its mode through the callback's onResult, with no
 * sound, no press tint and no call to super.clicked.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ContinueClickListener extends ClickListener {
    public final LimitPopup owner;

    public ContinueClickListener(LimitPopup limitPopup) {
        this.owner = limitPopup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        LimitPopup.current.hide();
        LimitPopup.getCallback(owner).onResult(LimitPopup.getMode(owner));
    }
}

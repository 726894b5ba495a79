/*
 * A click listener for the pause button of a SupplyPanel. A click plays the pause sound, opens the
 * gift pack panel through SupplyPanel and then shows an interstitial ad. Pressing and releasing
 * the button tint it gray and then white.
 */
package app.scene;

import app.flow.SoundManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mm.activity.WJYActivity;

// Opens the gift pack panel and tints the button while it is pressed
public class PauseClickListener extends ClickListener {

    public final SupplyPanel owner;
    public final Button pauseButton;

    public PauseClickListener(SupplyPanel panel, Button button) {
        super();
        this.owner = panel;
        this.pauseButton = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("pause.mp3");
        SupplyPanel.openLibaoPanel();
        WJYActivity.showInterstitialAd();
        // The superclass handler runs last, after the panel and ad calls.
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // The tint is applied before the superclass records the touch, and touchUp restores white.
        pauseButton.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        pauseButton.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}

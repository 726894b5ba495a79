/*
 * Handles the back button on SelectRankScreen. A click plays a sound and has the screen switch to
 * a new plane-select screen, using a TweenConfig built from fixed values. While the button is held
 * it is tinted gray, and releasing it turns it back to white.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;

public class BackButtonListener4 extends ClickListener {
    public final SelectRankScreen screen;
    public final Button button;

    public BackButtonListener4(SelectRankScreen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("back.ogg");
        TweenConfig config = TweenConfig.create(0.3F, 2, 240, Interpolation.circleOut);
        this.screen.switchTo(GameApp.createPlaneSelectScreen(), config);
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
        // The tint is reset in touchUp, which scene2d calls for the pointer that touchDown claimed
        // even when it is released outside the button, so the gray never sticks.
        button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button1);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button1) {
        button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button1);
    }
}

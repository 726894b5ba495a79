/*
 * Handles the confirm button on SelectRankScreen. It plays a sound and sets LevelScene's mode to
 * 0. If the current stage is reachable, it either runs the pass-button handling (in debug mode) or
 * opens the loading screen for stage 0; otherwise it shows a "locked" toast. The button is tinted
 * gray while pressed.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.config.AppConfig;
import app.flow.SoundManager;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.LevelScene;

public class SureButtonListener2 extends ClickListener {
    public final SelectRankScreen screen;
    public final Button button;

    public SureButtonListener2(SelectRankScreen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        LevelScene.setMode((byte) 0);
        // A stage counts as reachable when it is not above the animation frame: with frame 5,
        // stage 3 goes ahead and stage 6 gets the toast.
        if (GameState.getCurrentStage() <= GameState.getAnimFrame()) {
            // guards against handling the click twice while it is being processed
            if (!SelectRankScreen.confirming) {
                SelectRankScreen.confirming = true;
                if (AppConfig.debugMode) {
                    PopupManager.onPassButtonClick();
                } else {
                    LoadScreen.showLoading(0, this.screen);
                }

                // The flag is cleared right after the call returns, so it only blocks a click that
                // arrives while showLoading or onPassButtonClick is still running. super.clicked
                // runs only on this path.
                SelectRankScreen.confirming = false;
                super.clicked(event, x, y);
            }
        } else {
            PopupManager.showToast(StrRes.locked.get());
        }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button1);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button1);
    }
}

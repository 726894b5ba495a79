/*
 * Handles the return button of RankScreen: a click switches the owner to MissionScreen or MainMenu
 * and then plays the button sound, and touch down and up tint the button gray and white.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Return button of RankScreen. The static RankScreen.altNav picks the target: MissionScreen when
 * it is set, otherwise MainMenu.
 */
public class RankNavListener extends ClickListener {
    public final RankScreen owner;
    public final Button button;

    public RankNavListener(RankScreen rankScreen, Button button) {
        this.owner = rankScreen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // altNav is static, so it is shared by all RankScreen instances and read afresh on each
        // click; this listener never changes it.
        if (RankScreen.altNav) {
            owner.switchTo(GameApp.createMissionScreen());
        } else {
            owner.switchTo(GameApp.createMainMenu());
        }
        SoundManager.playSound("button.ogg");
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // The press tint stays until touchUp restores white.
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }

}

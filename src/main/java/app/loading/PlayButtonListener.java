/*
 * Handles the result panel's play button. A click plays a sound and clears
 * MissionScreen.autoRestartFlag, so a later buildPanel counts without the extra wait. It then sets
 * RankScreen.altNav and switches to a new RankScreen with a 0.2 s transition. Press and release
 * tint primaryBtn gray, then white.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;

public class PlayButtonListener extends ClickListener {
    private final MissionScreen missionCtrl;
    private final Button primaryBtn;

    public PlayButtonListener(MissionScreen proxy, Button primaryBtn) {
        this.missionCtrl = proxy;
        this.primaryBtn = primaryBtn;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("button.ogg");
        MissionScreen.autoRestartFlag = false;

        TweenConfig cfg = TweenConfig.create(0.2f, 0);
        // Set before RankScreen is created.
        RankScreen.altNav = true;
        // The flag has to be set before createRankScreen, since the new screen is built on this
        // line.
        missionCtrl.switchTo(GameApp.createRankScreen(), cfg);

        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        primaryBtn.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        primaryBtn.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}

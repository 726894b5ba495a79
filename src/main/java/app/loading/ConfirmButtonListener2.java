package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;

/**
 * Press tints the back button gray and release restores white. A click plays a sound and moves
 * this mission screen to PlaneStrengthen with a 0.5-second transition.
 */
public class ConfirmButtonListener2 extends ClickListener {
    private final MissionScreen missionCtrl;
    private final Button secondaryBtn;

    public ConfirmButtonListener2(MissionScreen proxy, Button secondaryBtn) {
        this.missionCtrl = proxy;
        this.secondaryBtn = secondaryBtn;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");

        TweenConfig cfg = TweenConfig.create(0.5f, 0);
        // The static flag is cleared before PlaneStrengthen is created.
        PlaneStrengthen.strengthenReady = false;
        missionCtrl.switchTo(GameApp.createPlaneStrengthen(), cfg);

        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        secondaryBtn.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        secondaryBtn.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}

/*
 * Handles the back button on the plane select screen. A click is accepted only when the carousel
 * has settled, meaning planeId equals pendingPlaneId. It then sets the static leaving flag, plays
 * a sound, and moves to the rank select screen or the main menu with one shared transition. Press
 * and release tint startBtn gray and then white again.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.flow.SoundManager;
import app.game.GameApp;
import app.game2.GameState;
import app.scene.LevelScene;
import app.tween.TweenConfig;

public class BackButtonListener3 extends ClickListener {
    private final PlaneSelectScreen screen;
    private final Button startBtn;

    public BackButtonListener3(PlaneSelectScreen screen, Button startBtn) {
        this.screen = screen;
        this.startBtn = startBtn;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Ignored while leaving is already true or while the carousel has not settled on
        // pendingPlaneId. Setting leaving below makes repeated clicks do nothing, and nothing here
        // clears it.
        if (PlaneSelectScreen.leaving || PlaneSelectScreen.planeId != PlaneSelectScreen.pendingPlaneId) {
            return;
        }
        PlaneSelectScreen.leaving = true;
        SoundManager.playSound("back.ogg");
        int planeId = PlaneSelectScreen.planeId;
        // When GameState reports this plane as unlocked, the selected slot goes back to 0 before
        // the screen changes.
        boolean unlocked = GameState.isUnlocked(planeId);
        if (unlocked) {
            GameState.setSelectedSlot(0);
        }

        // The same config is used for both destinations, so only the target screen depends on the
        // mode.
        TweenConfig cfg = TweenConfig.create(0.3f, 2, 240, Interpolation.circleOut);
        // Mode 1 goes to RankSelectScreen, and every other mode goes to MainMenu.
        if (LevelScene.getMode() == 1) {
            screen.switchTo(GameApp.createRankSelectScreen(), cfg);
        } else {
            screen.switchTo(GameApp.createMainMenu(), cfg);
        }

        // Both early returns above skip this call, so ClickListener's own click handling runs only
        // after a transition has started.
        super.clicked(event, x, y);
    }


    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // The tint goes on startBtn, the button passed in, not on the event's target. touchUp puts
        // it back to white.
        startBtn.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        startBtn.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}

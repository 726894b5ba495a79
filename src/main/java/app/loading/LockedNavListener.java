/*
 * Main-menu button that opens a PlaneStrengthen screen with a 0.5-second tween once a lock check
 * passes, and otherwise shows the locked toast. Before switching it clears
 * PlaneStrengthen.strengthenReady. The button is gray on touchDown and white on touchUp.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LockedNavListener extends ClickListener {
    public final MainMenu screen;
    public final Button button;

    public LockedNavListener(MainMenu screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        // This is blocked only when getAnimFrame() is at most 1 and achievement 3 is locked. For
        // example, frame 1 with achievement 3 locked shows the toast, while frame 2 goes through
        // regardless. Unlike LevelSelectListener, super.clicked still runs after a refusal.
        if (GameState.getAnimFrame() <= 1 && !Achievement.get(3).isUnlocked()) {
            PopupManager.showToast(StrRes.locked.get());
        } else {
            TweenConfig tween = TweenConfig.create(0.5f, 0);
            // Clearing strengthenReady makes ScreenBackListener later return to MainMenu
            // instead of MissionScreen.
            PlaneStrengthen.strengthenReady = false;
            screen.switchTo(GameApp.createPlaneStrengthen(), tween);
        }
        super.clicked(event, x, y);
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

/*
 * Main-menu button for the mode-1 path. It plays the confirm sound, sets LevelScene mode 1 and
 * opens LoadScreen with argument 1 for this screen, unless the lock check refuses. The button is
 * gray on press and white on release.
 */
package app.loading;

import app.flow.SoundManager;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.LevelScene;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LevelSelectListener extends ClickListener {
    public final MainMenu screen;
    public final Button button;

    public LevelSelectListener(MainMenu screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        // The mode is set before the lock check, so a refused click still leaves LevelScene in
        // mode 1.
        LevelScene.setMode((byte) 1);
        // The button is locked only while getAnimFrame() is 1 or less and achievement 49 is still
        // locked. A refusal shows the locked toast and returns before super.clicked.
        if (GameState.getAnimFrame() <= 1 && !Achievement.get(49).isUnlocked()) {
            PopupManager.showToast(StrRes.locked.get());
            return;
        }
        LoadScreen.showLoading(1, screen);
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

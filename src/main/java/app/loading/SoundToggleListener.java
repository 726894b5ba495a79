package app.loading;

import app.flow.SoundManager;
import app.game2.GameState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SoundToggleListener extends ClickListener {
    public final MainMenu screen;

    public SoundToggleListener(MainMenu screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The click sound plays before the mute flags change, so the click itself is never muted
        // by this toggle.
        SoundManager.playSound("button.ogg");
        GameState.setHardMode(!GameState.isHardMode());
        // Music and sounds are both muted exactly when GameState.isHardMode() is true, so that
        // flag doubles as the mute state.
        SoundManager.setMusicMuted(GameState.isHardMode());
        SoundManager.setSoundsMuted(GameState.isHardMode());
        super.clicked(event, x, y);
    }
}

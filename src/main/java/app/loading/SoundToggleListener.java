/*
 * Each click flips GameState's mute flag and pushes the new value to SoundManager for both music
 * and sounds. The click sound is requested before the flag flips.
 */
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
        SoundManager.playSound("button.ogg");
        GameState.setMuted(!GameState.isMuted());
        // Music and sounds are both muted exactly when GameState.isMuted() is true.
        SoundManager.setMusicMuted(GameState.isMuted());
        SoundManager.setSoundsMuted(GameState.isMuted());
        super.clicked(event, x, y);
    }
}

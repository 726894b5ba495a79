package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Attached to LogoScreen's touch layer, which holds the full-screen background, so a tap anywhere
 * opens MainMenu.
 */
public class MenuStartListener extends ClickListener {
    public final LogoScreen owner;

    public MenuStartListener(LogoScreen logoScreen) {
        this.owner = logoScreen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        TweenConfig screenTransition = TweenConfig.create(0.2f, 0);
        owner.switchTo(GameApp.createMainMenu(), screenTransition);
        super.clicked(event, x, y);
    }
}

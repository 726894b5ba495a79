/*
 * Closes MainMenu's about panel. clicked hides the group returned by aboutGroupOf and the dimmer
 * returned by dimmerOf, then plays the back sound. It is the counterpart of ShowPanelListener,
 * which makes the same two actors visible and scales the group in. touchDown and touchUp tint the
 * button gray and then back to white.
 */
package app.loading;

import app.flow.SoundManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class HidePanelListener extends ClickListener {
    public final MainMenu screen;
    public final Button button;

    public HidePanelListener(MainMenu screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MainMenu.aboutGroupOf(screen).setVisible(false);
        MainMenu.dimmerOf(screen).setVisible(false);
        SoundManager.playSound("back.ogg");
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

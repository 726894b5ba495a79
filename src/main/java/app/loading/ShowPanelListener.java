/*
 * Opens MainMenu's about panel. clicked makes the about group and the dimmer visible, queues a
 * half-second scale to 1 on the group, and plays the button sound. HidePanelListener hides the
 * same two actors again. The button is gray while pressed and white on release.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.flow.SoundManager;

public class ShowPanelListener extends ClickListener {
    public final MainMenu screen;
    public final Button button;

    public ShowPanelListener(MainMenu screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        MainMenu.aboutGroupOf(screen).setVisible(true);
        MainMenu.dimmerOf(screen).setVisible(true);
        // scaleTo animates from whatever scale the group has when the action starts, so if the
        // group is already at 1 nothing visibly changes.
        MainMenu.aboutGroupOf(screen).addAction(Actions.scaleTo(1f, 1f, 0.5f));
        SoundManager.playSound("button.ogg");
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

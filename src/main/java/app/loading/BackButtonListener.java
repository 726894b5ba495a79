/*
 * Handles the back button of a MainMenu panel. A click plays the back sound and closes the draw
 * panel, and a press tints the button gray until release sets it white, each override then passing
 * on to ClickListener.
 */
package app.loading;

import app.flow.SoundManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BackButtonListener extends ClickListener {
    public final MainMenu owner;
    public final Button button;

    public BackButtonListener(MainMenu mainMenu, Button button) {
        this.owner = mainMenu;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("back.ogg");
        // Acts on the menu held in the static MainMenu.instance rather than on the owner field.
        MainMenu.instance.hideDrawPanel();
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }
}

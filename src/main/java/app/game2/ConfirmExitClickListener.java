/*
 * Confirms a pending choice in the shared popup. A click removes the popup and then, depending on
 * the mode given at construction, either reloads record 0 and opens a new main menu or exits the
 * app. A press tints the button gray until release turns it white.
 */
package app.game2;

import app.flow.BaseScreen;
import app.flow.RecordStore;
import app.game.GameApp;
import app.scene.SupplyPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// 事件类 - 确定退出监听器
public final class ConfirmExitClickListener extends ClickListener
{
    public final int mode;
    public final Button button;

    public ConfirmExitClickListener(int mode, Button button)
    {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // PopupManager.popup must be set when this fires; it is nulled right after removal so no
        // reference to the removed actor is kept.
        PopupManager.popup.remove();
        PopupManager.popup = null;
        // Mode 1 loads record 0 and then opens a fresh MainMenu; any other mode exits through
        // the platform.
        if (mode == 1)
        {
            RecordStore.load(0, null);
            SupplyPanel.screenRef.switchTo(GameApp.createMainMenu());
        } else
        {
            GameApp.platform.exit();
        }
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }

}

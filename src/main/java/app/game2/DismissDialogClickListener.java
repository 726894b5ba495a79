/*
 * Closes the shared popup on click by removing it from the stage and clearing PopupManager.popup,
 * and tints the button gray while it is pressed.
 */
package app.game2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// 事件类 - 点击关闭对话框监听器
public final class DismissDialogClickListener extends ClickListener
{
    public final Button button;
    public DismissDialogClickListener(Button button)
    {
        this.button = button;
    }
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // A popup must be open here; the reference is nulled after removal so the removed actor is
        // no longer held.
        PopupManager.popup.remove();
        PopupManager.popup = null;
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

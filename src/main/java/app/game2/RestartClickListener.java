/*
 * Closes the current popup through PopupManager.closePopup on click, without calling the
 * superclass click handler.
 */
package app.game2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// 事件类 - 点击后关闭弹窗
public final class RestartClickListener extends ClickListener
{
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        PopupManager.closePopup();
    }

}

/*
 * Handles the confirm button on RankSelectScreen: it plays the confirm sound, blocks locked levels
 * with a toast, and otherwise builds the stage panel or opens the pass panel.
 */
package app.loading;

import app.flow.SoundManager;
import app.flow.StageFlow;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ConfirmListener extends ClickListener
{
    public final RankSelectScreen owner;
    // 按钮
    public final Button button;

    public ConfirmListener(RankSelectScreen owner, Button button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        SoundManager.playSound("sure.ogg");
        // 检查关卡是否已解锁
        if (RankSelectScreen.currentLevel > GameState.getAnimFrame() && !Achievement.get(49).isUnlocked())
        {
            PopupManager.showToast(StrRes.locked.get());
            return;
        }
        // With no progress the panel is built directly; otherwise unlockFlags[0] must be set, or
        // else the pass panel opens with 0 and 1. Only the last branch passes the click on to the
        // base ClickListener.
        if (owner.hasNoProgress())
        {
            owner.buildStagePanel();
        }
        else
        {
            if (!StageFlow.unlockFlags[0])
            {
                PopupManager.openPassPanel(0, 1);
            }
            else
            {
                owner.buildStagePanel();
                super.clicked(event, x, y);
            }
        }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Gray while pressed, white again on release.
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

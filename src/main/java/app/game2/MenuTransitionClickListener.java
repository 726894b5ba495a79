/*
 * Closes the popup panel and its mask. On screen state 7 with no failed purchase it then either
 * plays a shrink-and-tween on the gift group for action 4, or unsuspends the stage and resumes
 * sound. Action 8 also loads a return screen after the click is passed on.
 */
package app.game2;

import app.flow.BaseScreen;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.game.GameApp;
import app.loading.LoadScreen;
import app.loading.PlaneSelectScreen;
import app.loading.SelectRankScreen;
import app.scene.GameStage;
import app.scene.LevelScene;
import app.scene.SupplyPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// 菜单流转点击监听器：关闭弹窗后恢复游戏或播放礼包收缩动画，action 8 时返回选关/选飞机
public final class MenuTransitionClickListener extends ClickListener
{
    public final int action;
    public final Button button;

    public MenuTransitionClickListener(int action, Button button)
    {
        this.action = action;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        SoundManager.playSound("button.ogg");
        // All four steps are needed for a full close: the panel leaves the stage, the mask is
        // hidden and taken off the ui layer, and the open flag is cleared.
        PopupManager.panel.remove();
        PopupManager.mask.setVisible(false);
        PopupManager.open = false;
        StageManager.removeFromLayer(Layer.ui, PopupManager.mask);
        // When purchaseFailed is set neither branch runs, so the stage is not unsuspended here;
        // the flag is then reset so the next close takes the normal path.
        if (GameApp.screenState == 7 && !StageFlow.purchaseFailed)
        {
            if (SupplyPanel.libaoGroup != null && action == 4)
            {
                // The group scales to zero over 0.3 seconds with an elastic curve, and only then
                // starts the 3.0 second tween from createGroupTween.
                Action shrink = Actions.scaleTo(0.0F, 0.0F, 0.3F, Interpolation.elasticOut);
                Action seq = Actions.sequence(shrink, SupplyPanel.createGroupTween(3.0F, SupplyPanel.libaoGroup));
                SupplyPanel.libaoGroup.addAction(seq);
            } else
            {
                GameStage.setSuspended(false);
                SoundManager.resumeAll();
            }
        }
        if (StageFlow.purchaseFailed)
        {
            StageFlow.purchaseFailed = false;
        }
        super.clicked(event, x, y);
        if (action == 8)
        {
            // Level mode 0 returns to rank selection and any other mode to plane selection, both
            // through loading index 0.
            BaseScreen returnScreen = LevelScene.getMode() == 0 ? SelectRankScreen.instance : PlaneSelectScreen.instance;
            LoadScreen.showLoading(0, returnScreen);
        }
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

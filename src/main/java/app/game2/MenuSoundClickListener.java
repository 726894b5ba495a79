/*
 * Removes its panel, plays the button sound and then runs the outcome chosen by action: grant
 * rewards, reload the plane select screen, advance the stage flow, or switch to a new main menu.
 * Action values outside 0 to 3 only remove the panel and play the sound.
 */
package app.game2;

import app.flow.BaseScreen;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.game.GameApp;
import app.loading.LoadScreen;
import app.loading.PlaneSelectScreen;
import app.scene.LevelScene;
import app.scene.SupplyPanel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// 菜单面板点击监听器：移除面板、播放按钮音效后按 action 分派
public final class MenuSoundClickListener extends ClickListener
{
    public final Group panel;
    public final byte action;

    public MenuSoundClickListener(Group panel, byte action)
    {
        this.panel = panel;
        this.action = action;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        panel.remove();
        SoundManager.playSound("button.ogg");
        switch (action)
        {
            case 0:
                // savedCount becomes 1 when screenState is 5 and 0 otherwise, and it is set before
                // grantRewards runs.
                StageFlow.savedCount = GameApp.screenState != 5 ? (byte) 0 : (byte) 1;
                StageFlow.grantRewards();
                break;
            case 1:
                // Level mode 1 passes loading index 0 to showLoading and any other mode passes 2;
                // both target the plane select screen.
                if (LevelScene.getMode() == 1)
                {
                    LoadScreen.showLoading(0, PlaneSelectScreen.instance);
                } else
                {
                    LoadScreen.showLoading(2, PlaneSelectScreen.instance);
                }
                break;
            case 2:
                StageFlow.savedCount = GameApp.screenState != 5 ? (byte) 1 : (byte) 1;
                StageFlow.handleAdvanceEvent();
                break;
            case 3:
                BaseScreen battleScreen = GameApp.createMainMenu();
                SupplyPanel.screenRef.switchTo(battleScreen);
                break;
        }
        super.clicked(event, x, y);
    }
}

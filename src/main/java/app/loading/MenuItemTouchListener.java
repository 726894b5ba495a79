/*
 * Runs tutorial and in-battle steps on touch down rather than on click, so each fires at the press
 * even if the finger then leaves the actor. Actions 8, 9 and 12 chain the plane strengthen
 * tutorial: select slot 1, upgrade it, then return to the mission screen. Action values without a
 * case only reach the superclass.
 */
package app.loading;

import app.game.GameApp;
import app.game2.GameState;
import app.scene.GameStage;
import app.scene.SupplyPanel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// ==================== 按 action 分派的触摸监听器 ====================
public final class MenuItemTouchListener extends ClickListener
{

    public final int action;
    public final Group group;

    public MenuItemTouchListener(int action, Group group)
    {
        this.action = action;
        this.group = group;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                             int button)
    {
        switch (action)
        {
            case 4:
                // Shield and bomb both unsuspend the stage and remove the shared overlay after
                // use.
                SupplyPanel.useShield();
                GameStage.setSuspended(false);
                MainMenu.overlay.remove();
                break;
            case 5:
                SupplyPanel.useBomb();
                GameStage.setSuspended(false);
                MainMenu.overlay.remove();
                break;
            case 7:
                // strengthenReady is already true before the screen is created, and selectedIndex
                // is reset to -1 after switchTo.
                PlaneStrengthen.strengthenReady = true;
                MissionScreen.instance.switchTo(GameApp.createPlaneStrengthen());
                PlaneStrengthen.selectedIndex = -1;
                break;
            case 8:
                PlaneStrengthen.instance.selectSlot(1);
                MainMenu.showTeachOverlay(9, group);
                break;
            case 9:
                // After slot 1 is upgraded its group scale returns to 1, the selection and
                // indicator are cleared, and the info is refreshed before the next tutorial
                // overlay.
                PlaneStrengthen.instance.upgradeSelected(1);
                PlaneStrengthen.slotGroups[1].setScale(1.0F);
                PlaneStrengthen.selectedIndex = -1;
                PlaneStrengthen.instance.refreshInfo();
                PlaneStrengthen.selectIndicator.setVisible(false);
                MainMenu.showTeachOverlay(12, group);
                break;
            case 12:
                MissionScreen.autoRestartFlag = false;
                PlaneStrengthen.instance.switchTo(GameApp.createMissionScreen());
                MainMenu.overlay.remove();
                GameState.setStageCleared(12, true);
                break;
        }
        return super.touchDown(event, x, y, pointer, button);
    }
}

/*
 * Handles main menu and tutorial buttons. Each click stops drawing, removes the shared overlay and
 * runs the step chosen by action. It then plays the button sound, marks action as cleared in
 * GameState and clears entry 0. Actions without a case, such as 3 to 5, only get these shared
 * steps.
 */
package app.loading;

import app.flow.BaseScreen;
import app.flow.SoundManager;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.StrRes;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// ==================== 主菜单按钮监听器 ====================
public final class MenuButtonClickListener extends ClickListener
{

    public final int action;
    public final BaseScreen screen;
    public final Group group;

    public MenuButtonClickListener(int action, BaseScreen screen,
                            Group group)
    {
        this.action = action;
        this.screen = screen;
        this.group = group;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        MainMenu.drawing = false;
        MainMenu.overlay.remove();
        switch (action)
        {
            case 0:
                MainMenu.instance.hideDrawPanel();
                // The tutorial popup for step 13 appears only if step 13 is not cleared yet and
                // getAnimFrame is at least 2.
                if (!GameState.isStageCleared(13)
                        && GameState.getAnimFrame() >= 2)
                {
                    MainMenu.showPopup(MainMenu.instance, 13,
                            new String[]{StrRes.teach6.get()}, null);
                }
                break;
            // Actions 1 and 2 cast screen to PlaneSelectScreen2 and action 6 casts it to
            // MissionScreen, so those actions must be built with that screen type.
            case 1:
                ((PlaneSelectScreen2) screen).coverGroup
                        .addAction(PlaneSelectScreen2.instance
                                .buildWaitAction(0.5F));
                break;
            case 2:
                ((PlaneSelectScreen2) screen)
                        .switchTo(GameApp.createPlaneSelectScreen());
                PlaneSelectScreen2.firstShow = false;
                break;
            case 6:
                // firstShow is set before createPlaneSelectScreen2 is called, whereas action 2
                // clears it only after switching.
                PlaneSelectScreen2.firstShow = true;
                ((MissionScreen) screen).switchTo(GameApp.createPlaneSelectScreen2());
                break;
            case 7:
                MainMenu.showTeachOverlay(7, group);
                break;
            case 8:
                MainMenu.showTeachOverlay(8, group);
                break;
            case 13:
                MainMenu.logoStageOf(MainMenu.instance).setActive(false);
                break;
        }
        SoundManager.playSound("button.ogg");
        GameState.setStageCleared(action, true);
        GameState.setStageCleared(0, false);
        super.clicked(event, x, y);
    }
}

/*
 * Runs as the last step of the lane sequence on PlaneSelectScreen2. The first time, it shows the
 * second tutorial popup and marks stage 2 as cleared. After that it navigates by animation frame:
 * frame 2 opens the mission screen with autoRestartFlag cleared, frame 11 shows a tip, and any
 * other frame opens a new plane-select screen.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import app.animation.action.DelegateAction;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.StrRes;

public class TeachStepCallback implements DelegateAction.ActionUpdater {
    public final PlaneSelectScreen2 screen;

    public TeachStepCallback(PlaneSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        // Set before the tutorial check, so MainMenu is marked ready on both paths.
        MainMenu.ready = true;
        // the second tutorial popup is shown only once
        if (!GameState.isStageCleared(2)) {
            MainMenu.showPopup(screen, 2, StrRes.teach4.get().split("\n"), null);
            GameState.setStageCleared(2, true);
            return true;
        }

        if (GameState.getAnimFrame() == 2) {
            MissionScreen.autoRestartFlag = false;
            this.screen.switchTo(GameApp.createMissionScreen());
        } else if (GameState.getAnimFrame() == 11) {
            AchievementScreen.showTip(StrRes.teach5.get());
        } else {
            this.screen.switchTo(GameApp.createPlaneSelectScreen());
        }
        return true;
    }
}

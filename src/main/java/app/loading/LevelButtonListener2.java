/*
 * Handles the plane select screen's start button. The confirm sound plays on every click, even
 * when the click is then ignored because the carousel hasn't settled on pendingPlaneId. The checks
 * then run in order, and each one that fires returns at once. Plane 3 starts loading directly when
 * StageFlow.unlockFlags[1] is set. A plane the screen reports as rank-locked shows a toast. When
 * canStart is true for planes other than 4, a pass panel or event request appears instead.
 * Otherwise loading begins, with id 2 in mode 0 and id 0 in any other mode.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.config.AppConfig;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.LevelScene;

public class LevelButtonListener2 extends ClickListener {
    private final PlaneSelectScreen screen;
    private final Button button;

    public LevelButtonListener2(PlaneSelectScreen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        if (PlaneSelectScreen.planeId != PlaneSelectScreen.pendingPlaneId) {
            return;
        }

        int planeId = PlaneSelectScreen.planeId;
        // This shortcut skips the unlock, rank and ticket checks below.
        if (planeId == 3) {
            if (StageFlow.unlockFlags[1]) {
                int mode = LevelScene.getMode();
                if (mode == 0) {
                    LoadScreen.showLoading(2, screen);
                    return;
                }
                LoadScreen.showLoading(0, screen);
                return;
            }
        }

        boolean unlocked = GameState.isUnlocked(planeId);
        if (unlocked) {
            PopupManager.showToast(StrRes.locked.get());
            return;
        }

        boolean rankUnlocked = screen.isUnlocked(PlaneSelectScreen.planeId);
        // The toast text is the locked2 string followed by the plane id. For plane 2 the text ends
        // in "2".
        if (!rankUnlocked) {
            StrRes prefix = StrRes.locked2;
            int rank = PlaneSelectScreen.planeId;
            StringBuilder sb = new StringBuilder();
            sb.append(prefix.get());
            sb.append(rank);
            PopupManager.showToast(sb.toString());
            return;
        }

        boolean hasTickets = screen.canStart();
        // When sound is enabled the pass panel opens; otherwise StageFlow receives event 0. Either
        // way no loading starts.
        if (hasTickets && PlaneSelectScreen.planeId != 4) {
            if (AppConfig.soundEnabled) {
                PopupManager.openPassPanel(0, 3);
            } else {
                StageFlow.requestEvent(0);
            }
            return;
        }

        int mode = LevelScene.getMode();
        if (mode == 0) {
            LoadScreen.showLoading(2, screen);
        } else {
            LoadScreen.showLoading(0, screen);
        }

        // Only the final loading path reaches this call.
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

/*
 * A per-frame updater for a DelegateAction that plays a two-half clip animation on a group. Each
 * update() adds the frame delta and returns false until the duration has passed. It then resets
 * and returns true. The first half moves the bar fill into the target group and widens the clip
 * from 0 to full width. The second half puts the fill back into the bar group and widens the clip
 * again. On completion it may suspend the game and open a supply popup, a panel or a flow event.
 */
package app.scene;

import app.animation.action.DelegateAction;
import app.config.AppConfig;
import app.flow.ActorGroup;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.game2.GameState;
import app.game2.PopupManager;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class SlideInAction implements DelegateAction.ActionUpdater {

    public float elapsed;
    public final SupplyPanel owner;
    public final float duration;
    public final ActorGroup target;

    public SlideInAction(SupplyPanel panel, float seconds, ActorGroup group) {
        this.owner = panel;
        this.duration = seconds;
        this.target = group;
    }

    @Override
    public boolean update(float dt, Actor actor) {
        elapsed += dt;

        if (elapsed <= duration / 2) {
            // First half: move the fill into the target group and widen its clip area
            if (SupplyPanel.getBarFill(owner).getParent() != this.target) {
                SupplyPanel.getBarBg(owner).setVisible(true);
                SupplyPanel.getBarFill(owner).setVisible(true);
                SupplyPanel.getBarFill(owner).setPosition(0, 0);
                SupplyPanel.rebuildIcons();
                this.target.addActor(SupplyPanel.getBarFill(owner));
            }
            // For example, with a duration of 1, a width of 200 and elapsed at 0.25, the clip
            // width is 100.
            float progress = elapsed * this.target.getWidth() / (duration / 2);
            this.target.setClipBounds(0, 0, progress, this.target.getHeight());
        } else {
            // Second half: return the fill to the bar group
            if (SupplyPanel.getBarFill(owner).getParent() == this.target) {
                SupplyPanel.getBarFill(owner).setPosition(66, 47);
                SupplyPanel.getBarGroup(owner).addActor(SupplyPanel.getBarFill(owner));
                this.target.addActor(SupplyPanel.getBarFrame(owner));
                SupplyPanel.getBarGroup(owner).swapActor(SupplyPanel.getBarFill(owner), this.target);
            }
            float progress = (elapsed - duration / 2) * this.target.getWidth() / (duration / 2);
            // The clip never shrinks below 1 pixel at the start of the second half.
            progress = Math.max(progress, 1);
            this.target.setClipBounds(0, 0, progress, this.target.getHeight());
        }

        if (elapsed < duration) {
            return false;
        }

        // Action complete
        elapsed = 0;
        // At anim frame 12 it returns true even when no popup opens.
        if (GameState.getAnimFrame() == 12) {
            if (!GameStage.isSuspended() && LevelScene.getMode() == 0 && !SupplyPanel.dimOverlay.isVisible()) {
                StageFlow.autoAdvance = true;
                GameStage.setSuspended(true);
                SoundManager.pauseAll();
                if (AppConfig.soundEnabled) {
                    PopupManager.openSupply(0);
                } else {
                    StageFlow.requestEvent(15);
                }
            }
            return true;
        }
        // The panel or event opens only when the level is at or below 0, no panel countdown is
        // active and the game is not already suspended.
        if (GameState.getLevel() <= 0 && !SupplyPanel.countdownActive && !GameStage.isSuspended()) {
            StageFlow.autoAdvance = true;
            if (AppConfig.soundEnabled) {
                SupplyPanel.openPanel(0);
            } else {
                StageFlow.requestEvent(3);
            }
            GameStage.setSuspended(true);
            SoundManager.pauseAll();
        }
        return true;
    }
}

/*
 * Drives the plane select carousel by touch. Dragging rotates the screen by the horizontal delta
 * and hides the title and the disabled overlay. Releasing snaps to the nearest of five slots and
 * stores it in PlaneSelectScreen.pendingPlaneId. It then shows toasts, supply prompts and the
 * badge for that slot, and starts a 0.2 s spin. While the carousel still has actions, pan,
 * touchDown and touchUp return early, so input waits for the spin to end. BackButtonListener3 and
 * LevelButtonListener2 likewise act only once planeId matches pendingPlaneId.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

import app.config.AppConfig;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.game2.GameState;
import app.game2.PopupManager;
import ui.particle.EffectBuilder;

public class PanGestureListener extends ActorGestureListener {
    private final PlaneSelectScreen screen;

    public PanGestureListener(PlaneSelectScreen screen) {
        this.screen = screen;
    }


    @Override
    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        // Only passes the fling on; flings add no motion of their own.
        super.fling(event, velocityX, velocityY, button);
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        // A running spin blocks dragging, and these returns also skip the superclass handling.
        Array local = screen.carousel.getActions();
        if (local.size > 0) {
            return;
        }

        // Dragging right lowers the angle. From 90 with deltaX 10, the new angle is 80.
        float newAngle = PlaneSelectScreen.angleDeg - deltaX;
        screen.setRotation(newAngle);
        screen.lastPanX = x;

        Actor titleImg = screen.titleImage;
        // The title stays hidden during the drag, and touchUp scales it back to 1 over 0.2 s.
        titleImg.setScale(0.0F);

        Actor disabledOverlay = screen.disabledOverlay;
        disabledOverlay.setColor(1.0F, 1.0F, 1.0F, 0.0F);

        super.pan(event, x, y, deltaX, deltaY);
    }


    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        Array local = screen.carousel.getActions();
        if (local.size > 0) {
            return;
        }

        // chooseText may be null, so it is checked before it is cleared.
        EffectBuilder chooseText = screen.chooseText;
        if (chooseText != null) {
            chooseText.clear();
        }

        super.touchDown(event, x, y, pointer, button);
    }


    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Array local = screen.carousel.getActions();
        if (local.size > 0) {
            return;
        }

        // 360 is the starting best distance, and bestAngle stays 0 until a slot beats it.
        float closestDist = 360.0F;
        float currentAngle = PlaneSelectScreen.angleDeg;
        int bestAngle = 0;

        // Snap to the nearest of the five carousel slots (72 degrees apart, starting at 90)
        int rotDiff = 90;
        // Slot i sits at 90 + 72*i mod 360, which gives 90, 162, 234, 306 and 18 degrees. The
        // strict < keeps the earlier slot on a tie, and each closer match overwrites
        // pendingPlaneId.
        for (int i = 0; i < 5; i++) {
            float delta = PlaneSelectScreen.angleDelta(currentAngle, rotDiff);
            if (Math.abs(delta) < Math.abs(closestDist)) {
                closestDist = delta;
                PlaneSelectScreen.pendingPlaneId = i;
                bestAngle = rotDiff;
            }
            rotDiff += 72;
            rotDiff %= 360;
        }

        ScaleToAction scaleAction = Actions.scaleTo(1.0F, 1.0F, 0.2F);
        screen.titleImage.addAction(scaleAction);

        // For unlocked ids other than 3 and 4, the disabled overlay fades in over 0.3 s and the
        // slot's rank name is shown.
        boolean planeConfirmed = GameState.isUnlocked(PlaneSelectScreen.pendingPlaneId);
        if (planeConfirmed) {
            int pid = PlaneSelectScreen.pendingPlaneId;
            if (pid != 3) {
                if (pid != 4) {
                    Actor overlay = screen.disabledOverlay;
                    AlphaAction fadeAction = Actions.fadeIn(0.3F);
                    overlay.addAction(fadeAction);

                    PopupManager.showToast(screen.rankNames[PlaneSelectScreen.pendingPlaneId]);
                }
            }
        }

        int pendingId = PlaneSelectScreen.pendingPlaneId;
        // When canSelect rejects slot 3 and animFrame is above 1, supply 1 opens, or event 1 is
        // requested when sound is off. Otherwise the rank name is shown.
        if (pendingId == 3) {
            boolean canSelect = screen.canSelect(pendingId);
            if (!canSelect) {
                int animFrame = GameState.getAnimFrame();
                if (animFrame > 1) {
                    if (AppConfig.soundEnabled) {
                        PopupManager.openSupply(1);
                    } else {
                        StageFlow.requestEvent(1);
                    }
                } else {
                    PopupManager.showToast(screen.rankNames[PlaneSelectScreen.pendingPlaneId]);
                }
            }
        }

        int checkId = PlaneSelectScreen.pendingPlaneId;
        if (checkId == 4) {
            boolean owned = GameState.isUnlocked(checkId);
            if (owned) {
                PopupManager.openSupply(2);
            }
        }

        // The badge is shown only while slot 4 is chosen.
        if (PlaneSelectScreen.pendingPlaneId == 4) {
            screen.specialBadge.setVisible(true);
        } else {
            screen.specialBadge.setVisible(false);
        }

        // The spin goes to bestAngle, the chosen slot's angle. Until it finishes, the guards above
        // ignore input.
        screen.carousel.addAction(screen.spinToAction(bestAngle, 0.2F));

        SoundManager.playSound("select.ogg");

        super.touchUp(event, x, y, pointer, button);
    }
}

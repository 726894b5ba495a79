package game.battle.weapon;

import app.animation.action.AngleMoveAction;
import app.animation.action.PooledSequenceAction;
import app.animation.action.WaitUntilDoneAction;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Straight-travel generic bullet with a plain {@link AngleMoveAction}. */
public class CommonWeapon extends Weapon {

    @Override
    public void addAttackActions() {
        // move, then the wait action
        AngleMoveAction move = AngleMoveAction.obtainSimple(moveSpeed, moveAngle, delay, null);
        WaitUntilDoneAction wait = WaitUntilDoneAction.obtain();
        // Runs move, then wait. moveSpeed, moveAngle and delay must already be set, and fire() does
        // that before calling this.
        addAction(PooledSequenceAction.create(new Action[] { move, wait }));
    }
}

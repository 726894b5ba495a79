package game.battle.weapon;

import app.animation.action.AngleMoveAction;
import app.animation.action.PooledSequenceAction;
import app.animation.action.DestroyActorAction;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Straight-travel generic bullet with a plain {@link AngleMoveAction}. */
public class CommonWeapon extends Weapon {

    @Override
    public void addAttackActions() {
        // move, then destroy
        AngleMoveAction move = AngleMoveAction.obtainSimple(moveSpeed, moveAngle, delay, null);
        DestroyActorAction destroy = DestroyActorAction.obtain();
        // Runs move, then destroy. moveSpeed, moveAngle and delay must already be set, and fire() does
        // that before calling this.
        addAction(PooledSequenceAction.create(new Action[] { move, destroy }));
    }
}

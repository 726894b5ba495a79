/*
 * Bullet whose speed changes in flight. applyShot copies delta speed, minimum, maximum and the
 * reverse flag from the shot's pattern, and addAttackActions then builds a bounded move from them
 * followed by destruction, so applyShot must run first, as fire() does.
 */
package game.battle.weapon;

import app.animation.action.AngleMoveAction;
import app.animation.action.PooledSequenceAction;
import app.animation.action.DestroyActorAction;
import game.actor.base.WeaponShot;
import app.game2.BulletPattern;
import app.game2.ClassPool;

import com.badlogic.gdx.scenes.scene2d.Action;

/** Bullet with variable speed parameterized by delta-speed / min / max. */
public class SpeedWeapon extends Weapon {

    public ClassPool actions = ClassPool.getPool(AngleMoveAction.class, 400);

    @Override
    public void addAttackActions() {
        // The move comes from the pool in actions, not from obtainSimple.
        AngleMoveAction move = (AngleMoveAction) actions.obtain();
        // moveSpeed, moveAngle and delay are set by fire() and the base applyShot.
        AngleMoveAction.initBounded(move, moveSpeed, deltaSpeed, minSpeed, maxSpeed,
                reverseOnBound, moveAngle, delay, null);
        DestroyActorAction destroy = DestroyActorAction.obtain();
        addAction(PooledSequenceAction.create(new Action[] { move, destroy }));
    }

    @Override
    public void applyShot(WeaponShot shot) {
        super.applyShot(shot);
        BulletPattern pattern = shot.getPattern();
        setDeltaSpeed(pattern.getDeltaSpeed());
        setMinSpeed(pattern.getMinSpeed());
        setMaxSpeed(pattern.getMaxSpeed());
        setReverseOnBound(pattern.isDeltaSpeedChange());
    }
}

package game.battle.weapon;

import app.animation.action.AngleMoveAction;
import app.animation.action.DelayedTriggerAction;
import app.animation.action.PooledSequenceAction;
import app.animation.action.DestroyActorAction;
import game.actor.base.WeaponShot;
import app.game2.BulletPattern;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Bullet that carries its own sub-patterns, loaded in {@link #applyShot(WeaponShot)}. */
public class ParentWeapon extends Weapon {
    /** Delay of the extra delayed sequence; none when not positive. */
    public float burstDelay;

    @Override
    public void addAttackActions() {
        AngleMoveAction move = AngleMoveAction.obtainSimple(moveSpeed, moveAngle, delay, null);
        DestroyActorAction destroy = DestroyActorAction.obtain();
        addAction(PooledSequenceAction.create(new Action[] { move, destroy }));
        // burstDelay comes from the pattern's burst time, so a zero or negative value adds no second
        // sequence.
        if (burstDelay > 0.0F) {
            // a destroy action of its own also runs after the delay
            addAction(Actions.sequence(DelayedTriggerAction.create(burstDelay), DestroyActorAction.obtain()));
        }
    }

    @Override
    public void onAttackEnd() {
        // instead of destroying at once, clear the flag and end through a zero delay
        hidden = false;
        addAction(Actions.sequence(DelayedTriggerAction.create(0.0F), DestroyActorAction.obtain()));
    }

    @Override
    public void applyShot(WeaponShot shot) {
        super.applyShot(shot);
        BulletPattern pattern = shot.getPattern();
        // Must be set here, since fire() calls addAttackActions only after applyShot.
        setBurstDelay(pattern.getBurstTime());
        String fileName = pattern.getShooterPath();
        // Without a shooter path the bullet carries no sub-patterns.
        if (fileName == null) {
            return;
        }
        // drop the last three characters to get the pattern name
        String bulletName = fileName.substring(0, fileName.length() - 3);
        addComponents(BulletPattern.getPatterns(bulletName));
    }

    public void setBurstDelay(float delay) {
        burstDelay = delay;
    }
}

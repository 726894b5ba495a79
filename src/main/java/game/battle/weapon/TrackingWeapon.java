package game.battle.weapon;

import app.animation.action.AimAction;
import app.animation.action.PooledSequenceAction;
import app.animation.action.DestroyActorAction;
import ui.particle.ParticleGroup;
import game.actor.base.PooledActor;
import game.actor.base.WeaponShot;
import app.scene.GameStage;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/** Bullet that homes toward a target; bullet 18 shows a lock-on effect. */
public class TrackingWeapon extends Weapon {
    /** Homing action used to query the currently tracked target. */
    public AimAction homingAction;
    /** Persistent lock-on effect group (bullet index 18 only). */
    public ParticleGroup lockEffect;
    /** Maximum turn rate of the homing action, from the pattern. */
    public float maxTurnRate;

    @Override
    public void update() {
        // update the lock effect each frame, then the normal update
        updateLockEffect();
        // The lock effect is updated first, because the base update may destroy the bullet.
        super.update();
    }

    @Override
    public void addAttackActions() {
        // target picked for the side opposite to this bullet
        PooledActor tracked = GameStage.pickTarget(!invincible);
        switch (damage) {
        case 18:
        case 33:
        case 78:
            // These ids also get a point at the player's x and y −100 as an extra aim parameter.
            homingAction = AimAction.obtain(tracked, GameStage.getPlayer().getX(), -100.0F, moveSpeed, moveAngle, maxTurnRate, delay, null);
            break;
        default:
            homingAction = AimAction.obtain(tracked, moveSpeed, moveAngle, maxTurnRate, delay, null);
            break;
        }
        DestroyActorAction destroy = DestroyActorAction.obtain();
        addAction(PooledSequenceAction.create(new Action[] { homingAction, destroy }));
    }

    @Override
    public void onHit() {
        float posX = getX();
        float posY = getY();
        switch (damage) {
        case 18:
        case 33:
        case 78:
            // These ids stop moving and stay 0.4 s before they are destroyed, showing the explosion.
            // hasHit keeps them from hitting again meanwhile.
            clearActions();
            labelActor.setContinuous(false);
            addAction(Actions.sequence(Actions.delay(0.4F), DestroyActorAction.obtain()));
            AdditiveGroup effectLayer = GameStage.getCrystalLayer();
            // Id 18 uses fireball_boom and 33 or 78 use user3boom, rotated from the same
            // moveAngle as updateRotation.
            ParticleGroup boom = GameStage.spawnEffect(damage == 18 ? "fireball_boom" : "user3boom", effectLayer, posX, posY, false);
            boom.setRotation(90.0F - getMoveAngle());
            // release the lock effect when exploding
            if (lockEffect != null) {
                lockEffect.release();
                lockEffect = null;
            }
            break;
        default:
            effectLayer = GameStage.getCrystalLayer();
            if (damage == 22) {
                GameStage.spawnEffect("lightball1_jz", effectLayer, posX, posY, false);
            } else if (damage == 23) {
                GameStage.spawnEffect("lightball2_jz", effectLayer, posX, posY, false);
            }
            destroy();
            break;
        }
    }

    // follows the target while homing; released when the target is lost
    public void updateLockEffect() {
        if (damage == 18) {
            // homingAction must be set by addAttackActions before the first update of id 18.
            PooledActor target = homingAction.getTarget();
            boolean homing = target != null && !hasHit && target.isAlive();
            if (homing) {
                float tx = homingAction.getTargetX();
                float ty = homingAction.getTargetY();
                if (lockEffect == null) {
                    lockEffect = GameStage.spawnEffect("lock", GameStage.getBgLayer(), tx, ty, false);
                } else {
                    lockEffect.setPosition(tx, ty);
                }
            } else if (lockEffect != null) {
                lockEffect.release();
                lockEffect = null;
            }
        }
    }

    @Override
    public void applyShot(WeaponShot shot) {
        super.applyShot(shot);
        // The pattern's turn rate, read by addAttackActions, so this must precede it.
        maxTurnRate = shot.getPattern().getMaxDeltaDegree();
    }

    @Override
    public void setLabel(String name) {
        super.setLabel(name);
        switch (damage) {
        case 18:
        case 33:
        case 78:
            // These ids keep their label detached.
            labelActor.setAttached(false);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean destroy() {
        // release lock effect if the bullet dies without exploding
        if (lockEffect != null) {
            lockEffect.release();
            lockEffect = null;
        }
        return super.destroy();
    }
}

package game.actor.base;

import app.animation.action.SpinEmitAction;
import app.flow.StageManager;
import game.battle.weapon.AdditiveGroup;
import game.battle.weapon.Weapon;
import game.battle.weapon.WeaponType;
import app.game2.BulletPattern;
import app.game2.ClassPool;
import app.game2.GeomUtil;
import app.scene.GameStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/**
 * A shot emitter attached to a {@link PooledActor} owner. It runs the action of
 * a {@link BulletPattern} and fires {@link Weapon} bullets via
 * {@link #fire(float, float)}.
 *
 * <p>Instances are pooled.
 */
public class WeaponShot implements Pool.Poolable {
    /** Shared pool of shot instances. */
    public static ClassPool pool = ClassPool.getPoolEx(WeaponShot.class, 150, false);
    /** Owning entity that emitted this shot. */
    public PooledActor owner;
    /** Shot pattern describing type, motion and model. */
    public BulletPattern pattern;
    /** Continuous emit action while firing. */
    public SpinEmitAction action;
    /** Last fired bullet; kept and reused for laser shots. */
    public Weapon bullet;
    /** Timer for emitting the per-frame shot effect. */
    public float timer;
    /** Name of the per-frame shot effect, or null. */
    public String effectName;
    /** Muzzle offset relative to the owner. */
    public float offsetX;
    public float offsetY;

    /** Obtains a shot instance from the shared pool. */
    public static WeaponShot obtain() {
        // The pool is created for WeaponShot.class, so the cast holds.
        return (WeaponShot) pool.obtain();
    }

    public void clearAction() {
        action = null;
    }

    public void release() {
        // reset() runs on return to the pool. It leaves pattern, offsetX and offsetY untouched, so
        // whoever obtains an instance must set them again.
        pool.free(this);
    }

    @Override
    public void reset() {
        owner = null;
        effectName = null;
        timer = 0.0F;
        bullet = null;
        action = null;
    }

    public void startAction() {
        // Removes any previous emit action first, so the owner never runs two actions for one
        // shot. Both owner and pattern must already be set.
        stopAction();
        action = pattern.createPattern(this);
        owner.addAction(action);
    }

    public void stopAction() {
        if (action != null) {
            owner.removeAction(action);
            action = null;
        }
        // cancel the persistent laser beam if this was a laser shot
        if (pattern.getBulletType() == WeaponType.laser && bullet != null) {
            bullet.destroy();
            bullet = null;
        }
        timer = 0.0F;
    }

    /** Emits the per-frame shot particle effect on the effect layer. */
    public void updateEffect() {
        if (effectName != null) {
            timer -= StageManager.getDeltaTime();
            if (timer <= 0.0F) {
                // The interval restarts at 0.05 s, which gives at most 20 effects per second.
                timer = 0.05F;
                AdditiveGroup effectLayer = owner.getTrail();
                // Invincible owners spawn at (0, 0) of the trail layer. Others spawn at the muzzle
                // offset and pass an extra true flag.
                if (owner.invincible) {
                    // player shots: spawn the effect at the origin
                    GameStage.spawnEffect(effectName, effectLayer, 0.0F, 0.0F, false);
                } else {
                    GameStage.spawnEffect(effectName, effectLayer, getOffsetX(), getOffsetY(), false, true);
                }
            }
        }
    }

    /** Angle from the shooter to the player, used for aimed shots. */
    public float getAngleToTarget() {
        Actor player = GameStage.getPlayer();
        float[] corners = owner.transformPoint(offsetX, offsetY);
        float bx = corners[0];
        float by = corners[1];
        float px = player.getX();
        float py = player.getY();
        float dx = bx - px;
        float dy = by - py;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        float angle = 0.0F;
        if (!(dist <= 0.0F)) {
            // acos yields 0–180, and the result is mirrored to 180–360 when the player's y exceeds
            // the muzzle's. Example: a player 10 px to the right at the same height gives acos(1) = 0.
            angle = (float) (Math.acos((px - bx) / dist) * MathUtils.radiansToDegrees);
            if (py > by) {
                angle = 360.0F - angle;
            }
        }
        return angle;
    }

    /**
     * Creates and launches the bullet for this shot. Laser shots reuse their
     * existing beam; all others spawn a fresh pooled weapon.
     */
    public void fire(float angle, float moveSpeed) {
        WeaponType type = pattern.getBulletType();
        // Non-laser types always get a fresh pooled bullet. A laser reuses bullet until
        // stopAction destroys it, and every later step re-applies model, position and motion to
        // that beam.
        if (type != WeaponType.laser || bullet == null) {
            bullet = (Weapon) PooledActor.create(type);
        }
        bullet.setDamageAmount(pattern.getModel());
        bullet.setInvincible(owner.isInvincible());
        // Player-side bullets are grouped, so addBullet puts them in the overlay layer, out of
        // reach of what clears the enemy bullets (boss phases and death, shields, escorts).
        if (bullet.isInvincible()) {
            bullet.group = 0;
        }
        // the muzzle position is read back through GeomUtil
        owner.transformPoint(offsetX, offsetY);
        bullet.setPosition(GeomUtil.getPointX(), GeomUtil.getPointY());
        // setDamageAmount just set the score, so it must run first. The score scales attackPower as a
        // percent with integer truncation: kind 200 and score 50 give 100, kind 3 and score 50
        // give 1.
        bullet.setAttackPower(owner.getAttackPower() * bullet.getScore() / 100);
        bullet.setMoveSpeed(moveSpeed);
        bullet.setMoveAngle(angle);
        bullet.updateRotation();
        // Runs after speed and angle are set and before addAttackActions, because subclasses load
        // pattern data here that their actions read.
        bullet.applyShot(this);
        bullet.addAttackActions();
        bullet.playSound();
        GameStage.addBullet(bullet);
    }

    /** Offsets the muzzle position. */
    public void moveOffset(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public BulletPattern getPattern() { return pattern; }
    public PooledActor getOwner() { return owner; }
    public float getOffsetX() { return offsetX; }
    public float getOffsetY() { return offsetY; }
    public void setPattern(BulletPattern pattern) { this.pattern = pattern; }
    public void setEffectName(String effectName) { this.effectName = effectName; }
    public void setOwner(PooledActor owner) { this.owner = owner; }
    public void setOffsetX(float offsetX) { this.offsetX = offsetX; }
    public void setOffsetY(float offsetY) { this.offsetY = offsetY; }
    public void setOffset(float offsetX, float offsetY) { this.offsetX = offsetX; this.offsetY = offsetY; }
}

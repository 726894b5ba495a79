/*
 * Drives a WeaponShot emitter from act, firing whenever a countdown timer reaches zero or below.
 * On the first act, begin reads the starting heading and speed from the emitter's pattern. Later
 * rings are re-aimed lazily on their first shot through the newRing flag. When the rings run out,
 * end clears the emitter's action. Instances come from a shared class pool through obtain, and
 * init resets the counters and timer for reuse.
 */
package app.animation.action;

import game.actor.base.PooledActor;
import game.actor.base.WeaponShot;
import app.game2.BulletPattern;
import app.game2.ClassPool;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Fires rings of shots. Each step advances the angle and speed. Between rings, the ring delay is
 * added, the ring angle advances, and the speed resets.
 */
public class SpinEmitAction extends Action {
    public static SpinEmitAction init(SpinEmitAction action, WeaponShot emitter, int ringCount, float delay, float deltaAngle, int stepsPer, float stepDelay, float stepAngle, float stepSpeed, float delay1) {
        action.emitter = emitter;
        action.finished = false;
        action.elapsed = 0;
        action.setRingCount(ringCount);
        action.setRingDelay(delay);
        action.setRingAngleStep(deltaAngle);
        action.setStepsPerRing(stepsPer);
        action.setStepDelay(stepDelay);
        action.setAngleStep(stepAngle);
        action.setSpeedStep(stepSpeed);
        // delay1 is the first countdown, so the first shot waits that long after act starts.
        action.setTimer(delay1);
        action.setPool(pool);
        return action;
    }


    public static SpinEmitAction obtain(WeaponShot emitter, int ringCount, float delay, float deltaAngle, int stepsPer, float stepDelay, float stepAngle, float stepSpeed, float delay1) {
        SpinEmitAction action = (SpinEmitAction) pool.obtain();
        init(action, emitter, ringCount, delay, deltaAngle, stepsPer, stepDelay, stepAngle, stepSpeed, delay1);
        return action;
    }

    public static ClassPool pool = ClassPool.getPoolEx(SpinEmitAction.class, 200, true);

    public WeaponShot emitter;

    public int ringCount = 0;
    public float ringDelay = 0;
    public float ringAngleStep;
    public int stepsPerRing;
    public float stepDelay;
    public float angleStep;
    public float speedStep;

    public float ringAngle;
    public int stepsRemaining;
    public boolean newRing;
    public float elapsed;
    public boolean finished;
    public float timer;

    public float startSpeed;
    public float angle;
    public float speed;

    public void begin() {
        BulletPattern emitterPattern = this.emitter.getPattern();
        this.ringAngle = emitterPattern.getDegree();
        // Adding 360 before % keeps the heading in 0..360 when the offset is negative but above
        // -360.
        this.angle = (this.ringAngle + this.computeOffset() + 360) % 360;
        // The pattern speed is the starting move speed passed as the second argument of fire.
        this.speed = emitterPattern.getSpeed();
        this.startSpeed = speed;
        this.stepsRemaining = this.stepsPerRing;
        this.newRing = false;
    }

    public void setAngleStep(float angleStep) {
        this.angleStep = angleStep;
    }

    // Patterns with a degree of 640 or more are turned toward the target unless the actor is invincible
    public float computeOffset() {
        BulletPattern emitterPattern = this.emitter.getPattern();
        // Degree 640 and up is exempt from the invincibility check only in reverse: the offset
        // cancels the 640. E.g. a degree of 650 aims the first shot at the target angle plus 10.
        return !((PooledActor)this.actor).isInvincible() && !(emitterPattern.getDegree() < 640.0F) ? this.emitter.getAngleToTarget() - 640.0F : 0.0F;
    }

    public void setRingDelay(float delay) {
        this.ringDelay = delay;
    }

    public void setRingAngleStep(float ringAngleStep) {
        this.ringAngleStep = ringAngleStep;
    }

    public void setRingCount(int ringCount) {
        this.ringCount = ringCount;
    }

    public void setTimer(float interval) {
        this.timer = interval;
    }

    public void setSpeedStep(float speedStep) {
        this.speedStep = speedStep;
    }

    @Override
    public boolean act(float delta) {
        // The cap of 0.5 s means one long frame cannot release more than about half a second's
        // worth of shots.
        float maxDelta = 0.5F;
        delta = Math.min(delta, maxDelta);

        if (elapsed == 0){
            begin();
        }
        elapsed += delta;
        timer -= delta;

        boolean firing;
        // Checked before any shot. A ringCount of zero with stepsPerRing zero ends at once without
        // firing, while ringCount zero with some steps still fires one ring.
        if (this.ringCount == 0 && this.stepsRemaining == 0) {
            firing = false;
            this.finished = true;
        }
        else {
            firing = true;
            this.finished = false;
        }

        // Each pass fires one shot and pushes the timer on by stepDelay; e.g. timer -0.05 with
        // stepDelay 0.02 fires three shots this frame.
        while (!this.finished && this.timer <= 0) {
            if (this.newRing) {
                this.angle = (this.ringAngle + this.computeOffset() + 360) % 360;
                this.newRing = false;
            }

            this.emitter.fire(this.angle, this.speed);
            // updateEffect runs only on the first shot of each act call that fires.
            if (firing) {
                this.emitter.updateEffect();
                firing = false;
            }

            this.angle = (this.angle + this.angleStep + 360) % 360;
            this.speed += this.speedStep;
            this.timer += this.stepDelay;
            if (this.stepsRemaining > 0) {
                --this.stepsRemaining;
                if (this.stepsRemaining == 0) {
                    // A negative ringCount never reaches zero, so rings repeat without end;
                    // ringCount 1 and 0 both give a single ring.
                    if (this.ringCount > 0) {
                        --this.ringCount;
                    }

                    if (this.ringCount != 0) {
                        this.timer += this.ringDelay;
                        this.ringAngle = (this.ringAngle + this.ringAngleStep + 360) % 360;
                        // Each ring restarts at the pattern's speed, undoing the per-shot speed
                        // steps.
                        this.speed = this.startSpeed;
                        this.stepsRemaining = this.stepsPerRing;
                        // Re-aiming is left to the first shot of the next ring, so computeOffset
                        // reads the target direction after the ring delay has passed.
                        this.newRing = true;
                    }
                    else {
                        this.finished = true;
                    }
                }
            }
        }

        if (this.finished) {
            // Clearing the emitter's action happens in the same frame the action reports it is
            // done.
            this.end();
        }

        return this.finished;
    }

    public void end() {
        this.emitter.clearAction();
    }

    public void setStepsPerRing(int stepsPerRing) {
        this.stepsPerRing = stepsPerRing;
    }

    public void setStepDelay(float stepDelay) {
        this.stepDelay = stepDelay;
    }
}

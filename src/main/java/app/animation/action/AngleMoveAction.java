/*
 * Moves an actor each frame by a velocity made of a speed and a heading in degrees, and can keep
 * that speed between two bounds. Instances come from a shared class pool through obtain or
 * obtainSimple. initUnbounded or initBounded resets every motion field and registers the pool, so
 * a reused instance carries nothing from its last run. updateRelative does all the stepping from
 * the share of time it is handed. It translates the actor rather than placing it, so other
 * movement can stack with it.
 */
package app.animation.action;

import app.game2.ClassPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

/**
 * Moves the actor along a heading in degrees. Speed changes by acceleration per second and
 * the heading turns by angularSpeed per second. An angle of 90 moves toward lower y.
 */
public class AngleMoveAction extends RelativeTemporalAction {

    /**
     * Shared pool behind obtain; obtain casts whatever it yields to AngleMoveAction.
     */
    public static ClassPool pool = ClassPool.getPool(AngleMoveAction.class, 800);

    public static AngleMoveAction obtain(float speed, float acceleration, float angle, float angularSpeed, float duration, Interpolation interpolation) {
        AngleMoveAction action = (AngleMoveAction) pool.obtain();
        // Starts with bounded cleared, so updateRelative ignores any bound values left on a reused
        // instance.
        return initUnbounded(action, speed, acceleration, angle, angularSpeed, duration, interpolation);
    }

    public static AngleMoveAction obtainSimple(float speed, float angle, float duration, Interpolation interpolation) {
        // Zero acceleration and zero angular speed give a straight line at constant speed.
        return obtain(speed, 0, angle, 0, duration, interpolation);
    }

    public static AngleMoveAction initUnbounded(AngleMoveAction action, float speed, float acceleration, float angle, float angularSpeed, float duration, Interpolation interpolation) {
        action.setSpeed(speed);
        action.setAcceleration(acceleration);
        action.setAngle(angle);
        action.setAngularSpeed(angularSpeed);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.bounded = false;
        // With a pool set, libGDX frees the action back into it when the action is removed from
        // its actor.
        action.setPool(pool);
        return action;
    }

    public static AngleMoveAction initBounded(AngleMoveAction action, float speed, float acceleration, float lowerBound, float upperBound, boolean reverse, float angle, float duration, Interpolation interpolation) {
        action.setSpeed(speed);
        action.setLowerBound(lowerBound);
        action.setUpperBound(upperBound);
        action.setAcceleration(acceleration);
        action.setReverseOnBound(reverse);
        action.setAngle(angle);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        // Bounded motion never turns, because the angular speed is forced to zero here.
        action.setAngularSpeed(0);
        action.bounded = true;
        action.setPool(pool);
        return action;
    }

    public boolean bounded;
    public float angle;
    public float angularSpeed;
    public float speed;
    public float acceleration;

    public boolean reverseOnBound;
    public float upperBound;
    public float lowerBound;

    @Override
    public void updateRelative(float percentDelta) {
        // Turns this frame's interpolated share of progress into seconds; e.g. percentDelta 0.1 of
        // a 2 s action gives 0.2.
        float time = percentDelta * getDuration();
        // The displacement uses the speed from before this frame's acceleration is added.
        float dx = speed * MathUtils.cosDeg(angle) * time;
        float dy = -speed * MathUtils.sinDeg(angle) * time;

        speed += acceleration * time;

        // Touching a bound exactly also counts. E.g. speed 100, acceleration 50, time 0.25 and
        // upper bound 110 give 112.5, clamped to 110, and a reversing action's acceleration
        // becomes -50.
        if (bounded && (speed >= upperBound || speed <= lowerBound)){
            speed = Math.min(Math.max(speed, lowerBound), upperBound);
            if (reverseOnBound){
                acceleration = -acceleration;
            }
        }

        // Adding 360 before % keeps the heading in 0..360 after a backward turn of less than a
        // full circle, since Java's % keeps the dividend's sign; e.g. 10 turned by -40 gives 330.
        angle = ((angle + time * angularSpeed) + 360) % 360;
        actor.translate(dx, dy);
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }

    public void setAngularSpeed(float angularSpeed) {
        this.angularSpeed = angularSpeed;
    }

    public void setReverseOnBound(boolean reverseOnBound) {
        this.reverseOnBound = reverseOnBound;
    }

    public void setUpperBound(float upperBound) {
        this.upperBound = upperBound;
    }

    public void setLowerBound(float lowerBound) {
        this.lowerBound = lowerBound;
    }
}

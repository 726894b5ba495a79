/*
 * Checks AngleMoveAction by running it on a bare Actor for a fixed time, then reading where the
 * actor ended up or what speed the action reached.
 */
package app.animation.action;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class AngleMoveActionTest {

    private static Actor run(AngleMoveAction action) {
        Actor actor = new Actor();
        actor.addAction(action);
        // Ten steps of 0.1 give one second of action time.
        for (int i = 0; i < 10; i++)
            actor.act(0.1f);
        return actor;
    }

    @Test
    public void movesAlongHeadingForItsDuration() {
        // An angle of 90 moves toward lower y.
        Actor actor = run(AngleMoveAction.obtainSimple(100, 90, 1, null));
        assertEquals(0, actor.getX(), 0.01f);
        // The whole 100 of movement lands on y, negative at angle 90, and none on x.
        assertEquals(-100, actor.getY(), 0.01f);
    }

    @Test
    public void unboundedSpeedIsNotClampedByOldBounds() {
        AngleMoveAction action = AngleMoveAction.obtainSimple(-100, 0, 1, null);
        action.setLowerBound(0);
        action.setUpperBound(50);
        Actor actor = run(action);
        // The bounds 0 and 50 are set, but the speed of -100 still moves the actor to x = -100,
        // not 0.
        assertEquals(-100, actor.getX(), 0.01f);
    }

    @Test
    public void boundedSpeedStaysWithinItsBounds() {
        AngleMoveAction action = AngleMoveAction.initBounded(new AngleMoveAction(), 10, 1000, 0, 50, false, 0, 1, null);
        run(action);
        // After one second the speed has stopped at 50, the top of the bounds given to
        // initBounded.
        assertEquals(50, action.speed, 0.01f);
    }
}

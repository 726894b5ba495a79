package app.animation.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Moves the actor onto another actor that may keep moving. The run time is fixed on the first
 * frame as the distance at that moment divided by speed.
 */
public class ChaseActorAction extends Action {
    public static ChaseActorAction create(Actor actor, float targetX, float targetY, float speed) {
        ChaseActorAction action = Actions.action(ChaseActorAction.class);
        action.target = actor;
        action.targetX = targetX;
        action.targetY = targetY;
        action.speed = speed;
        action.elapsed = 0;
        return action;
    }

    public float elapsed;
    public float totalTime;

    public Actor target;
    public float speed;
    public float targetX;
    public float targetY;

    @Override
    public boolean act(float delta) {
        // An elapsed of zero marks the first frame, so totalTime is taken from the positions at
        // that point.
        if (elapsed == 0){
            begin();
        }

        float timeLeft = totalTime - elapsed;

        if (timeLeft <= 0){
            // Once time is used up, the actor snaps onto the target so it ends exactly there.
            actor.setPosition(target.getX(), target.getY());
            return true;
        }

        // Each frame covers the fraction delta / timeLeft of the gap as it is now, at most all of
        // it, so a moving target is still reached on time. For example, a gap of 100 with 0.5 s
        // left and delta 0.1 moves 20.
        float dx = (target.getX() - actor.getX()) * Math.min(delta / timeLeft, 1);
        float dy = (target.getY() - actor.getY()) * Math.min(delta / timeLeft, 1);
        actor.translate(dx, dy);
        elapsed += delta;
        return false;
    }

    public void begin() {
        double distance = Math.sqrt((actor.getX() - target.getX()) * (actor.getX() - target.getX()) + (actor.getY() - target.getY()) * (actor.getY() - target.getY()));
        totalTime = (float)Math.abs(distance / speed);
    }
}

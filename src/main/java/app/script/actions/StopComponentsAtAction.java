/*
 * Carries the int values a script gave for stopping chosen components and passes them to the actor
 * unchanged on each update.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Passes values to stopComponentsAt, and the actor must be a PooledActor. It is built for the
 * script's stop command.
 */
public final class StopComponentsAtAction implements DelegateAction.ActionUpdater {
    /**
     * Stored as given, not copied, so later writes by the caller to the array are seen.
     */
    public final int[] values;

    public StopComponentsAtAction(int[] values) {
        this.values = values;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        ((PooledActor) actor).stopComponentsAt(values);
        return true;
    }
}

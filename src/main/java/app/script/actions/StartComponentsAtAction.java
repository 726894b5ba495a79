/*
 * Carries the int values a script gave for starting chosen components and passes them to the actor
 * unchanged on each update.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Passes values to startComponentsAt on the actor, which must be a PooledActor. It returns true on
 * every call.
 */
public final class StartComponentsAtAction implements DelegateAction.ActionUpdater {
    /**
     * Stored as given, not copied, so later writes by the caller to the array are seen.
     */
    public final int[] values;

    public StartComponentsAtAction(int[] values) {
        this.values = values;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        ((PooledActor) actor).startComponentsAt(values);
        return true;
    }
}

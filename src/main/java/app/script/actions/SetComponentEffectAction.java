/*
 * Applies a stored effect name and its int values to a PooledActor each time the step updates,
 * returning true every time.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Calls setComponentEffect with name and values on a PooledActor. It is built for fireEffect lines.
 */
public final class SetComponentEffectAction implements DelegateAction.ActionUpdater {
    public final String name;
    /**
     * Stored as given, not copied, so the caller's later writes to the array show in the next
     * update.
     */
    public final int[] values;

    public SetComponentEffectAction(String name, int[] values) {
        this.name = name;
        this.values = values;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        ((PooledActor) actor).setComponentEffect(name, values);
        return true;
    }
}

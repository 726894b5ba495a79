/*
 * Stores a text for a script step and hands it to the actor's setPendingText whenever the step is
 * updated.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Sets the actor's pending text. The actor must be a PooledActor, or the cast throws
 * ClassCastException.
 */
public final class SetPendingTextAction implements DelegateAction.ActionUpdater {
    public final String text;

    public SetPendingTextAction(String text) {
        this.text = text;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        ((PooledActor) actor).setPendingText(text);
        // Always true; nothing about the actor's text is checked.
        return true;
    }
}

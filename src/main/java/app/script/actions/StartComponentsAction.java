/*
 * A script step with no data of its own: each update starts all components of the PooledActor it
 * runs on.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Calls startComponents on a PooledActor. Any other actor type throws ClassCastException.
 */
public final class StartComponentsAction implements DelegateAction.ActionUpdater {
    @Override
    public boolean update(float delta, Actor actor) {
        ((PooledActor) actor).startComponents();
        // Always true.
        return true;
    }
}

/*
 * Counterpart of StartComponentsAction: each update stops all components of the PooledActor it
 * runs on.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Calls stopComponents on a PooledActor. It is built for stopAll lines.
 */
public final class StopComponentsAction implements DelegateAction.ActionUpdater {
    @Override
    public boolean update(float delta, Actor actor) {
        ((PooledActor) actor).stopComponents();
        return true;
    }
}

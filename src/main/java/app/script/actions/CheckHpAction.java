/*
 * Gives a script step whose answer comes from the actor itself: canActivate is asked with the
 * stored threshold on each update.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The actor must be a PooledActor, or the cast throws ClassCastException.
 */
public final class CheckHpAction implements DelegateAction.ActionUpdater {
    public final int hpThreshold;

    public CheckHpAction(int hpThreshold) {
        this.hpThreshold = hpThreshold;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        // This is the only updater here whose result comes from the actor rather than a constant
        // true.
        return ((PooledActor) actor).canActivate(hpThreshold);
    }
}

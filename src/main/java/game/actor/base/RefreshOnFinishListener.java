/*
 * Called when an animation ends on an actor, and asks that actor, which must be a PooledActor, to
 * refresh.
 */
package game.actor.base;

import animation.AnimationManager;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Refreshes the pending animation of a pooled actor.
 */
public final class RefreshOnFinishListener implements AnimationManager.ActorListener {
    @Override
    public void onAnimationFinished(Actor actor) {
        ((PooledActor) actor).refresh();
    }
}

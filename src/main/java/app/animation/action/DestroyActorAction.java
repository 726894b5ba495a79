/*
 * A pooled scene2d action that destroys the PooledActor it is attached to.
 */
package app.animation.action;

import game.actor.base.PooledActor;
import app.game2.ClassPool;
import com.badlogic.gdx.scenes.scene2d.Action;

public class DestroyActorAction extends Action {

    /**
     * Shared pool with a capacity of 1000.
     */
    public static ClassPool pool = ClassPool.getPool(DestroyActorAction.class, 1000);

    public static DestroyActorAction obtain() {
        DestroyActorAction action = (DestroyActorAction) pool.obtain();
        // Setting the pool lets the action return itself to the pool once it is removed from its
        // actor.
        action.setPool(pool);
        return action;
    }

    @Override
    public boolean act(float delta) {
        // destroy always returns true, so the action ends on its first frame.
        return ((PooledActor)actor).destroy();
    }

}

package app.animation.action;

import game.actor.base.PooledActor;
import app.game2.ClassPool;
import com.badlogic.gdx.scenes.scene2d.Action;

public class WaitUntilDoneAction extends Action {

    /**
     * Shared pool with a capacity of 1000.
     */
    public static ClassPool pool = ClassPool.getPool(WaitUntilDoneAction.class, 1000);

    public static WaitUntilDoneAction obtain() {
        WaitUntilDoneAction action = (WaitUntilDoneAction) pool.obtain();
        action.setPool(pool);
        return action;
    }

    @Override
    public boolean act(float delta) {
        // Finishes only when destroy returns true, and retries every frame until then.
        return ((PooledActor)actor).destroy();
    }

}

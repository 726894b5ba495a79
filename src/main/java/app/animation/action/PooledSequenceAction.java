/*
 * Gets a SequenceAction from a shared class pool, appends the given actions in array order, and
 * registers the pool so libGDX frees the sequence back into it on removal.
 */
package app.animation.action;

import app.game2.ClassPool;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class PooledSequenceAction extends SequenceAction {
    static public PooledSequenceAction create(Action[] actions) {
        PooledSequenceAction action = (PooledSequenceAction) pool.obtain();
        for (Action a : actions) {
            action.addAction(a);
        }
        action.setPool(pool);
        return action;
    }

    public static ClassPool pool = ClassPool.getPool(PooledSequenceAction.class, 1000);
}

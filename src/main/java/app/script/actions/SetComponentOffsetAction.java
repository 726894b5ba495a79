/*
 * Moves one component of a PooledActor: when the step updates, the component at index gets the
 * offset x, y.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Any actor that is not a PooledActor throws ClassCastException; the result is true on every call.
 */
public final class SetComponentOffsetAction implements DelegateAction.ActionUpdater {
    public final int index;
    public final int x;
    public final int y;

    public SetComponentOffsetAction(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        ((PooledActor) actor).getComponent(index).setOffset(x, y);
        return true;
    }
}

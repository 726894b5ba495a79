/*
 * Re-applies the actor's current animation name and text through setAnimationWithSuffixMode,
 * adding the stored name and mode. "changeAnimation" sets the mode from its repeat argument. Each
 * update makes the call once and returns true.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class SetAnimationAction implements DelegateAction.ActionUpdater {
    public final String name;
    public final byte mode;

    public SetAnimationAction(String name, byte mode) {
        this.name = name;
        this.mode = mode;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        PooledActor pooled = (PooledActor) actor;
        pooled.setAnimationWithSuffixMode(pooled.getAnimationName(), name, pooled.getText(), mode);
        return true;
    }
}

package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class CheckFlagAction implements DelegateAction.ActionUpdater {
    public final int flag;

    public CheckFlagAction(int flag) {
        this.flag = flag;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        // This is the only updater here whose result comes from the actor rather than a constant
        // true.
        return ((PooledActor) actor).canActivate(flag);
    }
}

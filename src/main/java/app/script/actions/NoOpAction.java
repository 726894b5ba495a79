/*
 * An updater that ignores its actor and delta and only returns true.
 */
package app.script.actions;

import app.animation.action.DelegateAction;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class NoOpAction implements DelegateAction.ActionUpdater {
    @Override
    public boolean update(float delta, Actor actor) {
        return true;
    }
}

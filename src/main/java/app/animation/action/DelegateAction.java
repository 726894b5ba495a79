/*
 * Runs a caller-supplied updater every frame with the frame time and the actor, and finishes when
 * the updater returns true.
 */
package app.animation.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class DelegateAction extends Action {
    static public interface ActionUpdater {
        public boolean update(float delta, Actor actor);
    }

    static public DelegateAction create(ActionUpdater updater) {
        DelegateAction action = Actions.action(DelegateAction.class);
        action.updater = updater;
        return action;
    }

    public ActionUpdater updater;

    @Override
    public boolean act(float delta) {
        return updater.update(delta, actor);
    }
}

/*
 * Lets a script open a tutorial page by index through MainMenu's static showTutorial, whichever
 * actor runs the step.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import app.loading.MainMenu;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Shows the tutorial at index through MainMenu. The actor is ignored and can be of any type.
 */
public final class ShowTutorialAction implements DelegateAction.ActionUpdater {
    public final int index;

    public ShowTutorialAction(int index) {
        this.index = index;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        MainMenu.showTutorial(index);
        // Returns true on every call.
        return true;
    }
}

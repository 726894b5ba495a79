package app.loading;

import app.animation.action.DelegateAction;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class CloseDialogAction implements DelegateAction.ActionUpdater
{

    public final MainMenu owner;

    public CloseDialogAction(MainMenu owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean update(float delta, Actor actor)
    {
        // Calls setActive(false) on the owner's logo stage and finishes in the same update.
        MainMenu.logoStageOf(owner).setActive(false);
        return true;
    }
}

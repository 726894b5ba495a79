package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.animation.action.DelegateAction;

/**
 * One-shot action. It passes a fixed value to showHint and finishes on its first update by
 * returning true.
 */
public class SetProgressAction implements DelegateAction.ActionUpdater
{
    public final PlaneSelectScreen screen;
    public final float progress;
    
    public SetProgressAction(final PlaneSelectScreen screen, final float progress) {
        this.screen = screen;
        this.progress = progress;
    }
    
    @Override
    public boolean update(final float delta, final Actor actor) {
        this.screen.showHint(this.progress);
        return true;
    }
}

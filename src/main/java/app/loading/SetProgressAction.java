package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.animation.action.DelegateAction;

/**
 * One-shot action. It passes a fixed delay to showPreview and finishes on its first update by
 * returning true.
 */
public class SetProgressAction implements DelegateAction.ActionUpdater
{
    public final PlaneSelectScreen screen;
    public final float delay;
    
    public SetProgressAction(final PlaneSelectScreen screen, final float delay) {
        this.screen = screen;
        this.delay = delay;
    }
    
    @Override
    public boolean update(final float delta, final Actor actor) {
        this.screen.showPreview(this.delay);
        return true;
    }
}

/*
 * Hides imageOut and shows imageIn by queuing visible actions on each, skipping either one when it
 * is null, and ends in its first update.
 */
package app.loading;

import app.animation.action.DelegateAction;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// ==================== 图片切换操作 ====================
public class ImageCrossfadeAction implements DelegateAction.ActionUpdater
{

    public final SelectRankScreen owner;
    public final Image imageOut;
    public final Image imageIn;

    public ImageCrossfadeAction(SelectRankScreen owner, Image imageOut,
                         Image imageIn)
    {
        this.owner = owner;
        this.imageOut = imageOut;
        this.imageIn = imageIn;
    }

    @Override
    public boolean update(float delta, Actor actor)
    {
        if (imageOut != null)
        {
            // The queued visible actions take effect when each image next runs its actions, not
            // within this call.
            imageOut.addAction(Actions.visible(false));
        }
        if (imageIn != null)
        {
            imageIn.addAction(Actions.visible(true));
        }
        return true;
    }
}

/*
 * Slides its target left at a constant speed and jumps it back to startX, giving an endless loop;
 * update always returns false, so it never finishes.
 */
package app.loading;

import app.animation.action.DelegateAction;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScrollAction implements DelegateAction.ActionUpdater
{

    public final float startX;
    public final float speed;
    public final float wrapWidth;
    public final RankSelectScreen owner;
    public float offset;

    public ScrollAction(RankSelectScreen owner, float startX, float speed, float wrapWidth)
    {
        this.owner = owner;
        this.startX = startX;
        this.speed = speed;
        this.wrapWidth = wrapWidth;
    }

    @Override
    public boolean update(float delta, Actor target)
    {
        offset += delta;
        target.setPosition(startX - offset * speed, target.getY());
        // offset counts seconds, so a wrap comes after wrapWidth / speed: with startX 480, speed
        // 60 and wrapWidth 240, it resets after 4s at x 240.
        if (offset > wrapWidth / speed)
        {
            offset = 0;
        }
        return false;
    }
}

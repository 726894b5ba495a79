/*
 * Scrolls the actor left from startX at speed units per second and snaps back to startX after it
 * has moved more than wrapDistance. It never returns true, so it runs until removed.
 */
package app.loading;

import app.animation.action.DelegateAction;

import com.badlogic.gdx.scenes.scene2d.Actor;

// 循环横向滚动：移动超过 wrapDistance 后回到起点
public class WrapScrollAction implements DelegateAction.ActionUpdater
{

    public final SelectRankScreen owner;
    public final float startX;
    public final float speed;
    public final float wrapDistance;
    public float offset;

    public WrapScrollAction(SelectRankScreen owner, float startX, float speed,
                     float wrapDistance)
    {
        this.owner = owner;
        this.startX = startX;
        this.speed = speed;
        this.wrapDistance = wrapDistance;
    }

    @Override
    public boolean update(float delta, Actor actor)
    {
        offset += delta;
        actor.setPosition(startX - offset * speed, actor.getY());
        // offset is in seconds, so with speed 100 and wrapDistance 480 it resets once it passes
        // 4.8 seconds.
        if (offset > wrapDistance / speed)
        {
            offset = 0.0F;
        }
        return false;
    }
}

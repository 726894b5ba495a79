/*
 * Builds one particle effect on its first update, under parent or under the ui layer group when
 * parent is null, and scales it. The action then stays alive until the summed frame deltas reach
 * duration.
 */
package app.game2;

import app.animation.action.DelegateAction;
import app.flow.Layer;
import app.flow.StageManager;
import ui.particle.EffectBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

// 操作类 - 首帧放置粒子，持续 duration 后结束
public final class DelayedSpawnAction implements DelegateAction.ActionUpdater
{
    public final EffectBuilder factory;
    public final Group parent;
    public final float x;
    public final float y;
    public final float scaleX;
    public final float scaleY;
    public final float duration;
    public float elapsed;

    public DelayedSpawnAction(Group parent, EffectBuilder factory, float x, float y, float scaleX, float scaleY, float duration)
    {
        this.parent = parent;
        this.factory = factory;
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.duration = duration;
    }

    @Override
    public boolean update(float delta, Actor actor)
    {
        // 首帧: 放置粒子
        if (elapsed == 0.0f)
        {
            Actor placed;
            if (parent == null)
            {
                placed = factory.build(StageManager.getLayerGroup(Layer.ui), x, y);
            } else
            {
                placed = factory.build(parent, x, y);
            }
            if (scaleX == 1.0f && scaleY == 1.0f)
            {
                placed.setScale(1.0f, 1.0f);
            } else
            {
                placed.setScale(scaleX, scaleY);
            }
        }
        // The check runs before delta is added, so with duration 1.0 and delta 0.4 elapsed goes 0,
        // 0.4, 0.8, 1.2 and the fourth call returns true.
        if (elapsed >= duration)
        {
            return true;
        }
        elapsed += delta;
        return false;
    }
}

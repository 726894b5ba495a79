/*
 * Makes the target particle group visible and returns true on its first update, so the delegate
 * action ends in that same frame.
 */
package app.game2;

import app.animation.action.DelegateAction;
import ui.particle.ParticleGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;

// 操作类 - 显示目标粒子后立即结束
public final class ShowActorAction implements DelegateAction.ActionUpdater
{
    public final ParticleGroup target;

    public ShowActorAction(ParticleGroup target)
    {
        this.target = target;
    }

    @Override
    public boolean update(float delta, Actor actor)
    {
        target.setVisible(true);
        return true;
    }
}

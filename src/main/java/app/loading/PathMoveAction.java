/*
 * Animates one particle along a star path segment. The first update builds the effect at star
 * pathIndex and sends it to star pathIndex + 1 over duration, and the action ends once elapsed
 * reaches duration.
 */
package app.loading;

import app.animation.action.DelegateAction;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

// ==================== 路径移动特效 ====================
public class PathMoveAction implements DelegateAction.ActionUpdater
{

    public final SelectRankScreen owner;
    public final int pathIndex;
    public final EffectBuilder factory;
    public final float duration;
    public float elapsed;
    public ParticleGroup actor;

    public PathMoveAction(SelectRankScreen owner, int pathIndex,
                   EffectBuilder factory, float duration)
    {
        this.owner = owner;
        this.pathIndex = pathIndex;
        this.factory = factory;
        this.duration = duration;
    }

    @Override
    public boolean update(float delta, Actor actor)
    {
        if (elapsed == 0.0F)
        {
            // Each end point is the star position plus its offset, so starPositions and
            // starOffsets need entries at pathIndex + 1.
            int startX = owner.starPositions[pathIndex][0]
                    + owner.starOffsets[pathIndex][0];
            int startY = owner.starPositions[pathIndex][1]
                    + owner.starOffsets[pathIndex][1];
            int endX = owner.starPositions[pathIndex + 1][0]
                    + owner.starOffsets[pathIndex + 1][0];
            int endY = owner.starPositions[pathIndex + 1][1]
                    + owner.starOffsets[pathIndex + 1][1];
            this.actor = factory.build(owner.starGroup, startX, startY);
            this.actor.addAction(Actions.moveTo(endX, endY, duration));
            owner.starGroup.addActor(this.actor);
        }
        elapsed += delta;
        // elapsed is added before the check, so duration 0.5 with delta 0.2 ends on the third
        // call, at 0.6.
        return elapsed >= duration;
    }
}

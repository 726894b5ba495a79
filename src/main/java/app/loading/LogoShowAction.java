/*
 * Builds the ui_logo5 particle at 240, 400, sets it to loop continuously and adds it to group,
 * finishing in the same update; each run adds another copy.
 */
package app.loading;

import app.animation.action.DelegateAction;
import app.scene.GameStage;
import ui.particle.ParticleGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

// 在 group 中放置持续播放的 logo 粒子
public class LogoShowAction implements DelegateAction.ActionUpdater
{

    public final MainMenu owner;
    public final Group group;

    public LogoShowAction(MainMenu owner, Group group)
    {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public boolean update(float delta, Actor actor)
    {
        ParticleGroup particle = GameStage.loadParticle("ui_logo5")
                .build(240.0F, 400.0F);
        particle.setContinuous(true);
        group.addActor(particle);
        return true;
    }
}

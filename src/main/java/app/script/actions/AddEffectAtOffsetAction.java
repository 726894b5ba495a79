/*
 * Spawns a named effect in the stage's crystal layer at the actor's position shifted by a fixed
 * offset, once per update call. ActionParser creates it for the "addEffect" command.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;
import app.scene.GameStage;
import game.battle.weapon.AdditiveGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class AddEffectAtOffsetAction implements DelegateAction.ActionUpdater {
    public final String effectName;
    public final int offsetX;
    public final int offsetY;
    public final boolean loop;

    public AddEffectAtOffsetAction(String effectName, int offsetX, int offsetY, boolean loop) {
        this.effectName = effectName;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.loop = loop;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        // The actor must be a PooledActor, or the cast throws ClassCastException. An actor at (50,
        // 80) with offset (10, -5) spawns the effect at (60, 75).
        PooledActor source = (PooledActor) actor;
        AdditiveGroup layer = GameStage.getCrystalLayer();
        GameStage.spawnEffect(effectName, layer, source.getX() + offsetX, source.getY() + offsetY, loop);
        return true;
    }
}

/*
 * Adapts a particle effect build to DelegateAction's updater hook, so the effect is built into the
 * given group at a fixed point.
 */
package app.loading;

import app.animation.action.DelegateAction;
import ui.particle.EffectBuilder;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class ShowGroupCallback implements DelegateAction.ActionUpdater {
   public final float x;
   public final float y;
   public final EffectBuilder effect;
   public final Group group;

   public ShowGroupCallback(EffectBuilder effect, Group group, float x, float y) {
      this.effect = effect;
      this.group = group;
      this.x = x;
      this.y = y;
   }

   @Override
   public boolean update(float delta, Actor actor) {
      // Each update builds the effect into group at (x, y) and returns true.
      this.effect.build(this.group, this.x, this.y);
      return true;
   }
}

/*
 * Wraps one copied particle effect in an inner actor, added as the group's only child, and passes
 * emitter settings, completion, reset and disposal through to it. The inner actor keeps the latest
 * frame delta in act, hands it to the effect in draw, and then clears it. Drawing asks the group's
 * builder whether to reposition, so draw needs a builder set through setPool. release hands the
 * group back to that builder when one is set.
 */
package ui.particle;

import app.flow.Assets;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool.Poolable;

/** 	Particle effect group */
public class ParticleGroup extends Group implements Disposable, Poolable {
   private class ParticleActor extends Actor implements Disposable, Poolable {
      public float elapsed;
      public ParticleEffect effect;
      
      public ParticleActor(ParticleEffect effect) {
         // Copies the passed effect, so each group animates its own particles.
         this.effect = new ParticleEffect(effect);
      }

      @Override
      public void act(float delta) {
         // Overwrites rather than adds, so two act calls before one draw advance the effect by
         // only the last delta.
         elapsed = delta;
      }

      @Override
      public void draw(SpriteBatch batch, float parentAlpha) {

         if (!isVisible()) return;

         // When the builder asks for repositioning, every emitter is switched to non-additive
         // blending and the effect is moved to this actor's position.
         if(getPool(ParticleGroup.this).shouldReposition()) {
         	setAdditive(false);
         	effect.setPosition(getX(), getY());
         }
         	
         effect.draw(batch, elapsed);
         // Clearing the delta means a second draw without an act in between renders the effect
         // without advancing it.
         elapsed = 0;
      }

		@Override
		public void reset() {
         effect.reset();
		}
		
		public void setEffectPosition(float x, float y) {
			effect.setPosition(x, y);
		}

		public final ParticleEffect	getEffect() {
			return effect;
		}

		public final boolean	isComplete() {
			return effect.isComplete();
		}

		@Override
		public void dispose() {
			effect.dispose();
			// Both frees the effect's own resources and asks Assets to unload it.
			Assets.unloadEffect(effect);
		}
   }
   
   
	public	 EffectBuilder			pool;
	
   public ParticleActor				effectActor;

	public  ParticleGroup(ParticleEffect effect) {
		effectActor = new ParticleActor(effect);
		addActor(effectActor);
	}
   
   
	static private EffectBuilder getPool(ParticleGroup grp) {
		return grp.pool;
	}

	public boolean	isComplete() {
		return effectActor.isComplete();
	}
	
	public void setContinuous(boolean continuous) {
		 for (ParticleEmitter emitter : effectActor.getEffect().getEmitters())
			 emitter.setContinuous(continuous);
	}

	@Override
	public void dispose() {
		effectActor.dispose();
	}

	@Override
	public void reset() {
		effectActor.reset();
	}
	
	public void setAdditive(boolean additive) {
		 for (ParticleEmitter emitter : effectActor.getEffect().getEmitters())
			 emitter.setAdditive(additive);
	}

	public void setAttached(boolean attached) {
		 for (ParticleEmitter emitter : effectActor.getEffect().getEmitters())
			 emitter.setAttached(attached);
	}
	
	public void setEffectPosition(float x, float y) {
		effectActor.setEffectPosition(x, y);
	}
	/**
	 * Scales the inner actor, not the group itself.
	 */
	@Override
	public void setScale(float s) { 
		effectActor.setScale(s);
	}
	
	/** Hands this group back to its builder, if one is set. */
	public void release() {
		if(pool != null)
			pool.free(this);
	}

	public void setPool(EffectBuilder pool) {
		this.pool = pool;
	}

}

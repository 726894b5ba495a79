package ui.particle;

import app.flow.StageManager;

import com.badlogic.gdx.utils.ObjectMap;

/** Particle pool updater. Updates every registered effect builder. */
public final class ParticlePoolUpdater implements StageManager.TimedEffect {

	@Override
	public boolean update(float delta) {
		// Each registered builder is updated once per call; delta is not passed on.
		for(EffectBuilder i : (ObjectMap.Values<EffectBuilder>) EffectBuilder.getBuilders().values()) 
			EffectBuilder.update(i);
		
		return false;
	}

}

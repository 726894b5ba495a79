package ui.particle;

import app.flow.StageManager;


/** Particle pool updater. Updates every registered effect builder. */
public final class ParticlePoolUpdater implements StageManager.TimedEffect {

	@Override
	public boolean update(float delta) {
		// Each registered builder is updated once per call; delta is not passed on.
		for(EffectBuilder builder : EffectBuilder.getBuilders().values()) 
			EffectBuilder.update(builder);
		
		return false;
	}

}

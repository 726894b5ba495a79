/*
 * Plays the sound named by effectName on every update and always returns true.
 */
package app.game2;

import app.animation.action.DelegateAction;
import app.flow.SoundManager;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class SoundEffectAction implements DelegateAction.ActionUpdater {

	public final String effectName;

	public SoundEffectAction(String sfx) {
		this.effectName = sfx;
	}

	@Override
	public boolean update(float delta, Actor actor) {
		SoundManager.playSound(effectName);
		return true;
	}

}

/*
 * Runs once as a DelegateAction updater: its first update starts a particle effect for each of
 * slots 0 to 3 whose GameState.isUnlocked flag is false, all at the same x and y, and adds each as
 * an action on the owner's coverGroup.
 */
package app.loading;

import app.animation.action.DelegateAction;
import app.game2.GameState;
import app.game2.PopupManager;
import app.scene.GameStage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import ui.particle.EffectBuilder;

public class PlaneEffectAction implements DelegateAction.ActionUpdater {
	public final float x;
	public final float y;
	public final PlaneSelectScreen2 owner;

	public PlaneEffectAction(PlaneSelectScreen2 owner, float x, float y) {

		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean update(float dt, Actor actor) {
		for (int i = 0; i < 4; i++) {
			if (!GameState.isUnlocked(i)) {
				EffectBuilder f = GameStage
						.loadParticle(PlaneSelectScreen2.magicPlaneNames[i]);
				Group cover = owner.coverGroup;
				cover.addAction(PopupManager.scaleAction(f, x, y, cover, 0f));
			}
		}
		// Returning true at once ends the action after this single pass.
		return true;
	}

}

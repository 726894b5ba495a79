/*
 * Action updater that ends a pickup's flight: it gives the goods to the player, destroys the goods
 * actor and returns false.
 */
package app.pickup;

import app.animation.action.DelegateAction;
import app.scene.GameStage;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class CollectFilter implements DelegateAction.ActionUpdater {
	@Override
	public boolean update(float delta, Actor actor) {
		GoodsActor goods = (GoodsActor) actor;
		GameStage.getPlayer().pickUp(goods);
		goods.destroy();
		return false;
	}
}

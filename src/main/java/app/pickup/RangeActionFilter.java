/*
 * Action updater that holds a pickup until its target plane has hp above 0, is not active and is
 * within range, or range is -1. It then removes the goods' pendingAction, clears it and returns
 * true.
 */
package app.pickup;

import app.animation.action.DelegateAction;
import app.enemy.UserPlane;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class RangeActionFilter implements DelegateAction.ActionUpdater {
	public final UserPlane target;
	public final int range;

	public RangeActionFilter(UserPlane target, int range) {
		this.target = target;
		this.range = range;
	}

	@Override
	public boolean update(float delta, Actor actor) {
		if (target.getHp() > 0 && !target.isActive()) {
			float dx = target.getX() - actor.getX();
			float dy = target.getY() - actor.getY();
			// Squared distances avoid a square root: range 100 with dx 60 and dy 80 gives 10000 <=
			// 10000, which passes.
			int r = range;
			// a range of -1 means "no distance limit"
			if (r == -1 || dx * dx + dy * dy <= r * r) {
				((GoodsActor) actor).removeAction(((GoodsActor) actor).pendingAction);
				((GoodsActor) actor).pendingAction = null;
				return true;
			}
			return false;
		}
		return false;
	}
}

/*
 * Runs a pooled pickup. setDamageAmount uses the amount as an index into itemIds for the animation
 * and sets a 40 by 40 hit box centered on the actor. scheduleThrow starts a bouncing drift saved
 * as pendingAction. scheduleFly waits, lets RangeActionFilter hold until the player is in range
 * and cancel the drift, then chases the player and collects through CollectFilter.
 */
package app.pickup;

import app.animation.action.BoundedBounceAction;
import app.animation.action.ChaseActorAction;
import app.animation.action.DelegateAction;
import app.enemy.UserPlane;
import app.game.GameApp;
import app.scene.GameStage;
import game.actor.base.PooledActor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class GoodsActor extends PooledActor {

	public Action pendingAction;
	/**
	 * Indexed by the amount given to setDamageAmount, so it must be 0 to 12.
	 */
	public static final String[] itemIds = new String[] {
			"jinbi06", "huoli02", "huoli03", "zhuanhuan05",
			"jiaxie04", "baoxian01", "jinbi06", "jinbi07",
			"jinbi08", "jinbi09", "jinbi10", "jinbi11", "zuanshi" };
	public static DelegateAction.ActionUpdater collectFilter = new CollectFilter();

	public Action flyAction;
	/**
	 * How long the bounce drift of scheduleThrow lasts.
	 */
	public float lifetime;

	public static Action newCollectAction() {
		return DelegateAction.create(collectFilter);
	}

	public static Action newRangeAction(UserPlane target, int range) {
		return DelegateAction.create(new RangeActionFilter(target, range));
	}

	public GoodsActor() {
		// A single hit box of x, y, width and height, filled in by setBox.
		hitBoxes = new int[1][4];
	}

	@Override
	public void setDamageAmount(int amount) {
		super.setDamageAmount(amount);
		setAnimationFrom(itemIds[amount], "g_0");
		setBox(-20, -20, 40, 40);
	}

	public void scheduleFly(float delay, int range, int duration) {
		// The player is captured now, so both the range check and the chase follow that same
		// plane.
		UserPlane player = GameStage.getPlayer();
		flyAction = Actions.sequence(
				Actions.delay(delay),
				newRangeAction(player, range),
				ChaseActorAction.create(player, 0.0F, -20.0F, duration),
				newCollectAction());
		addAction(flyAction);
	}

	public void scheduleThrow(float delay, int moveSpeed) {
		this.moveSpeed = moveSpeed;
		moveAngle = MathUtils.random(0, 359);
		// So large that the bounce in practice runs until something removes it.
		lifetime = 9.999999E06F;
		pendingAction = Actions.sequence(
				Actions.delay(delay),
				BoundedBounceAction.create(moveSpeed, moveAngle, lifetime, 0.0F, 0.0F, 680.0F, GameApp.scaledHeight, null));
		addAction(pendingAction);
	}

	public void setPendingAction(Action action) {
		// Stored so RangeActionFilter can remove it once the player comes in range.
		pendingAction = action;
		addAction(action);
	}

	public void setBox(int x, int y, int width, int height) {
		int[] box = hitBoxes[0];
		box[0] = x;
		box[1] = y;
		box[2] = width;
		box[3] = height;
	}
}

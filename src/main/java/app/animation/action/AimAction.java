/*
 * Steers a pooled Weapon actor's move angle toward a target point on each update, limiting how far
 * it turns each time. obtain takes an instance from a shared ClassPool and init fills it. begin
 * records whether no target was given and picks one of the actor's hit boxes at random. Each
 * updateRelative moves via AngleMoveAction, then rotateTowardTarget turns angle the shorter way
 * toward the point and hands it to the weapon.
 */
package app.animation.action;

import app.game2.ClassPool;
import app.scene.GameStage;
import game.actor.base.PooledActor;
import game.battle.weapon.Weapon;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public class AimAction extends AngleMoveAction {

	public PooledActor target;
	public float targetX, targetY;
	public float maxTurnRate;
	public int[] actorBounds;
	public boolean targetless;

	public static AimAction obtain(PooledActor target, float targetX, float targetY, float speed, float angle,
			float maxTurnRate, float duration, Interpolation interpolation) {
		AimAction action = (AimAction) pool.obtain();
		return init(action, target, targetX, targetY, speed, angle, maxTurnRate, duration, interpolation);
	}

	public static AimAction obtain(
			PooledActor target, float speed, float angle, float maxTurnRate, float duration, Interpolation interpolation) {
		// Float.MIN_VALUE for both coordinates never matches the (1, 1) keep-heading check in
		// rotateTowardTarget.
		return obtain(target, Float.MIN_VALUE, Float.MIN_VALUE, speed, angle, maxTurnRate, duration, interpolation);
	}

	public static ClassPool pool = ClassPool.getPool(AimAction.class, 100);

	public static AimAction init(AimAction action, PooledActor target, float targetX, float targetY, float speed,
			float angle, float maxTurnRate, float duration, Interpolation interpolation) {
		action.setTarget(target);
		action.setSpeed(speed);
		action.setAngle(angle);
		action.setMaxTurnRate(maxTurnRate);
		action.setDuration(duration);
		action.setInterpolation(interpolation);

		action.targetX = targetX;
		action.targetY = targetY;
		action.setPool(pool);
		return action;
	}

	@Override
	public void begin () {
		super.begin();
		targetless = target == null;
		int[][] h = ((PooledActor)actor).getHitBoxes();
		// The chosen box stays fixed for the rest of the action.
		actorBounds = h[MathUtils.random(h.length - 1)];
	}

	@Override
	public void updateRelative(float percentDelta) {
		super.updateRelative(percentDelta);
		rotateTowardTarget(percentDelta);
	}

	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	public void setMaxTurnRate(float maxTurnRate) {
		this.maxTurnRate = maxTurnRate;
	}

	public void rotateTowardTarget(float percentDelta) {
		Weapon a = (Weapon)actor;

		float newAngle;
		float targetX, targetY;
		float actorX, actorY, deltaX, deltaY, distance, cosA;

		if (target == null) {
			// With no target, a stored point of exactly (1, 1) keeps the current heading.
			if (getTargetX() == 1 && getTargetY() == 1) {
				// 朝前
				return;
			} else if (targetless) {
				// 寻找并锁定一个对手
				this.target = GameStage.pickTarget(!a.isInvincible());
				// The picked target is only followed from the next update; this one aims at the
				// stored point. A null pick leaves targetless set, so the search repeats.
				targetX = getTargetX();
				targetY = getTargetY();
			} else {
				// 朝原点
				targetX = 0;
				targetY = 0;
			}
		} else {
			// Once a target has been tracked (targetless cleared below), a cancel leaves targetless
			// false, so later updates take the origin branch; a freshly picked target cancelled
			// earlier is searched for again.
			boolean playerEnabled = GameStage.getPlayer().isEnabled();
			if (!target.isAlive() || !playerEnabled) {
				// 取消追踪
				this.target = null;
				return;
			}

			targetless = false;
			int[] h = this.actorBounds;
			// Hit boxes are x, y, width, height ints, so halving truncates, e.g. x 10 and width 5
			// give 12.
			actorX = h[0] + h[2] / 2;
			actorY = h[1] + h[3] / 2;
			float[] c = target.transformPoint(actorX, actorY);
			targetX = c[0];
			targetY = c[1];

			this.targetX = targetX;
			this.targetY = targetY;
		}

		int[] b = a.getHitBoxes()[0];
		float[] c = a.transformPoint(b[0] + b[2] / 2, b[1] + b[3] / 2);
		actorX = c[0];
		actorY = c[1];

		deltaX = actorX - targetX;
		deltaY = actorY - targetY;
		distance = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		// A zero distance returns on the next line, before cosA is used.
		cosA = (targetX - actorX) / distance;

		if (distance == 0) return;

		// 弧度转角度
		newAngle = (float)(Math.acos(cosA) * 57.3);
		if (targetY > actorY) {
			newAngle = 360 - newAngle;
		}

		float relative = newAngle - angle;
		// Differences beyond 180 either way are shifted by 360 to take the shorter turn, e.g.
		// newAngle 10 and angle 350 give -340, which becomes 20.
		if (Math.abs(relative) > 180 && !(relative > 0.0f)) {
			relative += 360;
		} else if (relative > 180) {
			relative -= 360;
		}

		// Caps the turn per update in degrees, e.g. maxTurnRate 90, duration 2 and percentDelta 0.01
		// allow at most 1.8.
		float turnRate = maxTurnRate * getDuration() * percentDelta;
		if (Math.abs(relative) > turnRate) {
			if (relative > 0) {
				relative = turnRate;
			} else {
				relative = -turnRate;
			}
		}

		angle += relative;
		a.setMoveAngle(angle);
		a.updateRotation();
	}

	public PooledActor getTarget() {
		return target;
	}

	public void setTarget(PooledActor target) {
		this.target = target;
	}
}

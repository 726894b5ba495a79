/*
 * Action updater that calls die on the Enemy it runs on, then returns true.
 */
package app.enemy;

import app.animation.action.DelegateAction;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ExplodeFilter implements DelegateAction.ActionUpdater {
	@Override
	public boolean update(float delta, Actor actor) {
		((Enemy) actor).die();
		return true;
	}
}

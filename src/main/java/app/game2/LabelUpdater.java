/*
 * Each update sets the label's text to the current name of the achievement at id, and the method
 * returns true on every call.
 */
package app.game2;

import app.animation.action.DelegateAction;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class LabelUpdater implements DelegateAction.ActionUpdater {

	public final int id;
	public final Label label;

	public LabelUpdater(Label label, int id) {
		this.label = label;
		this.id = id;
	}

	@Override
	public boolean update(float delta, Actor actor) {
		// id must be a valid index into the achievement table, which load must already have
		// filled.
		label.setText(Achievement.get(id).getName());
		return true;
	}

}

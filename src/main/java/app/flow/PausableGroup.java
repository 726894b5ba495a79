/*
 * Group with flags: act skips the whole subtree while paused, hit finds nothing unless the group
 * is both enabled and active, and focusable is only stored.
 */
package app.flow;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that can be frozen (paused: drawn but not acted) or made untouchable (disabled, or
 * inactive once its intro is over).
 */
public class PausableGroup extends Group {
	public boolean paused;
	public boolean enabled = true;
	public boolean active = true;
	public boolean focusable;

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	@Override
	public void act(float delta) {
		// Children still draw while paused; only their actions and act logic stop.
		if (!paused)
			super.act(delta);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null also hides every child from touch.
		if (!enabled || !active)
			return null;
		return super.hit(x, y, touchable);
	}
}

/*
 * Tints a button gray while it is pressed and white when released, and on a click closes the pass
 * panel through PopupManager before the normal click handling runs.
 */
package app.game2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ButtonTintListener extends ClickListener {
	public final Button btn;

	public ButtonTintListener(Button btn) {
		this.btn = btn;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The panel closes before super.clicked, so any later click handling sees it already gone.
		PopupManager.closePassPanel();
		super.clicked(event, x, y);
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		this.btn.setColor(Color.GRAY);
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		this.btn.setColor(Color.WHITE);
		super.touchUp(event, x, y, pointer, button);
	}
}

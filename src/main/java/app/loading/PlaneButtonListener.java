/*
 * Handles one button of PlaneSelectScreen2: touchDown greys the button and touchUp restores white,
 * and a completed click plays a sound and switches the owner to the screen built by
 * GameApp.createPlaneSelectScreen() with a 0.5 s transition.
 */
package app.loading;

import app.game.GameApp;
import app.flow.SoundManager;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Opens PlaneSelectScreen. The button is tinted grey while pressed.
 */
public class PlaneButtonListener extends ClickListener {

	public final Button button;

	public final PlaneSelectScreen2 owner;

	public PlaneButtonListener(PlaneSelectScreen2 owner, Button button) {

		this.owner = owner;
		this.button = button;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		SoundManager.playSound("button.wav");
		TweenConfig trans = TweenConfig.create(0.5F, 0);

		owner.switchTo(GameApp.createPlaneSelectScreen(), trans);
		// The static flag is cleared only after switchTo returns.
		PlaneSelectScreen2.firstShow = false;

		super.clicked(event, x, y);
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		this.button.setColor(Color.GRAY);
		// Returning super's result keeps ClickListener tracking the press, so clicked can fire on
		// release.
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		this.button.setColor(Color.WHITE);
		super.touchUp(event, x, y, pointer, button);
	}
}

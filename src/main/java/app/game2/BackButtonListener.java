/*
 * Handles taps on the pass panel's back button: it tints the button while pressed and, on a click,
 * tears down the panel and mask through PopupManager's shared fields and brings the plane select
 * screen back.
 */
package app.game2;

import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageManager;
import app.loading.PlaneSelectScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

	public final class BackButtonListener extends ClickListener {
		public final Button btn;

		public BackButtonListener(Button btn) {
			this.btn = btn;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			SoundManager.playSound("back.ogg");
			// The panel is removed before its reference is cleared, because after this line
			// PopupManager no longer holds it.
			PopupManager.passPanel.remove();
			PopupManager.atlas = null;
			PopupManager.passPanel = null;
			PopupManager.panelOpen = false;
			PlaneSelectScreen front = PlaneSelectScreen.instance;
			// The plane select screen may not exist, so its return animation runs only when an
			// instance is set.
			if (front != null) {
				front.animateIn();
			}
			PopupManager.mask.setVisible(false);
			StageManager.removeFromLayer(Layer.ui, PopupManager.mask);
			// The superclass call comes after the teardown, so any further click handling sees the
			// panel already closed.
			super.clicked(event, x, y);
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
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

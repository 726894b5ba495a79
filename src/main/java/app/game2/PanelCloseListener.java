package app.game2;

import app.flow.Layer;
import app.flow.StageManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * On a click, closes the supply panel, hides and detaches its mask and overlay, and then hands
 * type to PopupManager.handleSupplyResult.
 */
public final class PanelCloseListener extends ClickListener {
	public final int type;
	
	public PanelCloseListener(int type) {
		this.type = type;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		PopupManager.panel.remove();
		PopupManager.mask.setVisible(false);
		PopupManager.open = false;
		StageManager.removeFromLayer(Layer.ui, PopupManager.mask);
		PopupManager.overlayImage.setVisible(false);
		StageManager.removeFromLayer(Layer.ui, PopupManager.overlayImage);
		// The result is handled only after the mask and overlay leave the UI layer.
		PopupManager.handleSupplyResult(this.type);
	}
}

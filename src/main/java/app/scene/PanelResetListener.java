/*
 * Passes a panel button click to SupplyPanel.dispatchPanelAction, playing no sound and not calling
 * the parent clicked.
 */
package app.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 面板按钮监听器。
 */
public final class PanelResetListener extends ClickListener {
	
    /** 响应面板按钮点击。 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		SupplyPanel.dispatchPanelAction();
	}
}

/*
 * Passes a close-button click to SupplyPanel.dispatchPanelAction and then plays the button sound,
 * so the shared panel action decides what closing does.
 */
package app.scene;

import app.flow.SoundManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 面板关闭按钮监听器。
 */
public final class PanelCloseListener extends ClickListener {
	
    /** 响应面板关闭按钮。 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		SupplyPanel.dispatchPanelAction();
		SoundManager.playSound("button.ogg");
		super.clicked(event, x, y);
	}
}

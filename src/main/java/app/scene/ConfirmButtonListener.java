/*
 * Handles a click on the confirm button. It clears the SupplyPanel ticket and then, depending on
 * AppConfig.soundEnabled, either opens a panel or hands an event to StageFlow. It then suspends
 * GameStage, detaches libaoGroup, shows the dim overlay and plays the confirm sound. touchDown and
 * touchUp tint the bound button gray while it is held and white on release.
 */
package app.scene;

import app.config.AppConfig;
import app.flow.SoundManager;
import app.flow.StageFlow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 确认按钮监听器。
 */
public final class ConfirmButtonListener extends ClickListener {
	
	/** 绑定的按钮。 */
	public final Button button;

	/** 绑定确认按钮。 */
	public ConfirmButtonListener(Button button) {
		this.button=button;
	}
	
    /** 响应确认按钮。 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The ticket is cleared first. With sound on, panel 4 opens; otherwise reviveUsed is
		// set before event 14 is requested.
		SupplyPanel.hasTicket=false;
		if(AppConfig.soundEnabled)
			SupplyPanel.openPanel(4);
		else {
			StageFlow.reviveUsed=true;
			StageFlow.requestEvent(14);
		}
		// 暂停
		GameStage.setSuspended(true);
		SupplyPanel.libaoGroup.remove();
		// The overlay shown here stays visible until CountdownAction hides it when its countdown
		// ends.
		SupplyPanel.dimOverlay.setVisible(true);
		// 播放按钮声音
		SoundManager.playSound("sure.ogg");
		super.clicked(event, x, y);
	}

    /** 点击时暂时压暗按钮。 */
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		this.button.setColor(Color.GRAY);
		return super.touchDown(event, x, y, pointer, button);
	}

    /** 松开时恢复按钮颜色。 */
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		this.button.setColor(Color.WHITE);
		super.touchUp(event, x, y, pointer, button);
	}
}

/*
 * Dispatches a menu button's click by its action number. 0 shrinks libaoGroup and then runs the
 * SupplyPanel group tween, 1 shows popup 1, and 2 toggles mute. 3 and 4 suspend the stage and then
 * open a panel or request a StageFlow event. Any other number only plays the confirm sound. Button
 * 2 is never tinted on touch.
 */
package app.scene;

import app.config.AppConfig;
import app.flow.SoundManager;
import app.game2.GameState;
import app.game2.PopupManager;
import app.flow.StageFlow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 菜单按钮监听器。
 */
public final class MenuButtonListener extends ClickListener {
	
	/** 绑定的按钮。 */
	public final Button button;
	/** 按钮功能编号。 */
	public final int action;

    /** 根据按钮编号绑定菜单按钮。 */
	public MenuButtonListener(int action, Button button) {
		this.action=action;
		this.button=button;
	}
	
    /** 分发菜单按钮动作。 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		switch(action) {
		case 0:
			// Actions.sequence runs the 0.3-second elastic shrink to zero scale first, and the
			// tween built with 3.0 starts only after it ends.
			SupplyPanel.libaoGroup.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.3f, Interpolation.elasticOut), SupplyPanel.createGroupTween(3.0f, SupplyPanel.libaoGroup)));
			break;
		case 1:
			PopupManager.showPopup(1);
			break;
		case 2:
			// After the toggle, music and sounds are muted exactly when the mute flag is on.
			GameState.setMuted(!GameState.isMuted());
			SoundManager.setMusicMuted(GameState.isMuted());
			SoundManager.setSoundsMuted(GameState.isMuted());
			break;
		case 3:
			// 暂停
			GameStage.setSuspended(true);
			SupplyPanel.libaoGroup.remove();
			SupplyPanel.dimOverlay.setVisible(true);
			if(AppConfig.soundEnabled)
				SupplyPanel.openPanel(0);
			else 
				StageFlow.requestEvent(3);
			break;
		// This case repeats case 3's pause steps and differs only in using panel 1, or event 2
		// when sound is off.
		case 4:
			// 暂停
			GameStage.setSuspended(true);
			SupplyPanel.libaoGroup.remove();
			SupplyPanel.dimOverlay.setVisible(true);
			if(AppConfig.soundEnabled)
				SupplyPanel.openPanel(1);
			else 
				StageFlow.requestEvent(2);
			break;
		}
		// 播放按钮声音
		SoundManager.playSound("sure.ogg");
		super.clicked(event, x, y);
	}

    /** 点击时暂时压暗按钮。 */
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// The mute toggle keeps its color, so pressing and releasing it leave it untinted.
		if(action!=2)
			this.button.setColor(Color.GRAY);
		return super.touchDown(event, x, y, pointer, button);
	}

    /** 松开时恢复按钮颜色。 */
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if(action!=2)
			this.button.setColor(Color.WHITE);
		super.touchUp(event, x, y, pointer, button);
	}
}

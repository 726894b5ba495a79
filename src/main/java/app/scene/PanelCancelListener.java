/*
 * Handles the SupplyPanel popup buttons. Mode 2 reloads record slot 0 and may leave for the main
 * menu. Mode 3 may move on to panel 2. Every other press shrinks the panel away. All branches act
 * on SupplyPanel's static panelGroup and panelOpen, and every click ends with the back sound and
 * the ClickListener bookkeeping.
 */
package app.scene;

import app.flow.RecordStore;
import app.flow.SoundManager;
import app.game.GameApp;
import app.game2.PopupManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 关卡场景按钮监听器。
 */
public final class PanelCancelListener extends ClickListener {
	
	/** 当前按钮功能编号。 */
	public final int mode;

    /** 根据按钮编号创建关卡按钮监听器。 */
	public PanelCancelListener(int mode) {
		this.mode=mode;
	}
	
    /** 处理关卡按钮点击，执行开始、挑战或关闭。 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Mode 2 starts a battle only when LevelScene is in mode 0; any other mode shows a failure
		// banner instead. The back sound still plays either way.
		if(mode==2) {
			// 载入数据
			RecordStore.load(0, null);
			// The switch goes through the static SupplyPanel.screenRef, so that reference must be
			// set before a mode 2 press.
			if(LevelScene.getMode()==0)
				SupplyPanel.screenRef.switchTo(GameApp.createMainMenu());
			else {
				PopupManager.showBanner("挑战关卡失败！", (byte)3);
			}
		} else if(mode==3) {
			// With a ticket, mode 3 clears panelOpen and then opens panel 2. Without a ticket it
			// closes the panel the same way as every other mode.
			if(SupplyPanel.hasTicket) {
				// The group is removed at once, with no shrink, and panelOpen is cleared before
				// openPanel(2) runs.
				SupplyPanel.panelGroup.remove();
				SupplyPanel.panelOpen=false;
				SupplyPanel.openPanel(2);
			} else {
				// Both actions are added to the same group, so in scene2d the 0.1 second shrink
				// and the tween from createGroupTween run side by side.
				SupplyPanel.panelGroup.addAction(Actions.scaleTo(0, 0, 0.1f));
				SupplyPanel.panelGroup.addAction(SupplyPanel.createGroupTween(3.0f, SupplyPanel.panelGroup));
			}
		} else {
			SupplyPanel.panelGroup.addAction(Actions.scaleTo(0, 0, 0.1f));
			SupplyPanel.panelGroup.addAction(SupplyPanel.createGroupTween(3.0f, SupplyPanel.panelGroup));
		}
		// 播放按钮声音
		SoundManager.playSound("back.ogg");
		// Called last, after the panel and scene changes.
		super.clicked(event, x, y);
	}
}

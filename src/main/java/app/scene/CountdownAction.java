package app.scene;

import app.animation.action.DelegateAction;
import app.config.AppConfig;
import app.flow.Layer;
import app.flow.SoundManager;
import app.game.GameApp;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 面板倒计时动画更新器。
 */
public final class CountdownAction implements DelegateAction.ActionUpdater {
	
	/** 动作总时长。 */
	public final float duration;
	/** 动作目标节点。 */
	public final Group target;
	
	/** 已经过的时间。 */
	public float elapsed;
	
	/**
	 * 创建倒计时更新器。
	 *
	 * @param duration 总时长
	 * @param target 目标节点
	 */
	public CountdownAction(float duration, Group target) {
		this.duration=duration;
		this.target=target;
		this.elapsed=0.0f;
	}
	
	/**
	 * 更新面板倒计时动画。
	 *
	 * @param delta 每帧间隔时间
	 * @param actor 委托动作
	 * @return true 表示动画已结束
	 */
	@Override
	public boolean update(float delta, Actor actor) {
		// elapsed is zero only before the first step, so the effect, ready flag and sound start
		// once. A zero first delta with sound on would replay them.
		if(elapsed==0.0f) { // 开始
			SupplyPanel.countdownActive=true;
			GameStage.spawnEffect("ui_countdown", Layer.ui.getGroup(), 240, GameApp.scaledHeight/2, false);
			// 播放倒计时声音
			SoundManager.playSound("count.ogg");
		}
		// 调整遮罩透明度
		SupplyPanel.dimOverlay.setColor(0, 0, 0, 0.8f-elapsed/duration/2.0f);
		// 时间递增
		if(AppConfig.soundEnabled)
			elapsed+=delta;
		else
			elapsed+=0.017f;
		// Until this point, the overlay alpha falls from 0.8 toward 0.4. For example, halfway
		// through it is 0.8 - 0.5/2 = 0.55. With sound off, each update adds a fixed 0.017.
		if(elapsed>=duration) {
			// Alpha is restored to 0.8 before hiding, so the next show starts fully dimmed.
			SupplyPanel.dimOverlay.setColor(0, 0, 0, 0.8f);
			SupplyPanel.dimOverlay.setVisible(false);
			// 取消暂停并恢复声音
			GameStage.setSuspended(false);
			SoundManager.resumeAll();
			// 移除目标节点
			if(target!=null)
				target.remove();
			// The panel is gone: StageFlow's answers test panelGroup for an open panel.
			if(target==SupplyPanel.panelGroup)
				SupplyPanel.panelGroup=null;
			SupplyPanel.countdownActive=false;
			// 移除自身 (only a target runs this itself; the dim overlay, run with no target, stays)
			if(AppConfig.soundEnabled && target!=null)
				actor.remove();
			return true;
		} else
			return false;
	}
}

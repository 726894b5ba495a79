/*
 * Handles a rewarded-video button. The network and video-readiness checks each show a toast and
 * stop on failure. Only when both pass does it dispatch the SupplyPanel action, play the button
 * sound and pass the click on.
 */
package app.scene;

import app.flow.SoundManager;
import game.platform.util.NetUtils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mm.activity.WJYActivity;

// Rewarded video ad button listener
public final class VideoAdClickListener extends ClickListener {

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (NetUtils.isNetworkUnavailable()) {
            NetUtils.showToast("网络异常，请稍后重试!");
            return;
        }
        if (!WJYActivity.isRewardedVideoReady2()) {
            NetUtils.showToast("视频广告正在加载中，请稍后重试!");
            return;
        }
        SupplyPanel.dispatchPanelAction();
        SoundManager.playSound("button.ogg");
        super.clicked(event, x, y);
    }
}

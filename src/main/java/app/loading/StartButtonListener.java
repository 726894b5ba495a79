/*
 * Handles a main-menu button that needs the network and a ready rewarded video. The first check
 * that fails shows a toast and stops; otherwise it sets MainMenu.doubleReward, requests StageFlow
 * event 19 and hides the draw panel.
 */
package app.loading;

import app.flow.SoundManager;
import app.flow.StageFlow;
import game.platform.util.NetUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mm.activity.WJYActivity;

public class StartButtonListener extends ClickListener {
    public final MainMenu owner;

    public StartButtonListener(MainMenu mainMenu) {
        this.owner = mainMenu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        // The confirm sound plays before the checks, so it is heard even when the click is refused
        // and the panel stays open.
        if(NetUtils.isNetworkUnavailable()){
            NetUtils.showToast("网络异常，请稍后重试!");
            return;
        }
        if(!WJYActivity.isRewardedVideoReady2()){
            NetUtils.showToast("视频广告正在加载中，请稍后重试!");
            return;
        }
        MainMenu.doubleReward = true;
        StageFlow.requestEvent(19);
        MainMenu.instance.hideDrawPanel();
        super.clicked(event, x, y);
    }
}

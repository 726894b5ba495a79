/*
 * Handles the rewarded-ad button of the supply popup. A press tints the button gray and release
 * turns it white again. A click plays a sound and goes on only when the network is up and a
 * rewarded video is ready, then closes the supply popup.
 */
package app.game2;

import game.platform.util.NetUtils;
import com.mm.activity.WJYActivity;

import app.flow.SoundManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// 事件类 - 广告奖励监听器
public final class AdRewardClickListener extends ClickListener
{
    public final Button button;

    public AdRewardClickListener(Button button)
    {
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        SoundManager.playSound("shield.ogg");
        // Either failed check shows a toast and returns before closeSupply and super.clicked, so
        // the popup stays open; the sound above still plays.
        if (NetUtils.isNetworkUnavailable())
        {
            NetUtils.showToast("网络异常，请稍后重试!");
            return;
        }

        if (!WJYActivity.isRewardedVideoReady2())
        {
            NetUtils.showToast("视频广告正在加载中，请稍后重试!");
            return;
        }
        PopupManager.closeSupply();
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button);
    }

}

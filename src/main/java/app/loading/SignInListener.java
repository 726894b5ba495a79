/*
 * Sign-in button. It clears MainMenu.doubleReward, grants the gift through this screen, shows a
 * toast, and hides the draw panel through the static MainMenu.instance instead of the screen
 * field.
 */
package app.loading;

import app.flow.SoundManager;
import game.platform.util.NetUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SignInListener extends ClickListener {
    public final MainMenu screen;

    public SignInListener(MainMenu screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        MainMenu.doubleReward = false;
        screen.grantGift();
        NetUtils.showToast("签到成功!");
        MainMenu.instance.hideDrawPanel();
        super.clicked(event, x, y);
    }
}

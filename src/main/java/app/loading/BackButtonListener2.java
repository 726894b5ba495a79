/*
 * Sends the player from the achievement screen back to a freshly built main menu when this
 * listener's button is clicked. It also tints the button grey while it is held and back to white
 * on release, as press feedback.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Back button on AchievementScreen. It switches to a new MainMenu with a tween.
 */
public class BackButtonListener2 extends ClickListener {
   public final AchievementScreen parent;
   public final Button button;

   public BackButtonListener2(AchievementScreen screen, Button button) {
      this.parent = screen;
      this.button = button;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      SoundManager.playSound("back.ogg");
      // The transition lasts 0.3 seconds and eases with circleOut. It is passed with the new main
      // menu to the parent screen's switchTo.
      TweenConfig tween = TweenConfig.create(0.3f, 2, 240, Interpolation.circleOut);
      this.parent.switchTo(GameApp.createMainMenu(), tween);
      super.clicked(event, x, y);
   }

   @Override
   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      // The result of super.touchDown is returned, so ClickListener still tracks the press and can
      // fire clicked on release.
      this.button.setColor(Color.GRAY);
      return super.touchDown(event, x, y, pointer, button);
   }

   @Override
   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.button.setColor(Color.WHITE);
      super.touchUp(event, x, y, pointer, button);
   }
}

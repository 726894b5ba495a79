/*
 * Closes a popup group and reopens the plane selection screen from scratch, with a button sound.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class CloseButtonListener extends ClickListener {
  public final Group group;

  public CloseButtonListener(Group group) {
    this.group = group;
  }

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.group.remove();
    SoundManager.playSound("button.ogg");
    // A new plane select screen replaces the current one through the static
    // PlaneSelectScreen2.instance, so that instance must be set when this click fires.
    PlaneSelectScreen2.instance.switchTo(GameApp.createPlaneSelectScreen());
    super.clicked(event, x, y);
  }
}

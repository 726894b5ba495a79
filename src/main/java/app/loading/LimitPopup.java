/*
 * Builds a 480x800 popup group that is only populated when mode is 0. It lays out a background, a
 * confirm button, a cancel button and, under some config settings, a tip image and a transparent
 * full-screen hit box, all placed relative to the background. The static show() keeps at most one
 * popup in current and replaces the old one. The static isShowing flag is raised on construction
 * and cleared by hide().
 */
package app.loading;

import app.config.AppConfig;
import app.flow.ButtonFactory;
import app.game.popup.DefaultListener;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LimitPopup extends Group {
  public int mode;
  public Image background;
  public Image tipImage;
  public Image headerImage;
  public Image footerImage;
  public Listener callback;
  public Button confirmButton;
  public Button cancelButton;

  public ClickListener confirmListener = new ConfirmButtonListener(this);
  public ClickListener cancelListener = new BackNavListener(this);

  /**
   * Holds the most recent popup made by show(), so a new show() can remove it first.
   */
  public static LimitPopup current;
  /**
   * show() overwrites these with the parent's position, and the hit box is placed at their
   * negation.
   */
  public static float offsetX = -65.0f;
  public static float offsetY = -190.0f;
  public static boolean isShowing;

  public LimitPopup(int mode, Listener callback) {
    isShowing = true;
    AppConfig.updateDisplayScale();
    setSize(480.0f, 800.0f);
    this.callback = callback;
    this.mode = mode;

    if (this.mode == 0) {
      this.background = new Image(MainMenu.supplyAtlas.findRegion("limmit_bg"));
      float bgW = this.background.getWidth();
      float bgH = this.background.getHeight();
      // The background is centred in 480x800 and then shifted by -65 and -190. For example, a
      // 300x200 background gives baseX 25 and baseY 110.
      float baseX = ((480.0f - bgW) / 2.0f) + -65.0f;
      float baseY = ((800.0f - bgH) / 2.0f) + -190.0f;
      this.background.setPosition(baseX, baseY);

      this.tipImage = new Image(MainMenu.supplyAtlas.findRegion("pay_tip_10"));
      this.tipImage.setPosition(baseX + 26.0f, (bgH - 105.0f) + baseY);

      this.confirmButton = ButtonFactory.createButton(new TextureRegion[] {MainMenu.supplyAtlas.findRegion("003")});
      // With the 300x200 example, the confirm button sits at x 25 + 75 + 3 = 103 and y 110 + 137 =
      // 247.
      this.confirmButton.setPosition((bgW / 4.0f) + baseX + 3.0f, (bgH - 63.0f) + baseY);
      this.confirmButton.addListener(confirmListener);

      this.cancelButton = ButtonFactory.createButton(new TextureRegion[] {MainMenu.supplyAtlas.findRegion("004")});
      // The two bgH terms cancel, so the cancel button's y is baseY + 7. Its x is 38 left of the
      // background's right edge.
      this.cancelButton.setPosition((baseX + bgW) + -38.0f, (bgH + baseY) + (7.0f - bgH));
      this.cancelButton.addListener(cancelListener);

      addActor(this.background);
      if (this.footerImage != null) {
        this.footerImage.setPosition((480.0f - this.footerImage.getWidth()) / 2.0f, 65.0f + baseY);
        addActor(this.footerImage);
      }
      if (this.headerImage != null) {
        this.headerImage.setPosition((480.0f - this.headerImage.getWidth()) / 2.0f, 65.0f + baseY);
        addActor(this.headerImage);
      }
      // The tip image is added only when music is off, and its alpha is set from displayScale.
      if (!AppConfig.musicEnabled) {
        this.tipImage.setColor(1.0f, 1.0f, 1.0f, AppConfig.displayScale);
        addActor(this.tipImage);
      }
      addActor(this.confirmButton);
      addActor(this.cancelButton);

      // The hit box reuses the tip texture but is stretched to 480x800 and made fully transparent.
      // Placing it at -offsetX, -offsetY aligns it with the parent's origin.
      Actor hitBox = new Image(MainMenu.supplyAtlas.findRegion("pay_tip_10"));
      hitBox.setSize(480.0f, 800.0f);
      hitBox.setColor(1.0f, 1.0f, 1.0f, 0.0f);
      hitBox.setPosition(-offsetX, -offsetY);
      hitBox.addListener(new ContinueClickListener(this));
      // The hit box is added only in NV02 display mode. In any other mode its
      // ContinueClickListener never receives input.
      if (AppConfig.displayMode == AppConfig.QualityLevel.NV02) {
        addActor(hitBox);
      }

      setTouchable(Touchable.enabled);
    }
  }

  public static int getMode(LimitPopup popup) {
    return popup.mode;
  }

  public static Listener getCallback(LimitPopup popup) {
    return popup.callback;
  }

  public static Button getConfirmButton(LimitPopup popup) {
    return popup.confirmButton;
  }

  public static Button getCancelButton(LimitPopup popup) {
    return popup.cancelButton;
  }

  /**
   * Removes any popup already shown before a new one is created, so at most one exists through
   * current.
   */
  public static void show(Group parent, int mode) {
    if (current != null) {
      current.remove();
    }
    // The parent's position is stored before the constructor runs, because the hit box position is
    // computed inside it.
    offsetX = parent.getX();
    offsetY = parent.getY();
    current = new LimitPopup(mode, new DefaultListener());
    parent.addActor(current);
  }

  /**
   * Lowers the static flag, then detaches from the parent. The popup must still be attached when
   * this is called.
   */
  public void hide() {
    isShowing = false;
    Group p = getParent();
    p.removeActor(this);
  }

  public static interface Listener {
    void onResult(int mode);
    void onCancel(int mode);
  }
}

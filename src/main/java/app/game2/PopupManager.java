/*
 * Builds, animates and removes scene2d overlays on the StageManager layers: the exit/confirm
 * popup, supply and reward panels over a dimming mask, the pass panel, toasts, a sliding banner
 * and an achievement notice on the top layer. Everything is shared through static fields, so an
 * overlay opened later replaces the reference to an earlier one of the same kind, and the close
 * methods act on whatever those fields hold. openSupply records pendingType, and closeSupply
 * removes panel and mask and then passes that type to handleSupplyResult, which turns it into a
 * StageFlow event or a coin purchase. Title and content region names come from nine-entry static
 * arrays indexed by the same type number, and layout assumes a stage 480 units wide and
 * GameApp.scaledHeight tall, centring on x 240.
 */
package app.game2;

import app.game.GameApp;
import app.config.AppConfig;
import app.animation.action.DelegateAction;
import app.flow.Assets;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.RecordStore;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import ui.widget.ShapeGroup;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;
import app.loading.LimitPopup;
import app.loading.MainMenu;
import app.loading.PanelGroup;
import app.loading.PlaneSelectScreen;
import app.scene.GameStage;
import app.scene.SupplyPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Static-only helper for the exit popup, supply and reward panels, pass panel, toast, banner and
 * achievement notice. Each is kept in one static field, so opening another of the same kind
 * replaces the reference to the previous one.
 */
public class PopupManager {
   /**
    * The three banner images are single shared instances created by initBannerImages and reused by
    * every showBanner call.
    */
   public static Image bannerCorner;
   public static Image bannerImage;
   public static Image bannerSide;
   public static PanelGroup helper;
   public static Group mainGroup;
   public static Label achievementNoticeLabel;
   public static BitmapFont font;
   public static Group panel;
   public static String[] panelTitleRegions;
   public static String[] rewardContentRegions;
   public static Group passPanel;
   public static Group toast;
   public static ShapeGroup mask;
   /**
    * Set by openSupply before it branches, and cleared by closeSupply and reset.
    */
   public static boolean open;
   /**
    * Type stored by openSupply so that closeSupply can pass it to handleSupplyResult after the
    * panel is gone.
    */
   public static int pendingType;
   public static Group popup;
   public static TextureAtlas atlas;
   public static String[] passTitleRegions;
   public static String[] passContentRegions;
   /**
    * Set by openPassPanel and cleared by reset.
    */
   public static boolean panelOpen;
   /**
    * The sequence currently attached to achievementNotice; showAchievementNotice appends to it
    * while it is still running.
    */
   public static SequenceAction achievementNoticeSequence;
   public static Group achievementNotice;
   public static Image achievementNoticeIcon;
   public static String[] bannerRegionNames;
   public static String[] buttonRegionNames;
   public static String[] tabRegions;
   public static boolean shown;
   public static Image overlayImage;
   /**
    * Set while a non-zero showPopup is up, and cleared by closePopup and reset.
    */
   public static boolean payTipShown;
   // Invisible full-screen image that catches touches while the pay tip is shown
   public static Image payTipOverlay;
   // A "buy skills" panel; nothing builds one yet, so the flag stays false
   public static boolean buySkillsOpen;
   public static LimitPopup buySkillsPanel;

   /**
    * Wrapping LabelUpdater in a DelegateAction makes the label work run when its step in a
    * sequence is reached, not at the call, which is how each queued achievement notice gets its
    * own value.
    */
   public static Action labelAction(Label label, int value) {
      return DelegateAction.create(new LabelUpdater(label, value));
   }

   public static void showToast(String text) {
      // The default stay is 2 seconds, so with the 0.2 second fades on each side the toast is on
      // screen for 2.4 seconds.
      showToastFor(text, 2.0F);
   }

   /**
    * Type 0 is the larger exit dialog from the supply atlas, shown at once; every other type is a
    * smaller main-atlas dialog with a title region and an elastic scale-in.
    */
   public static void showPopup(int type) {
      // Only one popup is kept: the old group is detached before the static reference is
      // overwritten.
      if (popup != null) {
         popup.remove();
         popup.setColor(0.0F, 0.0F, 0.0F, 0.0F);
      }

      popup = new Group();
      if (type == 0) {
         popup.setWidth(358.0F);
         popup.setHeight(329.0F);
      } else {
         popup.setWidth(262.0F);
         popup.setHeight(122.0F);
      }

      // A centred origin makes the scale-in for non-zero types grow from the middle of the dialog.
      popup.setOrigin(popup.getWidth() / 2.0F, popup.getHeight() / 2.0F);
      if (type == 0) {
         float x = 240.0F - popup.getWidth() / 2.0F;
         // Type 0 sits 50 units below centre: with a height of 848 this is 424 - 164.5 - 50 =
         // 209.5.
         float y = (float)(GameApp.scaledHeight / 2) - popup.getHeight() / 2.0F - 50.0F;
         popup.setPosition(x, y);
      } else {
         float x = 240.0F - popup.getWidth() / 2.0F;
         float y = (float)(GameApp.scaledHeight / 2) - popup.getHeight() / 2.0F;
         popup.setPosition(x, y);
      }

      ShapeGroup background = new ShapeGroup();
      background.setColor(0.0F, 0.0F, 0.0F, 0.8F);
      // The dimming rectangle is in popup-local coordinates, so it is offset by minus the popup's
      // position to start at the stage origin; a popup at x 61 draws it from local x -61.
      background.configureRect(true, -popup.getX(), -popup.getY(), 480.0F, 848.0F);
      popup.addActor(background);
      Image panelImage = type == 0 ? new Image(MainMenu.supplyAtlas.findRegion("exit_bg")) : new Image(MainMenu.mainAtlas.findRegion("6"));
      popup.addActor(panelImage);
      if (type != 0) {
         // The title region name is the type plus four as a string, so type 1 uses region "5".
         Image titleImage = new Image(MainMenu.mainAtlas.findRegion("" + (type + 4)));
         titleImage.setPosition((popup.getWidth() - titleImage.getWidth()) / 2.0F, 10.0F);
         popup.addActor(titleImage);
      }

      Button confirmButton = ButtonFactory.createButton(new TextureRegion[]{type == 0 ? MainMenu.supplyAtlas.findRegion("07") : MainMenu.mainAtlas.findRegion("007")});
      if (type == 0) {
         // The confirm button is inset 22 and 17 units from the right and top edges of the dialog
         // (y grows upward).
         confirmButton.setPosition(popup.getWidth() - (confirmButton.getWidth() + 22.0F), popup.getHeight() - (confirmButton.getHeight() + 17.0F));
      } else {
         confirmButton.setPosition(popup.getWidth() - (confirmButton.getWidth() + 10.0F), popup.getHeight() - (confirmButton.getHeight() + 10.0F));
         Image tipImage = new Image(MainMenu.supplyAtlas.findRegion("pay_tip_10"));
         // The tip image is placed relative to the confirm button and added only when music is off
         // in NV02 mode, faded to AppConfig.displayScale.
         tipImage.setPosition((480.0F - tipImage.getWidth()) / 2.0F - 80.0F, confirmButton.getY() + 200.0F);
         if (!AppConfig.musicEnabled && AppConfig.displayMode == AppConfig.QualityLevel.NV02) {
            tipImage.setColor(1.0F, 1.0F, 1.0F, AppConfig.displayScale);
            popup.addActor(tipImage);
         }

         // For every non-zero type the flag is set and a full-screen overlay is built, but the
         // overlay is attached to the popup only in NV02 mode further down.
         payTipShown = true;
         payTipOverlay = new Image(MainMenu.supplyAtlas.findRegion("pay_tip_10"));
         // Sized and offset like the background so it covers the whole stage; alpha 0 hides it but
         // does not stop it from receiving touches.
         payTipOverlay.setSize(480.0F, 848.0F);
         payTipOverlay.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         payTipOverlay.setPosition(-popup.getX(), -popup.getY());
         payTipOverlay.addListener(new RestartClickListener());
      }

      confirmButton.addListener(new ConfirmExitClickListener(type, confirmButton));
      popup.addActor(confirmButton);
      Button dismissButton = ButtonFactory.createButton(new TextureRegion[]{type == 0 ? MainMenu.supplyAtlas.findRegion("01") : MainMenu.mainAtlas.findRegion("006")});
      if (type == 0) {
         // The dismiss button's y is taken from the confirm button's height, so both sit on one
         // row when their textures are the same height.
         dismissButton.setPosition(20.0F, popup.getHeight() - (confirmButton.getHeight() + 15.0F));
      } else {
         dismissButton.setPosition(10.0F, popup.getHeight() - (confirmButton.getHeight() + 10.0F));
      }

      popup.addActor(dismissButton);
      dismissButton.addListener(new DismissDialogClickListener(dismissButton));
      if (type != 0) {
         // Non-zero types start at scale 0 and reach full size over 0.2 seconds.
         popup.setScale(0.0F);
         popup.addAction(Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.elasticIn));
      }

      // Added after the buttons, so it is hit-tested first and takes touches across the dialog.
      if (AppConfig.displayMode == AppConfig.QualityLevel.NV02 && payTipOverlay != null) {
         popup.addActor(payTipOverlay);
      }

      StageManager.addToLayer(Layer.ui, popup);
      // LimitPopup is shown only for the exit dialog, and only when sound is enabled and
      // AppConfig.paused is set.
      if (AppConfig.soundEnabled && type == 0 && AppConfig.paused) {
         LimitPopup.show(popup, 0);
      }

   }

   /**
    * The group starts at y -90, below the screen edge, where showAchievementNotice returns it after
    * each notice.
    */
   public static void initAchievementNotice() {
      achievementNotice = new Group();
      Image background = new Image(MainMenu.mainAtlas.findRegion("1"));
      achievementNoticeIcon = new Image(MainMenu.mainAtlas.findRegion("2"));
      // The icon and label offsets are local to the notice group, so they move with it as it
      // slides.
      achievementNoticeIcon.setPosition(260.0F, 24.0F);
      achievementNotice.addActor(background);
      achievementNotice.addActor(achievementNoticeIcon);
      achievementNotice.setPosition(90.0F, -90.0F);
      // Starts empty; each notice's text is applied by the labelAction step queued in
      // showAchievementNotice.
      achievementNoticeLabel = createLabel("", Color.WHITE, 1.0F);
      achievementNoticeLabel.setPosition(66.0F, 30.0F);
      achievementNotice.addActor(achievementNoticeLabel);
   }

   /**
    * Without auto-advance, types 0, 3, 4 and 8 become StageFlow events and nothing is built; types
    * 0, 1, 5, 6 and 7 otherwise go to openPanel, and every other type builds the supply-pack panel
    * here.
    */
   public static void openSupply(int type) {
      pendingType = type;
      open = true;
      // Runs before any branch, so it also happens when the type is only forwarded as an event.
      AppConfig.updateDisplayScale();
      // For example, type 3 without auto-advance requests event 14 and returns, leaving open true
      // and pendingType 3 with no panel on screen.
      if (!StageFlow.autoAdvance && (type == 8 || type == 0 || type == 3 || type == 4)) {
         switch(type) {
         case 0:
            StageFlow.requestEvent(15);
            return;
         case 3:
            StageFlow.requestEvent(14);
            return;
         case 4:
            StageFlow.requestEvent(16);
            return;
         case 8:
            StageFlow.requestEvent(18);
            return;
         default:
            return;
         }
      } else if (type != 0 && type != 1 && type != 5 && type != 6 && type != 7) {
         // Types 0, 1, 5, 6 and 7 use the reward panel instead of the supply pack
         TextureAtlas atlas = Assets.getAtlas("ui/supply.pack");
         panel = new Group();
         mask = new ShapeGroup();
         // The mask covers the full stage and is added before the panel, so it lies underneath it
         // and dims everything else.
         mask.configureRect(true, 0.0F, 0.0F, 480.0F, (float)GameApp.scaledHeight);
         mask.setColor(0.0F, 0.0F, 0.0F, 0.8F);
         StageManager.addToLayer(Layer.ui, mask);
         Image background;
         if (isSpecialSupply(type)) {
            background = new Image(atlas.findRegion("002"));
         } else {
            background = new Image(atlas.findRegion("001"));
         }

         // Panel size comes from the background art, so the centring and the centre origin below
         // match the image.
         panel.setHeight(background.getHeight());
         panel.setWidth(background.getWidth());
         panel.setPosition(240.0F - panel.getWidth() / 2.0F, (float)(GameApp.scaledHeight / 2) - panel.getHeight() / 2.0F);
         panel.setOrigin(panel.getWidth() / 2.0F, panel.getHeight() / 2.0F);
         panel.setScale(0.0F);
         panel.addActor(background);
         // The title and content names are read from the pass arrays by type, so the type must be
         // 0 to 8.
         Image titleImage = new Image(atlas.findRegion(passTitleRegions[type]));
         titleImage.setPosition(panel.getWidth() / 2.0F - titleImage.getWidth() / 2.0F - 5.0F, 27.0F);
         panel.addActor(titleImage);
         // Type 2 gets no notice image; for other types the image is added only when music is off,
         // faded to displayScale.
         if (type != 2) {
            Image noticeImage = new Image(atlas.findRegion(type != 5 && type != 6 ? "pay_tip_10" : "pay_tip_6"));
            if (isSpecialSupply(type)) {
               noticeImage.setPosition(46.0F, 230.0F);
            } else {
               noticeImage.setPosition(46.0F, 300.0F);
            }

            if (!AppConfig.musicEnabled) {
               noticeImage.setColor(1.0F, 1.0F, 1.0F, AppConfig.displayScale);
               panel.addActor(noticeImage);
            }
         }

         Image contentImage = new Image(atlas.findRegion(passContentRegions[type]));
         // Types 0 and 8 share one content position and also get a particle effect centred on the
         // panel.
         if (type != 0 && type != 8) {
            if (type == 1) {
               contentImage.setPosition(60.0F, 90.0F);
            } else if (type == 2) {
               contentImage.setPosition(66.0F, 90.0F);
            } else if (type == 3) {
               contentImage.setPosition(60.0F, 90.0F);
            } else if (type == 7) {
               contentImage.setPosition(38.0F, 65.0F);
            } else {
               contentImage.setPosition(46.0F, 65.0F);
            }
         } else {
            contentImage.setPosition(50.0F, 88.0F);
            EffectBuilder effect = GameStage.loadParticle("ui_tuhaojinbg");
            effect.build(panel, panel.getWidth() / 2.0F, panel.getHeight() / 2.0F);
         }

         panel.addActor(contentImage);
         Button getButton = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("big_button")});
         // Special types use the rows 230 and 269, others 300 and 339, keeping the notice and the
         // button 39 units apart in both layouts.
         if (isSpecialSupply(type)) {
            getButton.setPosition(80.0F, 269.0F);
         } else {
            getButton.setPosition(80.0F, 339.0F);
         }

         getButton.addListener(new ShieldClickListener(getButton));
         panel.addActor(getButton);
         // Looping particle centred on the get button; added to the panel after the button, so it
         // draws over it.
         playEffect(getButton, "ui_get", panel);
         Button closeButton = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("004")});
         closeButton.setPosition(342.0F, 25.0F);
         closeButton.addListener(new StageButtonListener(type, closeButton));
         panel.addActor(closeButton);
         // Invisible full-stage image that catches touches; it is added only in NV02 mode, after
         // the panel, so it sits above it.
         overlayImage = new Image(MainMenu.supplyAtlas.findRegion("pay_tip_10"));
         overlayImage.setSize(480.0F, (float)GameApp.scaledHeight);
         overlayImage.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         overlayImage.setPosition(0.0F, 0.0F);
         overlayImage.addListener(new PanelCloseListener(type));
         // Grows from scale 0 to 1 over 0.2 seconds about the centre origin set above.
         panel.addAction(Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.exp10Out));
         StageManager.addToLayer(Layer.ui, panel);
         if (AppConfig.displayMode == AppConfig.QualityLevel.NV02) {
            StageManager.addToLayer(Layer.ui, overlayImage);
         }

      } else {
         openPanel(type);
      }
   }

   /**
    * Expects panel and mask to be set by an earlier openSupply or openPanel.
    */
   public static void closeSupply() {
      panel.remove();
      mask.setVisible(false);
      open = false;
      StageManager.removeFromLayer(Layer.ui, mask);
      if (overlayImage != null) {
         overlayImage.setVisible(false);
         StageManager.removeFromLayer(Layer.ui, overlayImage);
      }

      // Both overlays are removed before dispatch, because type 2 with too few coins reopens as
      // type 7 and reassigns panel and mask, which must survive this call.
      handleSupplyResult(pendingType);
   }

   /**
    * The flag is cleared and event 20 is requested, record 0 is loaded, and the popup and overlay
    * are detached; only then does the screen switch to a new main menu.
    */
   public static void closePopup() {
      payTipShown = false;
      StageFlow.requestEvent(20);
      RecordStore.load(0, null);
      if (popup != null) {
         popup.remove();
         popup = null;
      }

      if (payTipOverlay != null) {
         payTipOverlay.remove();
         payTipOverlay.setVisible(false);
         payTipOverlay = null;
      }

      SupplyPanel.screenRef.switchTo(GameApp.createMainMenu());
   }

   /**
    * Requires passPanel to be non-null; nulling it lets openPassPanel, which builds only when the
    * field is null, build a new one.
    */
   public static void closePassPanel() {
      StageFlow.requestEvent(0);
      passPanel.remove();
      passPanel = null;
      atlas = null;
      // mask is the same static field the supply and reward panels use, so whichever overlay set
      // it last is the one removed here.
      mask.setVisible(false);
      StageManager.removeFromLayer(Layer.ui, mask);
      SoundManager.playSound("button.ogg");
   }

   public static void onPassButtonClick() {
      SoundManager.playSound("button.ogg");
      // With sound enabled this goes through openSupply(8), which without auto-advance also ends
      // in event 18; otherwise event 18 is requested directly.
      if (AppConfig.soundEnabled) {
         openSupply(8);
      } else {
         StageFlow.requestEvent(18);
      }

   }

   public static void showAchievementNotice(int value) {
      if (achievementNotice != null) {
         // A finished SequenceAction is removed from its actor, so an empty action list means a
         // new sequence has to be created and attached.
         if (achievementNotice.getActions().size == 0) {
            achievementNoticeSequence = Actions.sequence();
            achievementNotice.addAction(achievementNoticeSequence);
         }

         achievementNoticeSequence.addAction(playSoundAction("planebigtosmall.ogg"));
         // Each notice appends a sound, the label update, a 0.5 second rise to y 5, a 1 second
         // hold and a 0.5 second return to y -90, so quick calls play one after another, 2 seconds
         // each.
         achievementNoticeSequence.addAction(Actions.sequence(labelAction(achievementNoticeLabel, value), Actions.moveTo(90.0F, 5.0F, 0.5F), Actions.delay(1.0F), Actions.moveTo(90.0F, -90.0F, 0.5F)));
      }
   }

   public static void addAchievementNoticeToTop() {
      StageManager.addToLayer(Layer.top, achievementNotice);
   }

   /**
    * Start of a battle: the overlays of the previous screen went with its layer, so their open
    * flags are cleared, and the notice group goes on top as every other screen's show does.
    */
   public static void reset() {
      open = false;
      panelOpen = false;
      payTipShown = false;
      addAchievementNoticeToTop();
   }

   public static void playEffect(Actor target, String effect, Group parent, float scaleX, float scaleY) {
      playEffect(target, effect, parent, scaleX, scaleY, true);
   }

   /**
    * The particle is centred on the target's centre in the target's parent coordinates, so the
    * target is expected to be a child of parent.
    */
   public static void playEffect(Actor target, String effect, Group parent, float scaleX, float scaleY, boolean loop) {
      ParticleGroup group = GameStage.loadParticle(effect).build(parent, target.getX() + target.getWidth() / 2.0F, target.getY() + target.getHeight() / 2.0F);
      group.setContinuous(loop);
      group.setScaleX(scaleX);
      group.setScaleY(scaleY);
      parent.addActor(group);
   }

   /**
    * Every type except 2 maps to one StageFlow event; type 8 requests event 18 and falls into the
    * empty default, and types outside 0 to 8 do nothing.
    */
   public static void handleSupplyResult(int type) {
      switch(type) {
      case 0:
         StageFlow.requestEvent(15);
         return;
      case 1:
         StageFlow.requestEvent(1);
         return;
      case 2:
         // Type 2 is a 50000-coin purchase: with 49999 coins the toast and fallback branch runs
         // and no coins are spent.
         if (GameState.getCoins() >= 50000) {
            GameState.spendCoins(50000);
            GameState.setUnlocked(4, false);
            // Record 0 is saved right after the coin spend and unlock, before any UI is touched.
            RecordStore.save(0, null);
            showToast("成功获得雷霆之怒！");
            // Relies on PlaneSelectScreen.instance being set; its overlay is made transparent and
            // plane icon 4 is shown untinted.
            PlaneSelectScreen.instance.disabledOverlay.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            PlaneSelectScreen.instance.planeIcons[4].setColor(Color.WHITE);
            Achievement.unlock(44);
         } else {
            showToast(StrRes.lackcysal.get());
            // With sound enabled the shortfall reopens as supply type 7; otherwise event 5 is
            // requested.
            if (AppConfig.soundEnabled) {
               openSupply(7);
            } else {
               StageFlow.requestEvent(5);
            }
         }

         return;
      case 3:
         StageFlow.requestEvent(13);
         return;
      case 4:
         StageFlow.requestEvent(16);
         return;
      case 5:
         StageFlow.requestEvent(2);
         return;
      case 6:
         StageFlow.requestEvent(3);
         return;
      case 7:
         StageFlow.requestEvent(5);
         return;
      case 8:
         StageFlow.requestEvent(18);
      default:
      }
   }

   /**
    * Hides only the current LimitPopup; the overlays held in this class's fields are left as they
    * are.
    */
   public static void hideAllPopups() {
      LimitPopup popup = LimitPopup.current;
      if (popup != null) {
         popup.hide();
      }

   }

   /**
    * Reward panel from the button atlas: type 1 uses panel_bg1 and the rest panel_bg0, with the
    * title and content taken from panelTitleRegions and rewardContentRegions by type.
    */
   public static void openPanel(final int type) {
      final TextureAtlas atlas = MainMenu.buttonAtlas;
      panel = new Group();
      mask = new ShapeGroup();
      mask.configureRect(true, 0.0F, 0.0F, 480.0F, (float)GameApp.scaledHeight);
      mask.setColor(0.0F, 0.0F, 0.0F, 0.8F);
      StageManager.addToLayer(Layer.ui, mask);
      String bgRegion = type == 1 ? "panel_bg1" : "panel_bg0";
      Image background = new Image(atlas.findRegion(bgRegion));
      // Size is taken from the region's pixel size, which for an unscaled Image matches the image
      // size.
      panel.setHeight(atlas.findRegion(bgRegion).getRegionHeight());
      panel.setWidth(atlas.findRegion(bgRegion).getRegionWidth());
      float x = 240.0F - panel.getWidth() / 2.0F;
      float y = (float)(GameApp.scaledHeight / 2) - panel.getHeight() / 2.0F;
      panel.setPosition(x, y);
      panel.setOrigin(panel.getWidth() / 2.0F, panel.getHeight() / 2.0F);
      panel.setScale(0.0F);
      panel.addActor(background);
      String titleRegion = panelTitleRegions[type];
      Image titleImage = new Image(atlas.findRegion(titleRegion));
      titleImage.setPosition(panel.getWidth() / 2.0F - atlas.findRegion(titleRegion).getRegionWidth() / 2.0F, 18.0F);
      panel.addActor(titleImage);
      Image contentImage = new Image(atlas.findRegion(rewardContentRegions[type]));
      contentImage.setPosition(55.0F, 171.0F);
      panel.addActor(contentImage);
      Button drawButton = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("draw")});
      drawButton.setPosition(87.0F, 301.0F);
      drawButton.addListener(new AdRewardClickListener(drawButton));
      panel.addActor(drawButton);
      Button cancelButton = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("cancel")});
      cancelButton.setPosition(306.0F, 1.0F);
      // The cancel listener gets the type, so its response can differ per reward kind.
      cancelButton.addListener(new MenuTransitionClickListener(type, cancelButton));
      panel.addActor(cancelButton);
      // Per-type offsets replace the generic positions set above; type 1 moves the draw button
      // from y 301 to 338 and its content to 51, 155.
      if (type == 1) {
         cancelButton.setPosition(306.0F, 0.0F);
         contentImage.setPosition(51.0F, 155.0F);
         drawButton.setPosition(88.0F, 338.0F);
      } else if (type == 5) {
         contentImage.setPosition(34.0F, 142.0F);
      } else if (type == 6) {
         contentImage.setPosition(34.0F, 140.0F);
      } else if (type == 7) {
         contentImage.setPosition(34.0F, 142.0F);
      }

      panel.addAction(Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.exp10Out));
      StageManager.addToLayer(Layer.ui, panel);
   }

   public static void playBigButtonEffect(Button button, Group parent) {
      playBigButtonEffect(button, parent, 1.0F, 1.0F);
   }

   /**
    * Same centring as playEffect but always looping with the ui_bigbutton effect; button is
    * expected to be a child of parent.
    */
   public static void playBigButtonEffect(Button button, Group parent, float scaleX, float scaleY) {
      ParticleGroup particle = GameStage.loadParticle("ui_bigbutton").build(parent, button.getX() + button.getWidth() / 2.0F, button.getY() + button.getHeight() / 2.0F);
      particle.setContinuous(true);
      particle.setScaleX(scaleX);
      particle.setScaleY(scaleY);
      parent.addActor(particle);
   }

   public static void playEffect(Actor target, String effect, Group parent) {
      playEffect(target, effect, parent, 1.0F, 1.0F);
   }

   /**
    * As a DelegateAction the sound plays when its step is reached, which keeps each notice's sound
    * aligned with its slide.
    */
   public static Action playSoundAction(String sound) {
      return DelegateAction.create(new SoundEffectAction(sound));
   }

   /**
    * Any previous toast is removed first, so a null or empty message only clears the current
    * toast.
    */
   public static void showToastFor(String message, float duration) {
      if (toast != null) {
         toast.remove();
      }

      if (message != null && !message.equals("")) {
         // Stretch the background for messages longer than ten characters
         float scaleX = message.length() > 10 ? (float)message.length() / 10.0F : 1.0F;
         toast = new Group();
         // Five sixths of the stage height; with an integer height of 848 this is 4240 / 6 = 706.
         toast.setPosition(240.0F, (float)(GameApp.scaledHeight * 5 / 6));
         Image toastBackground = new Image(MainMenu.mainAtlas.findRegion("7"));
         toastBackground.setScaleX(scaleX);
         toastBackground.setX(-toastBackground.getWidth() / 2.0F * scaleX);
         toast.addActor(toastBackground);
         // Starts transparent; the sequence fades in, waits for the given duration, fades out and
         // detaches the group, while the static reference keeps pointing at it until the next call
         // replaces it.
         toast.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         Label label = createLabel(message, Color.WHITE, 1.0F);
         label.setPosition(-label.getWidth() / 2.0F, 5.0F);
         toast.addActor(label);
         SequenceAction action = Actions.sequence(Actions.fadeIn(0.2F), Actions.delay(duration), Actions.fadeOut(0.2F), Actions.removeActor());
         toast.addAction(action);
         StageManager.addToLayer(Layer.ui, toast);
      }

   }

   public static void addTreasureButton(int x, int y, Group parent) {
      Actor button = new Actor();
      // An invisible 120 by 80 hit area centred on the point: x 200, y 300 gives bounds starting
      // at 140, 260.
      button.setBounds((float)(x - 60), (float)(y - 40), 120.0F, 80.0F);
      GameStage.spawnEffect("ui_tuhaojin", parent, (float)x, (float)y, true);
      button.addListener(new PlayButtonListener());
      parent.addActor(button);
   }

   /**
    * Does nothing while a pass panel exists; otherwise it builds one centred on the stage like
    * openPanel's type 1 layout, with content at y 158.
    */
   public static void openPassPanel(int x, int y) {
      if (passPanel == null) {
         final TextureAtlas atlas = MainMenu.buttonAtlas;
         passPanel = new Group();
         mask = new ShapeGroup();
         mask.configureRect(true, 0.0F, 0.0F, 480.0F, (float)GameApp.scaledHeight);
         mask.setColor(0.0F, 0.0F, 0.0F, 0.8F);
         StageManager.addToLayer(Layer.ui, mask);
         Image background = new Image(atlas.findRegion("panel_bg1"));
         passPanel.setHeight(atlas.findRegion("panel_bg1").getRegionHeight());
         passPanel.setWidth(atlas.findRegion("panel_bg1").getRegionWidth());
         float x1 = 240.0F - passPanel.getWidth() / 2.0F;
         float y1 = (float)(GameApp.scaledHeight / 2) - passPanel.getHeight() / 2.0F;
         passPanel.setPosition(x1, y1);
         passPanel.setOrigin(passPanel.getWidth() / 2.0F, passPanel.getHeight() / 2.0F);
         passPanel.setScale(0.0F);
         passPanel.addActor(background);
         Image titleImage = new Image(atlas.findRegion("open_function"));
         titleImage.setPosition(passPanel.getWidth() / 2.0F - atlas.findRegion("open_function").getRegionWidth() / 2.0F, 18.0F);
         passPanel.addActor(titleImage);
         Image contentImage = new Image(atlas.findRegion("reward_content4"));
         contentImage.setPosition(55.0F, 171.0F);
         passPanel.addActor(contentImage);
         Button drawButton = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("draw")});
         drawButton.setPosition(87.0F, 301.0F);
         drawButton.addListener(new ButtonTintListener(drawButton));
         Button cancelButton = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("cancel")});
         cancelButton.setPosition(306.0F, 1.0F);
         cancelButton.addListener(new BackButtonListener(cancelButton));
         passPanel.addActor(drawButton);
         passPanel.addActor(cancelButton);
         passPanel.setScale(0.0F);
         passPanel.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         // The scale and the fade are separate actions on the group, so they run together over the
         // same 0.3 seconds.
         passPanel.addAction(Actions.scaleTo(1.0F, 1.0F, 0.3F));
         passPanel.addAction(Actions.fadeIn(0.3F));
         panelOpen = true;
         cancelButton.setPosition(306.0F, 0.0F);
         contentImage.setPosition(51.0F, 158.0F);
         drawButton.setPosition(88.0F, 338.0F);
         StageManager.addToLayer(Layer.ui, passPanel);
      }
   }

   /**
    * Must run before showBanner, which positions and animates these instances.
    */
   public static void initBannerImages() {
      bannerCorner = new Image(MainMenu.mainAtlas.findRegion("003-2"));
      bannerImage = new Image(MainMenu.mainAtlas.findRegion("014"));
      bannerSide = new Image(MainMenu.mainAtlas.findRegion("001"));
   }

   public static Group getMainGroup() {
      return mainGroup;
   }

   /**
    * Each banner builds a new container, but the three shared images move into it, since adding an
    * actor to a group removes it from its old parent.
    */
   public static void showBanner(final String message, byte param) {
      if (message != null && !message.equals("")) {
         Group container = new Group();
         final ShapeGroup overlay = new ShapeGroup();
         // The dimming rectangle extends far past the container's bounds so it still covers the
         // screen after the container slides from x 480 to x 15.
         overlay.configureRect(true, -480.0F, -420.0F, 1000.0F, 1520.0F);
         overlay.setColor(0.0F, 0.0F, 0.0F, 0.3F);
         container.addActor(overlay);
         // An empty full-screen actor that gives the container a hit area, so touches anywhere in
         // it reach the container's listener.
         final Actor overlayButton = new Actor();
         overlayButton.setWidth(480.0F);
         overlayButton.setHeight((float)GameApp.scaledHeight);
         overlayButton.setPosition(0.0F, -200.0F);
         container.addActor(overlayButton);
         container.setPosition(480.0F, (float)(GameApp.scaledHeight - 300));
         // The images scale in from their top-right corner after 0.1 seconds, and the label fades
         // in at 0.3 seconds, once they are in place.
         bannerImage.setOrigin(bannerImage.getWidth(), bannerImage.getHeight());
         bannerImage.setScale(0.0F);
         bannerImage.addAction(Actions.sequence(Actions.delay(0.1F), Actions.scaleTo(1.0F, 1.0F, 0.2F)));
         bannerSide.setPosition(bannerImage.getWidth() - 2.0F, 135.0F);
         bannerSide.setOrigin(bannerSide.getWidth(), bannerSide.getHeight());
         bannerSide.setScale(0.0F);
         bannerSide.addAction(Actions.sequence(Actions.delay(0.1F), Actions.scaleTo(1.0F, 1.0F, 0.2F)));
         bannerCorner.setPosition(170.0F, 0.0F);
         container.addActor(bannerCorner);
         container.addActor(bannerImage);
         Label label = createLabel(message, Color.WHITE, 1.0F);
         label.setPosition(25.0F, 48.0F);
         label.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         label.addAction(Actions.sequence(Actions.delay(0.3F), Actions.fadeIn(0.1F)));
         container.addActor(label);
         container.addActor(bannerSide);
         container.addAction(Actions.sequence(Actions.moveTo(15.0F, (float)(GameApp.scaledHeight - 600), 0.3F)));
         StageManager.addToLayer(Layer.ui, container);
         container.addListener(new MenuSoundClickListener(container, param));
      }

   }

   public static DelegateAction actionForEffect(ParticleGroup particle) {
      return DelegateAction.create(new ShowActorAction(particle));
   }

   public static DelegateAction scaleAction(EffectBuilder effect, float x, float y, float width, float scale, Group parent, float duration) {
      return DelegateAction.create(new DelayedSpawnAction(parent, effect, x, y, width, scale, duration));
   }

   /**
    * Uses 1 for both the width and scale arguments of the longer overload.
    */
   public static DelegateAction scaleAction(EffectBuilder effect, float x, float y, Group parent, float duration) {
      return scaleAction(effect, x, y, 1.0F, 1.0F, parent, duration);
   }

   /**
    * A new LabelStyle is built from the static font for each label, so font must be assigned
    * before any label is created.
    */
   public static Label createLabel(String caption, Color color, float scale) {
      Label label = new Label(caption, new Label.LabelStyle(font, color));
      label.setFontScale(scale);
      return label;
   }

   public static Action typeLabelAction(String caption, float delay, Label label) {
      return DelegateAction.create(new TypewriterAction(caption, delay, label));
   }

   /**
    * Actions.sequence returns a SequenceAction, so the typewriter steps run one line after another
    * despite the declared type; each line's y is index * stepY + startY, so startY 100 and stepY
    * -30 give 100, 70 and 40.
    */
   public static void animateLabels(String[] lines, Color color, float delay, Group parent, int x, int startY, int stepY, float scaleX) {
      ParallelAction action = Actions.sequence();

      for(int index = 0; index < lines.length; ++index) {
         Label label = createLabel("", color, 1.2F);
         label.setPosition((float)x, (float)(index * stepY + startY));
         action.addAction(typeLabelAction(lines[index], delay, label));
         parent.addActor(label);
      }

      parent.addAction(action);
   }

   /**
    * Applies the same centring and centre origin the panels use, taking the size from the source
    * actor.
    */
   public static void fitGroupToActor(Group wrapper, Actor source) {
      wrapper.setWidth(source.getWidth());
      wrapper.setHeight(source.getHeight());
      wrapper.setPosition(240.0F - wrapper.getWidth() / 2.0F, (float)(GameApp.scaledHeight / 2) - wrapper.getHeight() / 2.0F);
      wrapper.setOrigin(wrapper.getWidth() / 2.0F, wrapper.getHeight() / 2.0F);
   }

   public static void doNothing(float t, float delta, Group parent, boolean flag) {
   }

   public static boolean isSpecialSupply(int supplyType) {
      return supplyType == 5 || supplyType == 6 || supplyType == 7;
   }

   static {
      bannerRegionNames = new String[]{"002", "005", "008"};
      buttonRegionNames = new String[]{"001", "006", "007"};
      passTitleRegions = new String[]{"011", "010", "026", "012", "030", "006", "005", "009", "pass_gifts_title"};
      passContentRegions = new String[]{"013", "015", "027", "014", "028", "017", "018", "019", "pass_gifts_content"};
      panelTitleRegions = new String[]{"happy_box", "unlock_plane", "026", "012", "030", "supply_bomb", "supply_shield", "supply_diamond", "pass_gifts_title"};
      rewardContentRegions = new String[]{"reward_content0", "reward_content1", "027", "014", "028", "reward_content3", "reward_content2", "X3000", "pass_gifts_content"};
      tabRegions = new String[]{"02", "04", "07", "03"};
      shown = false;
      payTipShown = false;
      payTipOverlay = null;
   }
}

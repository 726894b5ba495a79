/*
 * Runs the in-game HUD and its purchase and reward popups on the ui layer of a scene2d stage, with
 * most state held in static fields, so only one panel is live at a time. preloadPacks queues the
 * three atlases, and show must run after loading finishes because it reads them while building the
 * score, coin, bomb and shield widgets, the boss and power bars, the lives row, the tip bubble and
 * the dim overlay. refreshHud copies GameState into those widgets on each call and uses
 * needsRefresh to notice when a boss appears or goes. useBomb and useShield spend stock, or, when
 * it runs out, suspend the game and either open a panel through openPanel or request a StageFlow
 * event directly. applyOffsetY shifts the whole ui layer, and dispose undoes that shift before
 * clearing the layer and unloading the packs.
 */
package app.scene;

import app.flow.ActorGroup;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.animation.action.DelegateAction;
import app.animation.action.ShakeAction;
import app.config.AppConfig;
import app.enemy.BombPlane;
import app.enemy.Boss;
import app.enemy.UserPlane;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.PopupManager;
import app.loading.MainMenu;
import ui.particle.ParticleGroup;
import ui.widget.DigitLabel;
import ui.widget.ShapeGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mm.activity.WJYActivity;

public class SupplyPanel {

   /**
    * openPanel reads instance.supplyAtlas, so show must be called on this shared instance and not
    * on another SupplyPanel. getInstance returns it but also sets GameApp.screenState to 7 on
    * every call.
    */
   public static SupplyPanel instance = new SupplyPanel();
   /**
    * Full-screen image with zero alpha, created by the supply branch of openPanel;
    * dispatchPanelAction hides it whenever it exists.
    */
   public static Image overlayMask;
   public TextureAtlas supplyAtlas;
   public static TextureAtlas playAtlas;
   public static TextureAtlas pauseAtlas;
   /**
    * Indexed by panel type 0 to 4 in openPanel; types 3 and 4 share the same regions in both
    * arrays.
    */
   public static String[] iconNames = {"018", "017", "016", "014", "014"};
   public static String[] frameNames = {"005", "006", "007", "012", "012"};
   /**
    * Indexed by types 0 to 2 in openItemPanel, the only types openPanel routes there.
    */
   public static String[] rewardContentNames = {"reward_content2", "reward_content3", "reward_content5"};
   public static String[] supplyNames = {"supply_shield", "supply_bomb", "relive"};
   public ActorGroup progressBar;
   public ActorGroup expBar;
   public static Group panelGroup;
   public static Group libaoGroup;
   public static boolean countdownActive;
   /**
    * Set by openPanel and read by dispatchPanelAction to choose which event to request.
    */
   public static int panelType;
   public static BaseScreen screenRef;
   /**
    * Either 0 or 115, set by applyOffsetY. Popups subtract it from their y because the ui layer
    * group is raised by the same amount, so their screen position stays the same.
    */
   public static float offsetY;
   public Image barFrame;
   public Image barFill;
   public Image barBg;
   public Group barGroup;
   public Image expIcon;
   public static Button rightButton;
   public static Button leftButton;
   /**
    * True while no boss is set and false from the first refreshHud that sees one, so the
    * boss-appearance work runs only once per boss.
    */
   public boolean needsRefresh;
   /**
    * While true, dispatchPanelAction only hides overlayMask and requests no event.
    */
   public static boolean inputLocked;
   public static boolean panelOpen = false;
   public static boolean hasTicket;
   public static boolean hasProgress;
   public static boolean hasExtra;
   public static byte pendingChoice;
   public static Group rootGroup;
   public static Group tipGroup;
   public static ShapeGroup dimOverlay;
   public static DigitLabel coinLabel;
   public static DigitLabel scoreLabel;
   public static DigitLabel bombLabel;
   public static DigitLabel shieldLabel;

   public static Image getBarFill(SupplyPanel panel) {
      return panel.barFill;
   }

   public static Image getBarBg(SupplyPanel panel) {
      return panel.barBg;
   }

   public static Group getBarGroup(SupplyPanel panel) {
      return panel.barGroup;
   }

   public static Image getBarFrame(SupplyPanel panel) {
      return panel.barFrame;
   }

   /**
    * Does nothing until show has created rootGroup. Otherwise it clears the row and redraws one
    * icon per life, with each icon chosen by GameState.getSelectedSlot(), which must index the
    * five regions below (0 to 4). Zero lives leave the row empty.
    */
   public static void rebuildIcons() {
      if (rootGroup == null) {
         return;
      }
      if (rootGroup.getChildren().size > 0) {
         rootGroup.clear();
      }

      String[] iconRegions = new String[]{"022-2", "023-2", "024-2", "025-2", "027"};
      float yOffset = 0.0F;
      // Moved 30 up while a boss is set, the same condition that shows the progress bar.
      if (GameState.getCurrentBoss() != null) {
         yOffset = 30.0F;
      }

      rootGroup.setPosition(10.0F, 50.0F + yOffset);
      int lives = GameState.getLives();
      if (lives > 6) {
         // Above six lives a single icon and a count label replace the row, so nine lives draws
         // one icon at x=2 and "X9" just to its right.
         Actor icon = new Image(playAtlas.findRegion(iconRegions[GameState.getSelectedSlot()]));
         icon.setPosition(2.0F, 0.0F);
         rootGroup.addActor(icon);
         // Yellow label colour, RGB 253, 218, 80, at full alpha.
         Color color = new Color(0.99215686F, 0.854902F, 0.31372549F, 1.0F);
         Actor label = PopupManager.createLabel("X" + lives, color, 1.0F);
         label.setPosition(icon.getWidth(), 10.0F);
         rootGroup.addActor(label);
      } else {
         // Icons are spaced by width plus 2, so a 30-pixel icon with three lives lands at x 0, 32
         // and 64.
         for(int i = 0; i < lives; ++i) {
            Actor icon = new Image(playAtlas.findRegion(iconRegions[GameState.getSelectedSlot()]));
            icon.setPosition((float)i * (icon.getWidth() + 2.0F), 0.0F);
            icon.setOrigin(icon.getWidth() / 2.0F, icon.getHeight() / 2.0F);
            rootGroup.addActor(icon);
         }
      }
   }

   public static SupplyPanel getInstance() {
      GameApp.screenState = 7;
      return instance;
   }

   /**
    * Builds the pause menu popup. It returns early when the game is already suspended or the
    * player has no hp left. Otherwise it grows a 480×415 group from scale 0 with an elastic ease,
    * suspends the game, pauses all sounds and adds the group to the ui layer last.
    */
   public static void openLibaoPanel() {
      if (GameStage.isSuspended() || GameStage.getPlayer().getHp() <= 0) {
         return;
      }

      libaoGroup = new Group();
      if (libaoGroup.getActions().size > 0) {
         libaoGroup.remove();
         return;
      }

      libaoGroup.addAction(Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.elasticOut));
      dimOverlay.setVisible(true);
      GameStage.setSuspended(true);
      SoundManager.pauseAll();
      // Subtracting offsetY keeps the menu at screen y 100 while the ui layer is raised.
      libaoGroup.setPosition(0.0F, 100.0F - offsetY);
      libaoGroup.setWidth(480.0F);
      libaoGroup.setHeight(415.0F);
      libaoGroup.setOrigin(libaoGroup.getWidth() / 2.0F, libaoGroup.getHeight() / 2.0F);
      libaoGroup.setScale(0.0F);
      PopupManager.doNothing(240.0F, 0.0F, libaoGroup, false);
      Button button = ButtonFactory.createButton(new TextureRegion[]{pauseAtlas.findRegion("007")});
      button.setPosition(240.0F - button.getWidth() / 2.0F, 50.0F);
      button.addListener(new ConfirmButtonListener(button));
      PopupManager.playEffect(button, "ui_libao", libaoGroup);
      libaoGroup.addActor(button);
      // Five buttons on regions "001" to "005", stacked at y 150, 230, 310, 390 and 470, each
      // given its index through MenuButtonListener.
      for(int i = 0; i < 5; ++i) {
         if (i != 2) {
            button = ButtonFactory.createButton(new TextureRegion[]{pauseAtlas.findRegion("00" + (i + 1))});
         } else if (!GameState.isMuted()) {
            button = ButtonFactory.createButton(new TextureRegion[]{pauseAtlas.findRegion("00" + (i + 1) + "-3"), pauseAtlas.findRegion("00" + (i + 1) + "-4"), pauseAtlas.findRegion("00" + (i + 1)), pauseAtlas.findRegion("00" + (i + 1) + "-2")});
         } else {
            button = ButtonFactory.createButton(new TextureRegion[]{pauseAtlas.findRegion("00" + (i + 1)), pauseAtlas.findRegion("00" + (i + 1) + "-2"), pauseAtlas.findRegion("00" + (i + 1) + "-3"), pauseAtlas.findRegion("00" + (i + 1) + "-4")});
         }

         button.setPosition(240.0F - button.getWidth() / 2.0F, (float)(150 + 80 * i));
         button.addListener(new MenuButtonListener(i, button));
         libaoGroup.addActor(button);
      }

      libaoGroup.addAction(Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.elasticOut));
      dimOverlay.setVisible(true);
      GameStage.setSuspended(true);
      SoundManager.pauseAll();
      StageManager.addToLayer(Layer.ui, libaoGroup);
   }

   /**
    * Must run, and loading must finish, before show fetches these atlases by the same paths.
    */
   public static void preloadPacks() {
      Assets.queueAtlas("ui/supply.pack");
      Assets.queueAtlas("ui/pause.pack");
      Assets.queueAtlas("ui/play.pack");
   }

   /**
    * Types 3 and 4 use the wider layout in openPanel: the icon at x=62 and the "pay_tip_10" tip
    * instead of "pay_tip_6".
    */
   public static boolean isHighTier(int panelType) {
      return panelType == 3 || panelType == 4;
   }

   /**
    * Makes a new tip group on each call. It is visible only when GameState.getDeathCount(), which
    * useBomb spends as bomb stock, is 0 and getAnimFrame() is above 1. useBomb reveals it under
    * the same condition, so this must run before useBomb.
    */
   public static void showTipBubble() {
      tipGroup = new Group();
      if (GameState.getDeathCount() == 0 && GameState.getAnimFrame() > 1) {
         tipGroup.setVisible(true);
      } else {
         tipGroup.setVisible(false);
      }

      Actor tip = new Image(playAtlas.findRegion("026"));
      tip.setPosition(3.0F, (float)(GameApp.scaledHeight - 105));
      // The particle is added before the tip image, so the image draws on top of it.
      ParticleGroup particleGroup = GameStage.loadParticle("tishi").build(tipGroup, 33.0F, (float)(GameApp.scaledHeight - 32));
      particleGroup.setContinuous(true);
      tipGroup.addActor(particleGroup);
      tipGroup.addActor(tip);
      StageManager.addToLayer(Layer.ui, tipGroup);
   }

   /**
    * Spawns the "mission" effect 50 pixels below mid-screen, then floats a number over it: the
    * current stage in mode 0, otherwise the weapon level.
    */
   public static void showMissionReward() {
      int y = GameApp.scaledHeight / 2 - 50;
      Group group = GameStage.getEffectGroup();
      GameStage.spawnEffect("mission", group, 240.0F, (float)y, false);
      int level = LevelScene.getMode() == 0 ? GameState.getCurrentStage() : GameState.getWeaponLevel();

      DigitLabel label = new DigitLabel(playAtlas.findRegion("14"), level, -15);
      label.setScale(0.2F);
      label.setAlignment(4);
      // The label starts transparent, at scale 0.2 and 150 pixels low. After a 0.1 s delay it
      // rises 150 while fading in and growing to full size over 0.5 s, holds for 1.1 s, slides 300
      // right over 0.5 s and is removed, 2.2 s in all. With scaledHeight 800 it rises from y 200
      // to y 350.
      label.setColor(1.0F, 1.0F, 1.0F, 0.0F);
      label.setPosition(340.0F, (float)(y - 150));
      group.addActor(label);
      SequenceAction sequence = Actions.sequence();
      sequence.addAction(Actions.delay(0.1F));
      sequence.addAction(Actions.parallel(Actions.moveBy(0.0F, 150.0F, 0.5F, Interpolation.pow3Out), Actions.fadeIn(0.5F), Actions.scaleTo(1.0F, 1.0F, 0.5F)));
      sequence.addAction(Actions.delay(1.1F));
      sequence.addAction(Actions.moveBy(300.0F, 0.0F, 0.5F));
      sequence.addAction(Actions.removeActor());
      label.addAction(sequence);
   }

   /**
    * Maps the open panel type to an event: 0→3, 1→2, 2→4 (after setting pendingChoice to 1), 3→12
    * and 4→13. Only type 3 also removes the panel, clears panelOpen and hides the dim overlay
    * here.
    */
   public static void dispatchPanelAction() {
      if (overlayMask != null) {
         overlayMask.setVisible(false);
      }

      if (!inputLocked) {
         switch(panelType) {
         case 0:
            StageFlow.requestEvent(3);
            break;
         case 1:
            StageFlow.requestEvent(2);
            break;
         case 2:
            panelOpen = false;
            pendingChoice = 1;
            StageFlow.requestEvent(4);
            break;
         case 3:
            panelGroup.remove();
            panelOpen = false;
            dimOverlay.setVisible(false);
            StageFlow.requestEvent(12);
            break;
         case 4:
            StageFlow.requestEvent(13);
            break;
         default:
            break;
         }
      }

   }

   /**
    * Uses GameState.getLevel() as shield stock, which is the value shieldLabel shows. The sound
    * plays whether or not any stock is left.
    */
   public static void useShield() {
      SoundManager.playSound("shield.ogg");
      // With stock, one is spent: the sprite layer shakes for 0.5 s, LevelScene layers are hidden,
      // the plane freezes for 1 s and the shield effect spawns at the plane's position.
      if (GameState.getLevel() > 0) {
         GameState.decrementLevel();
         ShakeAction shakeAction = ShakeAction.create(0.5F, new Layer[]{Layer.sprite});
         UserPlane plane = GameStage.getPlayer();
         LevelScene.setLayersVisible(false);
         plane.addAction(shakeAction);
         plane.setFreezeTimer(1.0F);
         plane.updateShield();
         GameStage.spawnEffect("useshield", GameStage.getCrystalLayer(), plane.getX(), plane.getY(), false);
      } else {
         // Without stock, the game is suspended and sounds paused before panel 0 opens, or, when
         // AppConfig.soundEnabled is off, event 3 is requested, the same event panel 0 sends from
         // dispatchPanelAction.
         GameStage.setSuspended(true);
         SoundManager.pauseAll();
         if (AppConfig.soundEnabled) {
            openPanel(0);
         } else {
            StageFlow.requestEvent(3);
         }
      }

   }

   /**
    * Puts barFill back in barGroup at its starting spot (66, 47), hidden, undoing the move into
    * progressBar that refreshHud makes once the boss's hp is low.
    */
   public void resetBarFill() {
      this.barFill.setPosition(66.0F, 47.0F);
      this.barFill.setVisible(false);
      this.barGroup.addActor(this.barFill);
      this.progressBar.removeActor(this.barFrame);
   }

   /**
    * Copies GameState into the four labels and the two bars. hasProgress follows whether a boss is
    * set, and hasExtra whether the power timer is running.
    */
   public void refreshHud() {
      scoreLabel.setValue(GameState.getTotalDamage());
      coinLabel.setValue(GameState.getCoins());
      bombLabel.setValue(GameState.getDeathCount());
      shieldLabel.setValue(GameState.getLevel());
      hasProgress = GameState.getCurrentBoss() != null;
      hasExtra = GameState.getPowerTimer() > 0.0F;
      // Power bar width is the share of fire rate left on the timer, so a 100-pixel bar with timer
      // 3 and fire rate 6 gives 50. The width is clamped to at least 1.
      float expWidth = this.expBar.getWidth() * GameState.getPowerTimer() / GameState.getFireRate();
      if (expWidth < 1.0F) {
         expWidth = 1.0F;
      }

      if (hasProgress) {
         // Runs on the first refresh after a boss appears: it puts the fill back, plays the
         // slide-in after a 4 s delay, and redraws the lives row 30 higher.
         if (this.needsRefresh) {
            this.resetBarFill();
            this.progressBar.addAction(Actions.sequence(Actions.delay(4.0F), this.createBarTween(2.0F, this.progressBar)));
            rebuildIcons();
            this.needsRefresh = false;
         }

         this.progressBar.setVisible(true);
         Boss boss = GameState.getCurrentBoss();
         float frameWidth;
         // While hp is above lastDamage, the clip shows (hp − lastDamage) / (shield − lastDamage)
         // of the width. With a width of 200, shield 1000, lastDamage 200 and hp 600, that gives
         // 400/800 × 200 = 100 pixels.
         if (boss.getHp() > boss.getLastDamage()) {
            frameWidth = (float)boss.getHp() - boss.getLastDamage();
            float totalHp = (float)boss.getShield() - boss.getLastDamage();
            frameWidth = frameWidth * this.progressBar.getWidth() / totalHp;
            if (frameWidth < 1.0F) {
               frameWidth = 1.0F;
            }

            this.progressBar.setClipBounds(0.0F, 0.0F, frameWidth, this.progressBar.getHeight());
         } else {
            // Once hp is at or below lastDamage, the bar measures hp against lastDamage, so hp 100
            // and lastDamage 200 on a 200-pixel bar give 100. The fill image moves into
            // progressBar at its origin so the clip applies to it.
            frameWidth = (float)boss.getHp() * this.progressBar.getWidth() / boss.getLastDamage();
            if (frameWidth < 1.0F) {
               frameWidth = 1.0F;
            }

            if (this.barFill.getParent() != this.progressBar) {
               this.barFill.setPosition(0.0F, 0.0F);
               this.progressBar.addActor(this.barFill);
            }

            this.progressBar.setClipBounds(0.0F, 0.0F, frameWidth, this.progressBar.getHeight());
         }
      } else {
         // needsRefresh is false only while a boss was seen, so the lives row is rebuilt once,
         // when the boss goes away.
         if (!this.needsRefresh) {
            rebuildIcons();
         }

         this.barBg.setVisible(false);
         this.progressBar.setVisible(false);
         this.needsRefresh = true;
      }

      // The power icon and bar show only while the power timer is above 0, clipped to expWidth.
      if (hasExtra) {
         this.expIcon.setVisible(true);
         this.expBar.setClipBounds(0.0F, 0.0F, expWidth, this.expBar.getHeight());
         this.expBar.setVisible(true);
      } else {
         this.expIcon.setVisible(false);
         this.expBar.setVisible(false);
      }

   }

   /**
    * Needs playAtlas loaded. It puts score and coin counters along the bottom, the pause button at
    * x=426, and the bomb (left) and shield (right) buttons 65 pixels below the top, then adds
    * every widget to the ui layer. bombLabel shows the death count that useBomb spends, and
    * shieldLabel shows the level that useShield spends.
    */
   public final void createButtons() {
      Actor scoreIcon = new Image(playAtlas.findRegion("10"));
      Actor coinIcon = new Image(playAtlas.findRegion("9"));
      Button pauseButton = ButtonFactory.createButton(new TextureRegion[]{playAtlas.findRegion("13-2")});
      leftButton = ButtonFactory.createButton(new TextureRegion[]{playAtlas.findRegion("5")});
      rightButton = ButtonFactory.createButton(new TextureRegion[]{playAtlas.findRegion("7")});
      scoreLabel = new DigitLabel(playAtlas.findRegion("12"), GameState.getTotalDamage(), -3);
      coinLabel = new DigitLabel(playAtlas.findRegion("12"), GameState.getCoins(), -3);
      bombLabel = new DigitLabel(playAtlas.findRegion("11"), GameState.getDeathCount(), 0, (byte) 0);
      shieldLabel = new DigitLabel(playAtlas.findRegion("11"), GameState.getLevel(), 0, (byte) 6);
      scoreIcon.setPosition(1.0F, 0.0F);
      scoreLabel.setPosition(scoreIcon.getX() + 65.0F, 13.0F);
      coinIcon.setPosition(171.0F, 0.0F);
      coinLabel.setPosition(coinIcon.getX() + 65.0F, 13.0F);
      pauseButton.setPosition(426.0F, 0.0F);
      // bombLabel and shieldLabel are placed relative to these buttons. applyOffsetY repeats the
      // same offsets and must be kept in step.
      leftButton.setPosition(6.0F, (float)(GameApp.scaledHeight - 65));
      rightButton.setPosition(383.0F, (float)(GameApp.scaledHeight - 65));
      bombLabel.setPosition(leftButton.getX() + 55.0F, (float)(GameApp.scaledHeight - 25));
      shieldLabel.setPosition(rightButton.getX() + 40.0F, (float)(GameApp.scaledHeight - 25));
      StageManager.addToLayer(Layer.ui, scoreIcon);
      StageManager.addToLayer(Layer.ui, coinIcon);
      StageManager.addToLayer(Layer.ui, coinLabel);
      StageManager.addToLayer(Layer.ui, scoreLabel);
      StageManager.addToLayer(Layer.ui, pauseButton);
      StageManager.addToLayer(Layer.ui, leftButton);
      StageManager.addToLayer(Layer.ui, rightButton);
      StageManager.addToLayer(Layer.ui, bombLabel);
      StageManager.addToLayer(Layer.ui, shieldLabel);
      // Listeners receive this panel, so the instance that ran createButtons must stay the one in
      // use.
      pauseButton.addListener(new PauseClickListener(this, pauseButton));
      leftButton.addListener(new BombButtonListener(this));
      rightButton.addListener(new ShieldButtonListener(this));
   }

   /**
    * Apart from the sound, it does nothing while BombPlane is bombing, so presses during a run
    * spend no stock.
    */
   public static void useBomb() {
      SoundManager.playSound("sure.ogg");
      if (!BombPlane.isBombing()) {
         if (GameState.getDeathCount() > 0) {
            // Stock going from 1 to 0 reveals the tip bubble under the same animFrame condition
            // showTipBubble checks.
            if (GameState.getDeathCount() == 1 && GameState.getAnimFrame() > 1) {
               tipGroup.setVisible(true);
            }

            GameState.setDeathCount(GameState.getDeathCount() - 1);
            BombPlane.startBombing();
            GameState.recordSlotUse();
         } else {
            // With no stock it opens panel 1, or requests event 2 directly when sound is off, then
            // suspends the game and pauses all sounds.
            if (AppConfig.soundEnabled) {
               openPanel(1);
            } else {
               StageFlow.requestEvent(2);
            }

            GameStage.setSuspended(true);
            SoundManager.pauseAll();
         }

      }
   }

   /**
    * Records the type and panelOpen first, then refreshes AppConfig.displayScale, which the tip
    * alpha below reads. Types 0 to 2 go to the reward panel in openItemPanel. Other types build a
    * supply panel from layout "001" when music is on, or "002" when it is off.
    */
   public static void openPanel(int type) {
      panelType = type;
      panelOpen = true;
      AppConfig.updateDisplayScale();

      if (type == 0 || type == 1 || type == 2) {
         openItemPanel(panelType);
         return;
      }

      dimOverlay.setVisible(true);
      panelGroup = new Group();
      panelGroup.setScale(0.0F);
      Image panelLayout;
      if (AppConfig.musicEnabled) {
         panelLayout = new Image(instance.supplyAtlas.findRegion("001"));
      } else {
         panelLayout = new Image(instance.supplyAtlas.findRegion("002"));
      }

      panelGroup.setHeight(panelLayout.getHeight());
      panelGroup.setWidth(panelLayout.getWidth());
      // Centres the panel on screen. A 400×300 panel with scaledHeight 800 sits at x 40, y 250, or
      // y 135 when offsetY is 115; the raised layer brings that back to 250.
      panelGroup.setPosition(240.0F - panelGroup.getWidth() / 2.0F, (float)(GameApp.scaledHeight / 2) - panelGroup.getHeight() / 2.0F - offsetY);
      panelGroup.setOrigin(panelGroup.getWidth() / 2.0F, panelGroup.getHeight() / 2.0F);
      StageManager.addToLayer(Layer.ui, panelGroup);
      // Without autoAdvance the panel group stays empty on the layer and the event is requested at
      // once. Only types 3 and 4 reach this point, so they request 12 and 13, the same events
      // dispatchPanelAction sends.
      if (!StageFlow.autoAdvance) {
         int advanceType = 12;
         if (type != 1) {
            if (type == 2) {
               pendingChoice = 1;
               advanceType = 4;
            } else if (type != 3) {
               advanceType = type == 4 ? 13 : 3;
            }
         }

         StageFlow.requestEvent(advanceType);
      } else {
         panelGroup.addActor(panelLayout);
         Image itemIcon = new Image(instance.supplyAtlas.findRegion(frameNames[type]));
         itemIcon.setPosition(panelGroup.getWidth() / 2.0F - itemIcon.getWidth() / 2.0F, 27.0F);
         panelGroup.addActor(itemIcon);
         Image itemIcon2 = new Image(instance.supplyAtlas.findRegion(iconNames[type]));
         if (isHighTier(type)) {
            itemIcon2.setPosition(62.0F, 53.0F);
         } else {
            itemIcon2.setPosition(5.0F, 53.0F);
         }

         panelGroup.addActor(itemIcon2);
         Image itemIcon3 = new Image(instance.supplyAtlas.findRegion(isHighTier(type) ? "pay_tip_10" : "pay_tip_6"));
         itemIcon3.setPosition(43.0F, 230.0F);
         // The tip is added only while music is off, faded to the display scale.
         if (!AppConfig.musicEnabled) {
            itemIcon3.setColor(1.0F, 1.0F, 1.0F, AppConfig.displayScale);
            panelGroup.addActor(itemIcon3);
         }

         Button buyButton = ButtonFactory.createButton(new TextureRegion[]{instance.supplyAtlas.findRegion("big_button")});
         if (isHighTier(type)) {
            buyButton.setPosition(80.0F, 271.0F);
         } else {
            buyButton.setPosition(80.0F, 271.0F);
         }

         // The buy button closes through PanelCloseListener, and the close button cancels with the
         // panel type.
         buyButton.addListener(new PanelCloseListener());
         Button closeButton = ButtonFactory.createButton(new TextureRegion[]{instance.supplyAtlas.findRegion("004")});
         if (AppConfig.musicEnabled) {
            closeButton.setPosition(370.0F, 25.0F);
         } else {
            closeButton.setPosition(341.0F, 25.0F);
         }

         closeButton.addListener(new PanelCancelListener(type));
         panelGroup.addAction(Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.swingOut));
         panelGroup.addActor(buyButton);
         PopupManager.playEffect(buyButton, "ui_get", panelGroup);
         panelGroup.addActor(closeButton);
         // The mask reads MainMenu.supplyAtlas, not this instance's atlas. It is placed on the
         // stage only in the NV02 display mode, but dispatchPanelAction hides it in any mode.
         overlayMask = new Image(MainMenu.supplyAtlas.findRegion("pay_tip_10"));
         overlayMask.setSize(480.0F, (float)GameApp.scaledHeight);
         overlayMask.setColor(1.0F, 1.0F, 1.0F, 0.0F);
         overlayMask.setPosition(0.0F, 0.0F);
         overlayMask.addListener(new PanelResetListener());
         if (AppConfig.displayMode == AppConfig.QualityLevel.NV02) {
            StageManager.addToLayer(Layer.ui, overlayMask);
         }

      }
   }

   /**
    * Resets the layer shift before clearing the layer, and nulls the buttons so later applyOffsetY
    * calls skip them. It unloads the pause and play packs, but the supply pack stays loaded. After
    * this, playAtlas is null, so show must run again before any method that draws from it.
    */
   public void dispose() {
      applyOffsetY(false);
      StageManager.clearLayer(Layer.ui);
      leftButton = null;
      rightButton = null;
      offsetY = 0.0F;
      Assets.unload("ui/pause.pack");
      Assets.unload("ui/play.pack");
      Assets.finishLoading();
      GameState.setCurrentBoss(null);
      WJYActivity.setGameRunning(false);
      playAtlas = null;
      GameApp.setScreenState(-1);
   }

   /**
    * barFill and progressBar share the spot (66, 47) inside barGroup, which show adds to the
    * layer. progressBar takes the size of the "2-2" frame region, and the power bar group takes
    * the size of texture "4", which refreshHud reveals by clipping its width.
    */
   public void createBars() {
      this.barGroup = new Group();
      this.barBg = new Image(playAtlas.findRegion("1"));
      this.barBg.setPosition(11.0F, 46.0F);
      this.barBg.setVisible(false);
      this.barFrame = new Image(playAtlas.findRegion("2-2"));
      this.barFill = new Image(playAtlas.findRegion("2"));
      this.barFill.setPosition(66.0F, 47.0F);
      this.barFill.setVisible(false);
      this.progressBar = new ActorGroup();
      this.progressBar.setPosition(66.0F, 47.0F);
      this.progressBar.setWidth(this.barFrame.getWidth());
      this.progressBar.setHeight(this.barFrame.getHeight());
      this.progressBar.setVisible(false);
      this.barGroup.addActor(this.barFill);
      this.barGroup.addActor(this.progressBar);
      StageManager.addToLayer(Layer.ui, this.barBg);
      this.expIcon = new Image(playAtlas.findRegion("3"));
      this.expIcon.setPosition(110.0F, (float)(GameApp.scaledHeight - 30));
      Actor texture = new Image(playAtlas.findRegion("4"));
      this.expBar = new ActorGroup();
      this.expBar.setVisible(false);
      this.expBar.setPosition(163.0F, (float)(GameApp.scaledHeight - 27));
      this.expBar.setWidth(texture.getWidth());
      this.expBar.setHeight(texture.getHeight());
      this.expBar.addActor(texture);
      StageManager.addToLayer(Layer.ui, this.expIcon);
      StageManager.addToLayer(Layer.ui, this.expBar);
   }

   /**
    * type must be 0 to 2, because it indexes supplyNames and rewardContentNames. Draws from
    * MainMenu.buttonAtlas, which must be loaded, and sizes the group from the "panel_bg0" region.
    */
   public static void openItemPanel(int type) {
      dimOverlay.setVisible(true);
      panelGroup = new Group();
      panelGroup.setScale(0.0F);
      TextureAtlas atlas = MainMenu.buttonAtlas;
      Image bg = new Image(atlas.findRegion("panel_bg0"));
      panelGroup.setHeight((float)atlas.findRegion("panel_bg0").getRegionHeight());
      panelGroup.setWidth((float)atlas.findRegion("panel_bg0").getRegionWidth());
      float px = 240.0F - panelGroup.getWidth() / 2.0F;
      float py = (float)(GameApp.scaledHeight / 2) - panelGroup.getHeight() / 2.0F - offsetY;
      panelGroup.setPosition(px, py);
      panelGroup.setOrigin(panelGroup.getWidth() / 2.0F, panelGroup.getHeight() / 2.0F);
      StageManager.addToLayer(Layer.ui, panelGroup);
      panelGroup.addActor(bg);
      String iconName = supplyNames[type];
      Image icon = new Image(atlas.findRegion(iconName));
      // Centres the item icon horizontally, 18 pixels from the bottom.
      icon.setPosition(panelGroup.getWidth() / 2.0F - (float)atlas.findRegion(iconName).getRegionWidth() / 2.0F, 18.0F);
      panelGroup.addActor(icon);
      Image title = new Image(atlas.findRegion(rewardContentNames[type]));
      title.setPosition(55.0F, 171.0F);
      panelGroup.addActor(title);
      Button drawBtn = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("draw")});
      drawBtn.setPosition(87.0F, 301.0F);
      drawBtn.addListener(new VideoAdClickListener());
      panelGroup.addActor(drawBtn);
      Button cancel = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("cancel")});
      cancel.setPosition(306.0F, 1.0F);
      cancel.addListener(new PanelCancelListener(type));
      panelGroup.addActor(cancel);
      // These per-type title positions override the default of (55, 171), which stays only for
      // other types.
      if (type == 1) {
         title.setPosition(34.0F, 142.0F);
      } else if (type == 0) {
         title.setPosition(34.0F, 140.0F);
      } else if (type == 2) {
         title.setPosition(34.0F, 139.0F);
      }

      panelGroup.addAction(Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.swingOut));
   }

   /**
    * refreshHud runs this on progressBar for 2 s after a 4 s delay, each time a boss first
    * appears.
    */
   public DelegateAction createBarTween(float duration, ActorGroup group) {
      return DelegateAction.create(new SlideInAction(this, duration, group));
   }

   public static DelegateAction createGroupTween(float duration, Group group) {
      return DelegateAction.create(new CountdownAction(duration, group));
   }

   // Shifts the ui layer up (or back) and moves the tutorial overlay pieces to compensate.
   public static void applyOffsetY(boolean extra) {
      // Only when returning to 0 with the tutorial overlay showing, the pieces are raised by the
      // current offsetY before it is cleared. A finger at y 300 moves to 415 as the layer drops by
      // 115. This must happen before offsetY is reassigned below.
      if (MainMenu.overlay != null && MainMenu.overlay.isVisible() && !extra) {
         Actor finger = MainMenu.overlay.findActor("finger");
         if (finger != null) {
            finger.setPosition(finger.getX(), finger.getY() + offsetY);
         }

         ParticleGroup particleSprite = (ParticleGroup)MainMenu.overlay.findActor("gparticlesprite");
         if (particleSprite != null) {
            particleSprite.setPosition(particleSprite.getX(), particleSprite.getY() + offsetY);
         }

         Actor particleActor = MainMenu.overlay.findActor("gparticleactor");
         if (particleActor != null) {
            particleActor.setPosition(particleActor.getX(), particleActor.getY() + offsetY);
         }
      }

      if (extra) {
         offsetY = 115.0F;
      } else {
         offsetY = 0.0F;
      }

      Layer.ui.getGroup().setPosition(0.0F, offsetY);
      // The buttons are null before createButtons and after dispose, and the labels are set
      // alongside them. Subtracting offsetY keeps their screen place: with scaledHeight 800 and an
      // offset of 115, the left button's local y is 620, which is 735 on screen, as before.
      if (leftButton != null && rightButton != null) {
         leftButton.setPosition(6.0F, (float)(GameApp.scaledHeight - 65) - offsetY);
         rightButton.setPosition(383.0F, (float)(GameApp.scaledHeight - 65) - offsetY);
         bombLabel.setPosition(leftButton.getX() + 55.0F, (float)(GameApp.scaledHeight - 25) - offsetY);
         shieldLabel.setPosition(rightButton.getX() + 40.0F, (float)(GameApp.scaledHeight - 25) - offsetY);
      }
   }

   /**
    * Hides the dim overlay and removes any panel, but leaves panelOpen and panelType as they were.
    */
   public static void closePanel() {
      dimOverlay.setVisible(false);
      if (panelGroup != null) {
         panelGroup.remove();
      }

   }

   /**
    * Atlases come first because createButtons, createBars, rebuildIcons and showTipBubble all read
    * playAtlas, and rootGroup must exist before rebuildIcons. The dim overlay is added after the
    * HUD so it draws over it, while panels added later draw over the dim. needsRefresh starts true
    * so the first boss triggers the slide-in.
    */
   public void show(BaseScreen screen) {
      this.supplyAtlas = Assets.getAtlas("ui/supply.pack");
      pauseAtlas = Assets.getAtlas("ui/pause.pack");
      playAtlas = Assets.getAtlas("ui/play.pack");
      this.needsRefresh = true;
      rootGroup = new Group();
      GameStage.setSuspended(false);
      screenRef = screen;
      WJYActivity.setGameRunning(true);
      this.createButtons();
      dimOverlay = new ShapeGroup();
      dimOverlay.configureRect(true, 0.0F, 0.0F, 480.0F, (float)GameApp.scaledHeight);
      dimOverlay.setColor(0.0F, 0.0F, 0.0F, 0.8F);
      dimOverlay.setVisible(false);
      this.createBars();
      rebuildIcons();
      StageManager.addToLayer(Layer.ui, this.barGroup);
      StageManager.addToLayer(Layer.ui, rootGroup);
      showTipBubble();
      StageManager.addToLayer(Layer.ui, dimOverlay);
      PopupManager.reset();
   }

}

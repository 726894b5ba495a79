/*
 * Back-key listener that steps the UI back one level per press. In NV02 mode it first closes one
 * open overlay. Otherwise it resets the tween defaults and, going by GameApp.screenState, switches
 * screens, hides panels, shows popups or requests StageFlow events.
 */
package app.game;

import app.config.AppConfig;
import app.flow.Haptics;
import app.flow.StageFlow;
import app.tween.TweenConfig;
import app.game2.GameState;
import app.game2.PopupManager;
import app.loading.AchievementScreen;
import app.loading.LimitPopup;
import app.loading.MainMenu;
import app.loading.PlaneSelectScreen;
import app.loading.PlaneStrengthen;
import app.loading.RankSelectScreen;
import app.loading.SelectRankScreen;
import app.scene.GameStage;
import app.scene.SupplyPanel;

import com.badlogic.gdx.math.Interpolation;

/**
 * Each update closes the topmost open overlay, or else acts on the screen recorded in
 * GameApp.screenState.
 */
public class BackKeyHandler extends Haptics.Listener {
   public final GameApp game;

   public BackKeyHandler(GameApp game, boolean catchMenu, boolean catchBack) {
      super(catchMenu, catchBack);
      this.game = game;
   }

   /**
    * Nothing needs freeing when Haptics replaces this listener.
    */
   @Override
   public void release() {
   }

   @Override
   public void update() {
      // In NV02 mode each call closes at most one overlay, checked in this order, and returns
      // before any screen change.
      if (AppConfig.displayMode == AppConfig.QualityLevel.NV02) {
         if (PopupManager.open) {
            PopupManager.closeSupply();
            return;
         }

         if (SupplyPanel.panelOpen) {
            // The supply panel's own action runs instead of a plain close.
            SupplyPanel.dispatchPanelAction();
            return;
         }

         if (PopupManager.payTipShown) {
            PopupManager.closePopup();
            return;
         }

         if (PopupManager.panelOpen) {
            PopupManager.closePassPanel();
            return;
         }
      }

      // Tween defaults are reset on every pass, so each switch below uses a 0.3F duration with
      // circle-out easing.
      TweenConfig.setDefaults(0.3F, 2, 240, Interpolation.circleOut);
      // Case 5, -1 (the initial value) and any unlisted value do nothing.
      switch(GameApp.screenState) {
         case 0:
            // switchTo replaces whatever screen is current, so these calls need only the instance
            // to exist, not to be showing.
            AchievementScreen.instance.switchTo(GameApp.createMainMenu());
            break;
         case 1:
            if (PopupManager.buySkillsOpen) {
               // An open buy-skills panel is hidden first, and nothing else happens on that press.
               PopupManager.buySkillsPanel.hide();
               return;
            }

            // With effects skipped, this state exits through the platform bridge instead of
            // showing a popup.
            if (StageFlow.skipEffects) {
               GameApp.platform.exit();
               return;
            }

            // The first call shows popup 0. Once a popup exists, later calls only act in NV02 mode
            // while LimitPopup is showing.
            if (AppConfig.displayMode != AppConfig.QualityLevel.NV02 || !MainMenu.drawing) {
               if (PopupManager.popup == null) {
                  PopupManager.showPopup(0);
                  // With sound off, event 17 is requested along with popup 0.
                  if (!AppConfig.soundEnabled) {
                     StageFlow.requestEvent(17);
                  }
                  break;
               }

               if (AppConfig.displayMode == AppConfig.QualityLevel.NV02 && LimitPopup.isShowing) {
                  // Event 17 is requested and every popup is hidden in one press.
                  StageFlow.requestEvent(17);
                  PopupManager.hideAllPopups();
                  return;
               }
               break;
            }

            // Reached only in NV02 mode while MainMenu is drawing; the draw panel is closed
            // instead of opening a popup.
            StageFlow.requestEvent(19);
            MainMenu.instance.hideDrawPanel();
            return;
         case 2:
            PlaneSelectScreen.instance.switchTo(GameApp.createMainMenu());
            break;
         case 3:
            // This state steps back to plane select, not the main menu.
            SelectRankScreen.instance.switchTo(GameApp.createPlaneSelectScreen());
            break;
         case 4:
            RankSelectScreen.instance.switchTo(GameApp.createMainMenu());
            break;
         case 5:
         default:
            break;
         case 6:
            // Cases 6 and 8 act only once stage 7 is cleared.
            if (GameState.isStageCleared(7)) {
               PlaneStrengthen.instance.switchTo(GameApp.createMainMenu());
            }
            break;
         case 7:
            // Nothing happens while the game stage is suspended.
            if (!GameStage.isSuspended()) {
               SupplyPanel.openLibaoPanel();
            }
            break;
         case 8:
            if (GameState.isStageCleared(7)) {
               // Follows the same stage-7 rule as case 6, but shows popup 1 instead of switching
               // screens.
               PopupManager.showPopup(1);
            }
      }
   }
}

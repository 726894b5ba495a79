/*
 * Handles a supply panel button, tinting it gray while pressed and white when released. On a
 * click, the NV02 display mode just calls PopupManager.closeSupply. Every other display mode
 * closes the panel and mask itself, decides whether to resume the suspended game, and then opens
 * the loading screen when mode is 8.
 */
package app.game2;

import app.config.AppConfig;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.game.GameApp;
import app.loading.LoadScreen;
import app.loading.PlaneSelectScreen;
import app.loading.SelectRankScreen;
import app.scene.GameStage;
import app.scene.LevelScene;
import app.scene.SupplyPanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

	public final class StageButtonListener extends ClickListener {
		public final int mode;
		public final Button btn;

		public StageButtonListener(int mode, Button btn) {
			this.mode = mode;
			this.btn = btn;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			SoundManager.playSound("button.ogg");
			// This branch skips super.clicked and the mode 8 loading screen.
			if (AppConfig.displayMode == AppConfig.QualityLevel.NV02){
				PopupManager.closeSupply();
			} else {
				PopupManager.panel.remove();
				PopupManager.mask.setVisible(false);
				PopupManager.open = false;
				StageManager.removeFromLayer(Layer.ui, PopupManager.mask);
				// The game is resumed here only in screen state 7 with no failed purchase, so
				// after a failed purchase the stage stays suspended and only the flag is cleared.
				if (GameApp.screenState == 7 && !StageFlow.purchaseFailed) {
					Actor libaoGroup2 = SupplyPanel.libaoGroup;
					if (libaoGroup2 != null) {
						// In mode 4 with a gift group present, the game is not resumed; instead
						// the group shrinks to zero over 0.3 seconds with an elastic ease and then
						// runs a 3 second group tween.
						if (this.mode == 4) {
							libaoGroup2.addAction(Actions.sequence(
									Actions.scaleTo(0f, 0f, 0.3f, Interpolation.elasticOut),
									SupplyPanel.createGroupTween(3f,
											SupplyPanel.libaoGroup)));
						} else {
							GameStage.setSuspended(false);
							SoundManager.resumeAll();
						}
					} else {
						GameStage.setSuspended(false);
						SoundManager.resumeAll();
					}
				}
				// The flag is cleared after being checked above, so one failed purchase affects
				// only one click.
				if (StageFlow.purchaseFailed) {
					StageFlow.purchaseFailed = false;
				}
				super.clicked(event, x, y);
				// Mode 8 goes to loading screen 0, targeting the rank select screen when the level
				// scene mode is 0 and the plane select screen otherwise.
				if (this.mode == 8) {
					LoadScreen.showLoading(
							0,
							LevelScene.getMode() == 0 ? SelectRankScreen.instance
									: PlaneSelectScreen.instance);
				}
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			this.btn.setColor(Color.GRAY);
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			this.btn.setColor(Color.WHITE);
			super.touchUp(event, x, y, pointer, button);
		}
	}

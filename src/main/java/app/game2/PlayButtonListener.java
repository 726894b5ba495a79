/*
 * On a click, plays the button sound and then opens supply panel 0 or requests stage event 15,
 * depending on AppConfig.soundEnabled.
 */
package app.game2;

import app.config.AppConfig;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.game.GameApp;
import app.loading.PlaneSelectScreen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PlayButtonListener extends ClickListener {

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Only in screen state 2 is the pending plane choice copied into planeId before play
		// continues.
		if (GameApp.screenState == 2){
			PlaneSelectScreen.planeId = PlaneSelectScreen.pendingPlaneId;
		}
		SoundManager.playSound("button.ogg");
		if (AppConfig.soundEnabled){
			PopupManager.openSupply(0);
		} else {
			StageFlow.requestEvent(15);
		}
		super.clicked(event, x, y);
	}
}

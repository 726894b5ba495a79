/*
 * Drives the pause menu in a running level, through taps on its buttons and through the Back key.
 * Buttons are found by the action number on their MenuButtonListener. The tests check three
 * things. A pause freezes the sprite layer, enemy actions and the level clock, and resuming waits
 * out a countdown. The sound, offer, gift and exit buttons each lead where expected. Finally, the
 * stage-12 gift popup can be dismissed with Back.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import app.enemy.Enemy;
import app.flow.Layer;
import app.flow.PausableGroup;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.game2.ConfirmExitClickListener;
import app.game2.GameState;
import app.game2.PopupManager;
import app.loading.MainMenu;

/** The pause menu: resume with its count, sound, offers, gift, back to the menu; the Back key. */
public class PauseTest extends BattleTest {

	@Test
	public void pauseStopsTheBattleAndResumeCountsThreeSecondsDown() {
		startLevel(0, 1);
		skipIntro();
		Enemy enemy = placeEnemy(0, 100, 100);
		// Moves the enemy 100 units a second, so any frame that runs unpaused would change its y.
		enemy.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 500, 5));
		tapListener(PauseClickListener.class);
		assertTrue(GameStage.isSuspended());
		assertTrue(SupplyPanel.dimOverlay.isVisible());
		assertTrue(((PausableGroup) StageManager.getLayerGroup(Layer.sprite)).paused);
		// Five menu buttons and one gift button, counted by their listeners.
		assertEquals(5, count(SupplyPanel.libaoGroup, MenuButtonListener.class));
		assertEquals(1, count(SupplyPanel.libaoGroup, ConfirmButtonListener.class));
		float y = enemy.getY();
		float delay = LevelScene.elapsedTime;
		frames(30);
		assertEquals(y, enemy.getY(), 0);
		// Neither the enemy nor elapsedTime changes across 30 paused frames, one second of game
		// time.
		assertEquals(delay, LevelScene.elapsedTime, 0);

		// Action 0 starts the resume countdown. The battle is still suspended after 60 frames (2
		// s) and running after 105 (3.5 s).
		tapMenuButton(0);
		frames(60);
		assertTrue(GameStage.isSuspended());
		assertTrue(SupplyPanel.countdownActive);
		frames(45);
		assertFalse(GameStage.isSuspended());
		assertFalse(SupplyPanel.dimOverlay.isVisible());
		assertNull(SupplyPanel.libaoGroup.getStage());
		frame();
		// One unpaused frame of the 5 s move action carries the enemy on.
		assertTrue(enemy.getY() > y);
	}

	@Test
	public void soundToggleOffersAndGiftFromThePauseMenu() {
		startLevel(0, 1);
		skipIntro();
		boolean off = GameState.isMuted();
		tapListener(PauseClickListener.class);
		frames(15);
		// Action 2 flips the mute flag, and both SoundManager flags flip with it.
		tapMenuButton(2);
		assertEquals(!off, GameState.isMuted());
		assertEquals(!off, SoundManager.soundsMuted);
		assertEquals(!off, SoundManager.musicMuted);
		// The bomb offer in place of the menu; cancelled, the battle goes on after the count.
		tapMenuButton(4);
		assertNull(SupplyPanel.libaoGroup.getStage());
		assertEquals(1, SupplyPanel.panelType);
		assertNotNull(SupplyPanel.panelGroup.getStage());
		frames(15);
		tapListener(PanelCancelListener.class);
		// 105 frames (3.5 s) cover the three-second count that follows the cancel.
		frames(105);
		assertFalse(GameStage.isSuspended());
		// The gift opens the supply pack offer.
		tapListener(PauseClickListener.class);
		frames(15);
		// The gift button is the one holding a ConfirmButtonListener.
		tapListener(ConfirmButtonListener.class);
		assertEquals(4, SupplyPanel.panelType);
		assertNotNull(SupplyPanel.panelGroup.getStage());
		assertNotNull(find(SupplyPanel.panelGroup, PanelCloseListener.class));
		assertTrue(GameStage.isSuspended());
	}

	@Test
	public void backKeyOpensThePauseMenuAndBackToMenuIsConfirmed() {
		startLevel(0, 1);
		skipIntro();
		// pressBack opens the same pause menu as the pause button.
		pressBack();
		assertTrue(GameStage.isSuspended());
		assertNotNull(SupplyPanel.libaoGroup.getStage());
		frames(15);
		// Action 1 asks for confirmation through PopupManager before leaving.
		tapMenuButton(1);
		assertNotNull(PopupManager.popup.getStage());
		frames(15);
		tapListener(ConfirmExitClickListener.class);
		frames(30);
		assertTrue(screen() instanceof MainMenu);
		// Going back to the menu also clears the current boss.
		assertNull(GameState.getCurrentBoss());
	}

	@Test
	public void backKeyOnTheStage12GiftAsksForItAndTheRefusalLetsTheBattleGoOn() {
		GameState.setAnimFrame(12);
		startLevel(0, 12);
		skipIntro();
		// A long invincibility keeps the plane alive while frames run towards the boss.
		player().setInvincibleTimer(1000);
		// An offer seen and cancelled earlier.
		GameState.level = 0;
		tapListener(ShieldButtonListener.class);
		frames(15);
		tapListener(PanelCancelListener.class);
		frames(110);
		assertFalse(GameStage.isSuspended());
		// Straight to the last boss; its bar's slide-in brings the stage's gift offer.
		LevelScene.spawnIndex = LevelScene.spawnQueue.length - 1;
		LevelScene.elapsedTime = 19.9f;
		GameStage.finishGroupActors(GameStage.getEnemyLayer());
		// Up to 300 frames (ten seconds) for the popup. The assert after the loop fails if none
		// opened.
		for (int i = 0; i < 300 && !PopupManager.open; i++)
			frame();
		assertTrue(PopupManager.open);
		assertTrue(GameStage.isSuspended());
		// Back on the popup closes it as a refusal, and the battle runs again within 100 more
		// frames.
		pressBack();
		frames(5);
		assertEquals(15, StageFlow.eventId);
		assertFalse(PopupManager.open);
		frames(100);
		assertFalse(GameStage.isSuspended());
	}

	/**
	 * Finds the libaoGroup child whose MenuButtonListener carries this action and taps its centre.
	 * The centre is converted to stage coordinates because tap takes stage ones. Only the first
	 * match is tapped. With no match, the AssertionError names the missing action.
	 */
	void tapMenuButton(int action) {
		for (Actor button : SupplyPanel.libaoGroup.getChildren())
			for (EventListener listener : button.getListeners())
				if (listener instanceof MenuButtonListener && ((MenuButtonListener) listener).action == action) {
					Vector2 middle = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
					tap(middle.x, middle.y);
					return;
				}
		throw new AssertionError("no menu button " + action);
	}

	/**
	 * Counts listeners, not actors, so an actor holding two listeners of the type counts twice.
	 * Only direct children are searched, not nested groups.
	 */
	static int count(com.badlogic.gdx.scenes.scene2d.Group group, Class<? extends EventListener> type) {
		int count = 0;
		for (Actor actor : group.getChildren())
			for (EventListener listener : actor.getListeners())
				if (type.isInstance(listener))
					count++;
		return count;
	}
}

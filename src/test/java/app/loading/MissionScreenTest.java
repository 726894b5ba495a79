/*
 * The evaluation screen that ends a level is driven here. Each test reaches the main menu once.
 * levelEnds then writes a level's counts and progress into GameState, sets the auto-restart flag
 * and shows a newly created mission screen, so one test can replay several level ends in a row.
 * The tests wait in game time, then check the counts, taps on the screen's buttons, the Back key's
 * popup, and the tutorial chain through the new-plane and strengthen screens.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.config.AppConfig;
import app.enemy.UserPlane;
import app.flow.StageFlow;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.SupplyPanel;
import ui.widget.DigitLabel;

/** The evaluation screen a cleared level ends on. */
public class MissionScreenTest extends MenuTest {

	/**
	 * The mission screen as the end of level 1 opens it: progress advanced, the counts of the level
	 * and a save made (LevelScene).
	 */
	MissionScreen afterALevel(boolean tutorialsDone) {
		// A boot happens only when the menu isn't already showing; levelEnds itself works from any
		// current screen.
		if (!(game().getScreen() instanceof MainMenu))
			mainMenu();
		return levelEnds(tutorialsDone);
	}

	MissionScreen levelEnds(boolean tutorialsDone) {
		// Slots 6 and 7 are written together, and the tutorial test sees them set as its two
		// tutorials pass, so passing false replays both.
		GameState.stageCleared[6] = GameState.stageCleared[7] = tutorialsDone;
		GameState.killCount = 40;
		GameState.totalDamage = 3000;
		UserPlane.comboScore = 20;
		GameState.currentStage = 1;
		// Each call moves progress on, so a second levelEnds in the same test stands for the next
		// level cleared, as homeGoesOnByProgress relies on.
		GameState.advanceFrame();
		// With this flag set the results count up; the first test clears it to see them shown at
		// once.
		MissionScreen.autoRestartFlag = true;
		// The battle's screen, which is what the back-to-menu popup switches through.
		SupplyPanel.screenRef = game().getScreen();
		// A new screen is created each time, so nothing carries over from the previous mission
		// screen.
		game().showScreen(GameApp.createMissionScreen());
		frame();
		return (MissionScreen) game().getScreen();
	}

	@Test
	public void resultsCountUpAfterALevelAndShowAtOnceOtherwise() {
		MissionScreen mission = afterALevel(true);
		assertTrue(texts().contains("Mission 1"));
		seconds(0.9f);
		// At 27 frames no count is shown yet. By 54 frames all three are running below their end
		// values, and 45 frames later they read 40, 3000 and 20.
		assertTrue(counts(mission).isEmpty());
		seconds(0.9f);
		List<DigitLabel> counts = counts(mission);
		assertEquals(3, counts.size());
		for (DigitLabel count : counts)
			assertTrue(count.value > 0 && count.value < 3000);
		seconds(1.5f);
		assertEquals(List.of(40, 3000, 20), values(mission));

		// Shown again (back from the rank list), the counts are there at once.
		MissionScreen.autoRestartFlag = false;
		game().showScreen(GameApp.createMissionScreen());
		frames(2);
		assertEquals(List.of(40, 3000, 20), values((MissionScreen) game().getScreen()));
	}

	@Test
	public void playOpensTheRankListAndBackOpensStrengthen() {
		afterALevel(true);
		seconds(1);
		tapOn(MainMenu.mainAtlas.findRegion("01"));
		next(RankScreen.class);
		// Taking the play route sets RankScreen.altNav and clears autoRestartFlag.
		assertTrue(RankScreen.altNav);
		assertFalse(MissionScreen.autoRestartFlag);

		levelEnds(true);
		seconds(1);
		// The flag is set before the tap, so the false afterwards shows that the strengthen screen
		// reset it.
		PlaneStrengthen.strengthenReady = true;
		MissionScreen mission = (MissionScreen) game().getScreen();
		tapOn(mission.evaluationAtlas.findRegion("006"));
		next(PlaneStrengthen.class);
		assertFalse(PlaneStrengthen.strengthenReady);
	}

	@Test
	public void homeGoesOnByProgress() {
		// Level 1 cleared (frame 2): the new plane is shown.
		afterALevel(true);
		seconds(1);
		PlaneSelectScreen2.firstShow = false;
		tapOn(MainMenu.mainAtlas.findRegion("029"));
		PlaneSelectScreen2 newPlane = next(PlaneSelectScreen2.class);
		// Shown as a first show, it stays to present the plane.
		seconds(0.5f);
		// After 15 frames the same screen is still current and its root is built, so it has stayed
		// to present the plane.
		assertTrue(newPlane == game().getScreen() && newPlane.root != null);

		// Level 2 cleared: the stage map.
		levelEnds(true);
		seconds(1);
		// The second levelEnds advanced progress again, so the same button now leads to the stage
		// map.
		tapOn(MainMenu.mainAtlas.findRegion("029"));
		next(SelectRankScreen.class);
	}

	@Test
	public void backKeyAsksAndConfirmingReturnsToTheMainMenu() {
		afterALevel(false);
		seconds(1);
		// Before the strengthen tutorial, Back does nothing.
		back();
		// With the tutorials not done, Back opens no popup and stays on the mission screen.
		assertNull(PopupManager.popup);
		assertTrue(game().getScreen() instanceof MissionScreen);
		// Before the tutorials are done, this tap goes to the new-plane screen.
		tapOn(MainMenu.mainAtlas.findRegion("003-2"));
		next(PlaneSelectScreen2.class);
		levelEnds(true);
		seconds(1);
		// As the sign-in panel set the display mode, the popup shows the pay tip faintly and a tap
		// anywhere asks for event 20, which the billing refuses, and goes to the main menu.
		assertEquals(AppConfig.QualityLevel.NV02, AppConfig.displayMode);
		back();
		seconds(0.5f);
		List<Actor> tips = shown(MainMenu.supplyAtlas.findRegion("pay_tip_10"));
		// Both actors draw the same region; in drawing order the faint tip comes first and the
		// catcher second.
		assertEquals(0.1f, tips.get(0).getColor().a, 0.01f);
		// The other is the invisible catcher over the whole screen.
		assertEquals(0, tips.get(1).getColor().a, 0.01f);
		assertEquals(480, tips.get(1).getWidth(), 0.01f);
		tapOn(MainMenu.mainAtlas.findRegion("006"));
		// The tap anywhere records event 20 in StageFlow.eventId before the switch to the menu.
		assertEquals(20, StageFlow.eventId);
		next(MainMenu.class);
		assertFalse(PopupManager.payTipShown);

		// A paying player's popup: close keeps the screen, confirm goes to the main menu.
		levelEnds(true);
		seconds(1);
		// With the DEFAULT mode the popup shows no pay tip, as the check below confirms.
		AppConfig.displayMode = AppConfig.QualityLevel.DEFAULT;
		back();
		seconds(0.5f);
		assertTrue(PopupManager.popup.getStage() != null);
		assertTrue(shown(MainMenu.supplyAtlas.findRegion("pay_tip_10")).isEmpty());
		// Region 006 closes the popup, and region 007 below confirms the return to the menu.
		tapOn(MainMenu.mainAtlas.findRegion("006"));
		assertNull(PopupManager.popup);
		assertTrue(game().getScreen() instanceof MissionScreen);
		back();
		seconds(0.5f);
		tapOn(MainMenu.mainAtlas.findRegion("007"));
		next(MainMenu.class);
	}

	@Test
	public void tutorialsShowTheNewPlaneThenLeadThroughStrengthenAndBack() {
		// First time: the new plane (the first run's new-plane screen showed its own tips).
		GameState.stageCleared[1] = GameState.stageCleared[2] = true;
		afterALevel(false);
		seconds(1.5f);
		assertTrue(texts().contains(StrRes.teach1.get()));
		back();
		assertNull(PopupManager.popup);
		tapOn(MainMenu.mainAtlas.findRegion("003-2"));
		next(PlaneSelectScreen2.class);
		// Slot 6 is set once the first tutorial's tap is taken.
		assertTrue(GameState.isStageCleared(6));

		// The new-plane screen comes back; then: strengthen, with a finger on a copy of the back
		// button.
		MissionScreen mission = next(MissionScreen.class);
		seconds(1.5f);
		assertTrue(texts().contains(StrRes.teach2.get()));
		tapOn(MainMenu.mainAtlas.findRegion("003-2"));
		assertTrue(GameState.isStageCleared(7));
		// The menu group is moved into the overlay so that its buttons sit above the tutorial
		// cover.
		assertTrue(mission.menuGroup.getParent() == MainMenu.overlay);
		assertEquals(1, shown(mission.magicPlaneAtlas.findRegion("finger_down")).size());
		tapOn(mission.evaluationAtlas.findRegion("006"));
		PlaneStrengthen strengthen = next(PlaneStrengthen.class);
		assertTrue(PlaneStrengthen.strengthenReady);

		// On the strengthen screen: select slot 1, upgrade it, go back to the mission screen.
		seconds(1.5f);
		// Only the first line of teach13 is checked, since the text is matched against single
		// label texts.
		assertTrue(texts().contains(StrRes.teach13.get().split("\n")[0]));
		tapOn(MainMenu.mainAtlas.findRegion("003-2"));
		// The hint is tapped three times: the first tap selects slot 1, the second upgrades and
		// clears the selection to -1, and the third returns to the mission screen and sets slot
		// 12.
		tapOn(hint());
		assertEquals(1, PlaneStrengthen.selectedIndex);
		tapOn(hint());
		assertEquals(-1, PlaneStrengthen.selectedIndex);
		tapOn(hint());
		assertTrue(GameState.isStageCleared(12));
		next(MissionScreen.class);
		assertTrue(strengthen != game().getScreen());
	}

	/** The touch area of the tutorial hint the overlay shows. */
	static Actor hint() {
		// findActor returns the first descendant with that name, or null when there is none.
		return MainMenu.overlay.findActor("gparticleactor");
	}

	static List<DigitLabel> counts(MissionScreen mission) {
		List<DigitLabel> counts = new ArrayList<DigitLabel>();
		// Only the panel's direct children are read, in drawing order, and values relies on that
		// order being kills, damage and shield.
		for (Actor actor : MissionScreen.getPanel(mission).getChildren())
			if (actor instanceof DigitLabel)
				counts.add((DigitLabel) actor);
		return counts;
	}

	/** Kills, total damage and shield, as they read. */
	static List<Integer> values(MissionScreen mission) {
		List<Integer> values = new ArrayList<Integer>();
		for (DigitLabel count : counts(mission))
			values.add(count.value);
		return values;
	}
}

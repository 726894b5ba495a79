/*
 * Checks the world ranking screen and the rank-up screen reached after a finished level. toRanking
 * and toFinishedLevel each start a new player with a chosen name and a total damage of DAMAGE,
 * which places the player against the table scores from RankScreen.scoreForRank. An empty name
 * makes both screens hold back their content (listGroup or rootGroup stays null) and raise the
 * Android nickname dialog, which is driven through Robolectric's shadow dialog. Row contents are
 * read as label texts in child order, so the assertions depend on the fixed order in which each
 * row adds its labels.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game2.Achievement;
import app.game2.GameState;
import app.scene.LevelScene;

/** The world ranking (RankScreen) and the rank-up result after a level (RankUpScreen). */
public class RankScreenTest extends PlaneRankTest {
	/** Beats the ninth place of the table, not the eighth. */
	static final int DAMAGE = 1300000;

	/**
	 * Sets the name and damage before the menu is built, then taps the ranking button and waits
	 * two frames for the list.
	 */
	RankScreen toRanking(String name) {
		newPlayer();
		GameState.playerName = name;
		GameState.totalDamage = DAMAGE;
		toMainMenu();
		tap(443, 688);
		RankScreen screen = framesUntil(RankScreen.class);
		frames(2);
		return screen;
	}

	/**
	 * Collects only direct Label children, in order, and skips labels nested in sub-groups. The
	 * rank-up test therefore walks each panel itself.
	 */
	static List<String> texts(Group group) {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : group.getChildren())
			if (actor instanceof Label)
				texts.add(((Label) actor).getText().toString());
		return texts;
	}

	@Test
	public void withANameTheFourteenRowsAroundThePlayerShowNamesAndScores() {
		RankScreen screen = toRanking("Ace7");
		// DAMAGE places the player at rank 9, and GameState.getGameId() reports the same 9.
		assertEquals(9, RankScreen.myRank);
		assertEquals(9, GameState.getGameId());
		for (int row = 0; row < 14; row++)
			assertEquals(row == 7 ? "007" : "008", region(screen.rankImages[row]));
		List<String> texts = texts(screen.listGroup);
		// Each of the 14 rows has three labels, giving 14 × 3 = 42.
		assertEquals(42, texts.size());
		// Rows run from rank 2 to 15, the player's own on the eighth.
		assertEquals("2", texts.get(2));
		// Each row adds name, score and rank in that order. Row 0 holds indices 0 to 2, the
		// player's row 7 holds 21 to 23 (7 × 3 = 21), and the last row's rank is at index 41.
		assertEquals(String.valueOf(RankScreen.scoreForRank(2)), texts.get(1));
		assertEquals("Ace7", texts.get(21));
		assertEquals(String.valueOf(DAMAGE), texts.get(22));
		assertEquals("9", texts.get(23));
		assertEquals("15", texts.get(41));

		// The Back key has nothing to do here; the return button goes back to the menu.
		backKey();
		assertSame(screen, screen());
		// The return button is found by its listener type inside rootGroup, and leaving removes
		// rootGroup from the stage.
		tapOn(withListener(screen.rootGroup, RankNavListener.class));
		framesUntil(MainMenu.class);
		assertNull(screen.rootGroup.getStage());
	}

	@Test
	public void withoutANameTheNicknameDialogAsksAndTheListFollowsTheName() {
		RankScreen screen = toRanking("");
		// Without a name, no list is built until the dialog is answered.
		assertNull(screen.listGroup);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog proposes a name, which is taken.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// One frame hands the name to the game thread, and the next rebuilds the list.
		frames(2);
		assertNotEquals("", GameState.getPlayerName());
		assertTrue(shown(screen.listGroup));
		assertTrue(texts(screen.listGroup).contains(GameState.getPlayerName()));
	}

	/** Campaign: plane select, the stage map, its start and the game, whose level is then over. */
	GameScreen toFinishedLevel(String name) {
		newPlayer();
		GameState.playerName = name;
		MainMenu.active = false;
		PlaneSelectScreen2.firstShow = false;
		// The battle's story and tutorial popups were seen before.
		for (int stage = 3; stage <= 5; stage++)
			GameState.setStageCleared(stage, true);
		toMainMenu();
		tap(240, 545);
		framesUntil(PlaneSelectScreen.class);
		frames(60);
		tap(380, 747);
		framesUntil(SelectRankScreen.class);
		// The loading cover lifts 1.2 s after the map shows.
		frames(45);
		tap(380, 747);
		GameScreen game = framesUntil(GameScreen.class);
		frames(5);
		// Damage is set after the game starts. spawnFinished and a near-zero countdown then let
		// the level end within the next frames.
		GameState.totalDamage = DAMAGE;
		LevelScene.spawnFinished = true;
		LevelScene.countdown = 0.01f;
		return game;
	}

	@Test
	public void aLevelThatChangesTheRankShowsTheRankUpAndContinueGoesOn() {
		toFinishedLevel("Ace7");
		RankUpScreen screen = framesUntil(RankUpScreen.class);
		// Rank 9 unlocks achievement 41 but not achievement 42.
		assertEquals(9, RankUpScreen.shownRank);
		assertTrue(Achievement.get(41).isUnlocked());
		assertFalse(Achievement.get(42).isUnlocked());
		frames(90);
		List<String> texts = new ArrayList<String>();
		for (Actor panel : screen.rootGroup.getChildren())
			texts.addAll(texts((Group) panel));
		assertTrue(texts.toString(), texts.contains("Ace7"));
		assertTrue(texts.contains("得分:" + DAMAGE));
		// The entry at rank 10 is listed with its table score beside the player's own.
		assertTrue(texts.contains("得分:" + RankScreen.scoreForRank(10)));
		// The burst's backdrop behind the rank-up picture.
		assertFalse(MenuTest.shown(screen.atlas.findRegion("007")).isEmpty());
		assertNotNull(withListener(ui(), HomeButtonListener.class));
		tapOn(withListener(ui(), ModeButtonListener.class));
		framesUntil(MissionScreen.class);
		assertNull(screen.rootGroup.getStage());
	}

	@Test
	public void rankUpWithoutANameAsksForOneAndItsHomeButtonGoesToTheMenu() {
		toFinishedLevel("");
		RankUpScreen screen = framesUntil(RankUpScreen.class);
		// Without a name the rank-up screen builds no rootGroup, yet its home button still leads
		// to the menu.
		assertNull(screen.rootGroup);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		frames(90);
		tapOn(withListener(ui(), HomeButtonListener.class));
		framesUntil(MainMenu.class);
	}
}

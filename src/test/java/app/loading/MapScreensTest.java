/*
 * Taps and drags through the boss-challenge map and the campaign stage map at screen coordinates.
 * The tests check paging, picking and the locked cases. Setup goes through the main menu after
 * GameState fields set how far the player has got. toBossMap and toStageMap start from
 * newPlayer(); toBossMapKeeping keeps state set by the test. Pages are 480 wide, so page n puts
 * the scrolled group at X = −480 × n.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.flow.StageFlow;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.LevelScene;

/** The boss-challenge map (RankSelectScreen, state 4) and the campaign stage map (SelectRankScreen, state 3). */
public class MapScreensTest extends PlaneRankTest {

	/** The menu's boss button, open after the first stage; the map shows once the loading cover lifts. */
	RankSelectScreen toBossMap(int frame, int bossLevel) {
		newPlayer();
		return toBossMapKeeping(frame, bossLevel);
	}

	/** The stage map, as plane select's play button opens it in the campaign. */
	SelectRankScreen toStageMap(int frame) {
		newPlayer();
		GameState.animFrame = frame;
		MainMenu.active = false;
		PlaneSelectScreen2.firstShow = false;
		toMainMenu();
		tap(240, 545);
		framesUntil(PlaneSelectScreen.class);
		frames(60);
		tap(380, 747);
		SelectRankScreen screen = framesUntil(SelectRankScreen.class);
		frames(45);
		return screen;
	}

	@Test
	public void bossMapPagesByArrowsAndSwipesUpToTheClosedPages() {
		RankSelectScreen screen = toBossMap(2, 1);
		assertEquals(4, screenState());
		assertEquals(0, screen.currentPage);
		assertFalse(screen.leftArrow.isVisible());
		// The right arrow at (425, 650) moves one page, and the left arrow at (55, 650) moves
		// back.
		tap(425, 650);
		frames(15);
		assertEquals(1, screen.currentPage);
		assertEquals(-480f, screen.levelGroup.getX(), 0.01f);
		assertTrue(screen.leftArrow.isVisible());
		tap(55, 650);
		frames(15);
		assertEquals(0, screen.currentPage);

		// A swipe to the left turns a page on; past page 3 the map stays shut for a new player.
		for (int i = 0; i < 5; i++) {
			drag(300, 660, 120, 660);
			frames(15);
		}
		assertEquals(3, screen.currentPage);
		assertEquals(-1440f, screen.levelGroup.getX(), 0.01f);
		assertFalse(screen.rightArrow.isVisible());
		drag(120, 660, 300, 660);
		frames(15);
		assertEquals(2, screen.currentPage);
	}

	@Test
	public void pickingABossShowsItsPreviewAndTheDifficultyPanelFollowsItsGrade() {
		RankSelectScreen screen = toBossMap(3, 1);
		// The tap picks boss 2 and shows its preview with region "n2".
		tap(248, 435);
		frames(15);
		assertEquals(2, RankSelectScreen.currentLevel);
		assertTrue(shown(screen.detailGroup));
		assertTrue(containsRegion(screen.detailGroup, "n2"));

		tapOn(withListener(ui(), ConfirmListener.class));
		frames(10);
		assertTrue(shown(screen.popupGroup));
		// Grade 0: the harder difficulties are locked.
		tap(180, 503);
		frames(2);
		assertEquals(StrRes.locked1.get(), toast());
		assertSame(screen, screen());
		tap(240, 427);
		PlaneSelectScreen planes = framesUntil(PlaneSelectScreen.class);
		assertEquals(1, LevelScene.getMode());
		assertEquals(0, LevelScene.getDifficulty());
		assertEquals(2, GameState.getWeaponLevel());
		assertSame(planes, screen());

		// With the progress started over (achievement 49), a boss past it opens its panel but its
		// slots are refused, until achievement 3 opens them all.
		screen = toBossMap(2, 3);
		// Achievement 49 alone keeps the panel shut, leaving its scale at 0; with achievement 3 as
		// well, (180, 503) starts difficulty 1.
		Achievement.get(49).unlocked = true;
		tapOn(withListener(ui(), ConfirmListener.class));
		frames(10);
		tap(240, 427);
		frames(10);
		assertEquals(StrRes.locked.get(), toast());
		assertEquals(0f, screen.popupGroup.getScaleX(), 0);
		Achievement.get(3).unlocked = true;
		tapOn(withListener(ui(), ConfirmListener.class));
		frames(10);
		tap(180, 503);
		framesUntil(PlaneSelectScreen.class);
		assertEquals(1, LevelScene.getDifficulty());
	}

	@Test
	public void aGradedBossNeedsTheAdvancedFeaturesWhoseOfferTheBillingRefuses() {
		newPlayer();
		// Setting achievements[0] to 2 makes the confirm show the pass panel. Its tap leaves
		// unlockFlags[0] false and the map on screen.
		GameState.achievements[0] = 2;
		RankSelectScreen screen = toBossMapKeeping(2, 1);
		tapOn(withListener(ui(), ConfirmListener.class));
		frames(10);
		assertTrue(shown(PopupManager.passPanel));
		tapOn(withListener(PopupManager.passPanel, app.game2.ButtonTintListener.class));
		frames(3);
		assertFalse(StageFlow.unlockFlags[0]);
		assertSame(screen, screen());
	}

	/**
	 * Unlike toBossMap this does not reset the player, so state set by the caller survives. (240,
	 * 630) is the menu's boss button.
	 */
	RankSelectScreen toBossMapKeeping(int frame, int bossLevel) {
		GameState.animFrame = frame;
		GameState.weaponLevel = bossLevel;
		toMainMenu();
		tap(240, 630);
		RankSelectScreen screen = framesUntil(RankSelectScreen.class);
		frames(45);
		return screen;
	}

	@Test
	public void theLastPagesAreComingSoonAndTheBackButtonAndKeyGoToTheMenu() {
		// Boss 22 was the last one played: the map opens on its page, the last one.
		RankSelectScreen screen = toBossMap(24, 22);
		// Page 7 is at X = −7 × 480 = −3360.
		assertEquals(7, screen.currentPage);
		assertEquals(-3360f, screen.levelGroup.getX(), 0.01f);
		assertTrue(shown(screen.comingSoonGroup));
		// Only the first twelve bosses have a label; all are reached, so none is locked.
		assertEquals(12, screen.labelGroup.getChildren().size);
		// Bosses 19 to 24 lie under the coming-soon cover: a tap on boss 24 does not pick it.
		tap(1836 + 1920 - 3360, 435);
		frames(10);
		assertEquals(22, RankSelectScreen.currentLevel);
		// Two left-arrow taps go from page 7 to 5 (X = −2400), where x = 855 + 1920 − 2400 = 375
		// picks boss 18.
		tap(55, 650);
		tap(55, 650);
		frames(15);
		assertEquals(5, screen.currentPage);
		assertFalse(shown(screen.comingSoonGroup));
		tap(855 + 1920 - 2400, 435);
		frames(10);
		assertEquals(18, RankSelectScreen.currentLevel);
		assertTrue(containsRegion(screen.detailGroup, "n18"));

		tapOn(withListener(ui(), StoryExitListener.class));
		framesUntil(MainMenu.class);
		// Leaving for the menu takes the detail group off the stage.
		assertNull(screen.detailGroup.getStage());

		toBossMap(2, 1);
		backKey();
		framesUntil(MainMenu.class);
	}

	@Test
	public void stageMapPlaysTheNewestStagesUnlockAndPagesWithinTheOpenPart() {
		SelectRankScreen screen = toStageMap(2);
		assertEquals(3, screenState());
		// With animFrame 2 the map opens on stage 2. Forty frames later region "005" is shown
		// somewhere under the map group and the marker is visible.
		assertEquals(2, SelectRankScreen.currentRank);
		// After 0.8 s a light runs from stage 1 to 2, whose label turns from locked to its own, and
		// the marker comes up on it.
		frames(40);
		assertTrue(containsShownRegion(screen.mapGroup, "005"));
		assertTrue(screen.currentRankMark.isVisible());

		// Paging works the same as on the boss map; four more left swipes from page 1 reach page
		// 3.
		tap(425, 650);
		frames(15);
		assertEquals(1, SelectRankScreen.currentPage);
		assertEquals(-480f, screen.mapGroup.getX(), 0.01f);
		for (int i = 0; i < 4; i++) {
			drag(300, 550, 120, 550);
			frames(15);
		}
		assertEquals(3, SelectRankScreen.currentPage);
		assertEquals(-1440f, screen.mapGroup.getX(), 0.01f);
		tap(55, 650);
		frames(15);
		assertEquals(2, SelectRankScreen.currentPage);
	}

	@Test
	public void pickingAStageShowsItsBossAndStartToastsForALockedOne() {
		SelectRankScreen screen = toStageMap(2);
		// Stage 3 is not reached yet.
		tap(396, 583);
		frames(15);
		assertEquals(3, SelectRankScreen.currentRank);
		assertEquals(3, GameState.getCurrentStage());
		assertTrue(containsRegion(screen.popupGroup, "047"));
		tap(380, 747);
		frames(2);
		assertEquals(StrRes.locked.get(), toast());
		assertSame(screen, screen());

		tap(108, 554);
		frames(15);
		assertEquals(1, GameState.getCurrentStage());
		assertTrue(containsRegion(screen.popupGroup, "n1"));
		tap(380, 747);
		framesUntil(GameScreen.class);
		assertEquals(0, LevelScene.getMode());
	}

	@Test
	public void stageMapBackButtonAndKeyGoToPlaneSelect() {
		toStageMap(1);
		// (55, 767) is the back button; it and the Back key both lead to plane select.
		tap(55, 767);
		framesUntil(PlaneSelectScreen.class);

		toStageMap(1);
		backKey();
		framesUntil(PlaneSelectScreen.class);
	}

	/**
	 * Only direct children are searched, and buttons are skipped even though they may be Images.
	 */
	static boolean containsRegion(com.badlogic.gdx.scenes.scene2d.Group group, String name) {
		for (Actor actor : group.getChildren())
			if (actor instanceof Image && !(actor instanceof Button) && name.equals(region((Image) actor)))
				return true;
		return false;
	}

	/**
	 * Visibility is checked at every level, so a shown region inside a hidden group does not
	 * count.
	 */
	static boolean containsShownRegion(com.badlogic.gdx.scenes.scene2d.Group group, String name) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Image && actor.isVisible() && name.equals(region((Image) actor)))
				return true;
			if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group && actor.isVisible()
					&& containsShownRegion((com.badlogic.gdx.scenes.scene2d.Group) actor, name))
				return true;
		}
		return false;
	}
}

package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.enemy.UserPlane;
import app.flow.ActorGroup;
import app.flow.StageFlow;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.GameStage;
import app.scene.LevelScene;
import game.battle.weapon.Weapon;

/** Plane select (state 2): the carousel, its locks and offers, the live preview, play and back. */
public class PlaneSelectScreenTest extends PlaneRankTest {

	/** A returning player's START: the ceremony is over, so its screen hands on to plane select. */
	PlaneSelectScreen toPlaneSelect(int frame) {
		newPlayer();
		GameState.animFrame = frame;
		PlaneSelectScreen2.firstShow = false;
		MainMenu.active = false;
		toMainMenu();
		tap(240, 545);
		PlaneSelectScreen screen = framesUntil(PlaneSelectScreen.class);
		// The carousel takes touches once its fade-in is over.
		frames(60);
		return screen;
	}

	static String region(Image image) {
		return ((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
	}

	@Test
	public void dragSpinsTheCarouselToTheNearestPlaneAndALockedOneSaysWhatOpensIt() {
		PlaneSelectScreen screen = toPlaneSelect(1);
		assertEquals(2, screenState());
		assertEquals(90f, PlaneSelectScreen.angleDeg, 0.01f);
		assertEquals("010", region(screen.planeNameImage));

		// 70 px to the left turns the carousel to 160 degrees; the nearest plane is 1, at 162.
		drag(300, 490, 230, 490);
		float start = PlaneSelectScreen.angleDeg;
		frame();
		float between = PlaneSelectScreen.angleDeg;
		assertTrue("turns during the slide: " + start + " -> " + between, between > start && between < 162f);
		frames(10);
		assertEquals(162f, PlaneSelectScreen.angleDeg, 0.01f);
		assertEquals(1, PlaneSelectScreen.planeId);
		assertEquals("011", region(screen.planeNameImage));
		// Plane 1 opens with the first stage: the lock overlay and the toast tell so.
		assertEquals(StrRes.rank2.get(), toast());
		assertEquals(1f, screen.disabledOverlay.getColor().a, 0.01f);

		tap(380, 747);
		frames(2);
		assertSame(screen, screen());
		assertEquals(StrRes.locked.get(), toast());
	}

	@Test
	public void lockedPaidPlanesOpenTheirOfferWhichTheBillingRefuses() {
		toPlaneSelect(2);
		// Four slots to the right: plane 3, which is sold.
		drag(200, 490, 344, 490);
		frames(10);
		assertEquals(3, PlaneSelectScreen.planeId);
		assertTrue(PopupManager.open);
		assertTrue(shown(PopupManager.panel));
		tapOn(withListener(PopupManager.panel, app.game2.AdRewardClickListener.class));
		frames(3);
		assertFalse(StageFlow.unlockFlags[1]);
		assertTrue(GameState.isUnlocked(3));

		PopupManager.closeSupply();
		frames(10);
		// One more slot: plane 4, bought with gems.
		drag(272, 490, 200, 490);
		frames(10);
		assertEquals(4, PlaneSelectScreen.planeId);
		assertEquals(2, PopupManager.pendingType);
		assertTrue(shown(PlaneSelectScreen.instance.specialBadge));
	}

	@Test
	public void previewFiresAndCyclesThePowerUpAndTheTransform() {
		PlaneSelectScreen screen = toPlaneSelect(1);
		UserPlane player = GameStage.getPlayer();
		int maxBombs = 0;
		boolean transformedIn = false, transformedOut = false, fired = false;
		for (int i = 0; i < 240; i++) {
			frame();
			maxBombs = Math.max(maxBombs, GameState.getBombs());
			transformedIn |= "g_8".equals(player.pendingText);
			transformedOut |= transformedIn && "g_3".equals(player.pendingText);
			fired |= count(screen.textPanel, Weapon.class) > 0;
		}
		assertEquals(4, maxBombs);
		assertTrue(transformedIn);
		assertTrue(transformedOut);
		assertTrue(fired);
		// Bullets leave the world and go; the preview does not pile them up.
		int bullets = count(screen.textPanel, Weapon.class);
		assertTrue("bullets " + bullets, bullets < 100);
		assertSame(screen.textPanel, GameStage.getFrontLayer().getParent());
	}

	@Test
	public void playGoesToTheStageMapInTheCampaignAndToTheGameInTheChallenge() {
		toPlaneSelect(1);
		tap(380, 747);
		framesUntil(SelectRankScreen.class);

		toPlaneSelect(1);
		LevelScene.mode = 1;
		tap(380, 747);
		framesUntil(GameScreen.class);
	}

	@Test
	public void aPlaneThatNeedsTheAdvancedFeaturesOpensThatOfferFirst() {
		toPlaneSelect(2);
		GameState.setUnlocked(1, false);
		drag(300, 490, 230, 490);
		frames(10);
		tap(380, 747);
		frames(10);
		assertTrue(shown(PopupManager.passPanel));
		tapOn(withListener(PopupManager.passPanel, app.game2.ButtonTintListener.class));
		frames(3);
		assertFalse(StageFlow.unlockFlags[0]);
		assertTrue(screen() instanceof PlaneSelectScreen);
	}

	@Test
	public void backGoesWhereTheModeSaysAndTheBackKeyToTheMenu() {
		toPlaneSelect(1);
		tap(55, 767);
		framesUntil(MainMenu.class);

		toPlaneSelect(1);
		LevelScene.mode = 1;
		tap(55, 767);
		framesUntil(RankSelectScreen.class);

		toPlaneSelect(1);
		LevelScene.mode = 1;
		backKey();
		framesUntil(MainMenu.class);
		assertNotEquals(2, screenState());
	}

	@Test
	public void newPlayersCeremonyShowsTheTutorialThenPlaneSelect() {
		newPlayer();
		toMainMenu();
		tap(240, 545);
		framesUntil(StoryScreen.class);
		tap(420, 762);
		frames(30);
		tap(420, 762);
		PlaneSelectScreen2 screen = framesUntil(PlaneSelectScreen2.class);
		assertEquals(5, screenState());
		assertFalse(GameState.isUnlocked(0));
		assertEquals(StrRes.teach3.get(), popupLine(0));
		backKey();
		assertSame(screen, screen());

		frames(120);
		// The lane bar is filled to a quarter per level and the badge moved on once.
		Group lane = (Group) screen.root.getChildren().get(1);
		float filled = ((ActorGroup) lane.getChildren().get(1)).clipWidth;
		assertTrue("filled " + filled, filled > 0.2f * 354 && filled <= 0.25f * 354);
		assertEquals(1, imagesAtBadge(screen));
		assertEquals(StrRes.teach4.get().split("\n")[0], popupLine(0));
		tap(150, 700);
		framesUntil(PlaneSelectScreen.class);
		assertFalse(PlaneSelectScreen2.firstShow);
	}

	@Test
	public void laterCeremoniesGoOnToTheMissionScreenOrByTheHelpButtonToPlaneSelect() {
		newPlayer();
		GameState.animFrame = 2;
		GameState.setStageCleared(1, true);
		GameState.setStageCleared(2, true);
		MainMenu.active = false;
		toMainMenu();
		tap(240, 545);
		PlaneSelectScreen2 screen = framesUntil(PlaneSelectScreen2.class);
		assertEquals(1, screen.currentLevel);
		assertFalse(GameState.isUnlocked(1));
		assertEquals("001", region(screen.planeImage));
		frames(70);
		assertEquals("002", region(screen.planeImage));
		assertEquals(1, imagesAtBadge(screen));
		framesUntil(MissionScreen.class);

		newPlayer();
		GameState.animFrame = 7;
		MainMenu.active = false;
		GameState.setStageCleared(1, true);
		toMainMenu();
		tap(240, 545);
		framesUntil(PlaneSelectScreen2.class);
		frames(30);
		tap(396, 736);
		framesUntil(PlaneSelectScreen.class);
	}

	static String popupLine(int index) {
		int n = 0;
		for (com.badlogic.gdx.scenes.scene2d.Actor actor : MainMenu.overlay.getChildren())
			if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Label && n++ == index)
				return ((com.badlogic.gdx.scenes.scene2d.ui.Label) actor).getText().toString();
		return null;
	}

	static int imagesAtBadge(PlaneSelectScreen2 screen) {
		int n = 0;
		for (com.badlogic.gdx.scenes.scene2d.Actor actor : screen.coverGroup.getChildren())
			if (actor.getX() == 35f && actor.getY() == 130f)
				n++;
		assertNotNull(screen.planeImage.getStage());
		return n;
	}
}

/*
 * Plane select, tracked as screen state 2, is driven here through the shared steps. toPlaneSelect
 * makes a new player with a given progress frame, marks the ceremony as already seen and taps
 * START, so the game goes straight on to plane select and waits out the carousel's fade-in. Tests
 * drag the carousel and check its angle, plane id, name image, lock overlay and toasts. They also
 * open the paid and video offers with the billing and video states set for the test, watch the
 * live preview for 8 s, and follow play and back according to LevelScene.mode. The last two tests
 * run the ceremony screen that comes before plane select.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mm.activity.WJYActivity;
import com.mm.helper.AdGameHelper;

import app.enemy.UserPlane;
import app.flow.ActorGroup;
import app.flow.StageFlow;
import app.game2.AdRewardClickListener;
import app.game2.ButtonTintListener;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.ShieldClickListener;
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
		// With firstShow false and MainMenu.active false, START skips the ceremony and hands on to
		// plane select.
		PlaneSelectScreen2.firstShow = false;
		MainMenu.active = false;
		toMainMenu();
		tap(240, 545);
		PlaneSelectScreen screen = framesUntil(PlaneSelectScreen.class);
		// The carousel takes touches once its fade-in is over.
		frames(60);
		return screen;
	}

	@Test
	public void dragSpinsTheCarouselToTheNearestPlaneAndALockedOneSaysWhatOpensIt() {
		PlaneSelectScreen screen = toPlaneSelect(1);
		assertEquals(2, screenState());
		assertEquals(90f, PlaneSelectScreen.angleDeg, 0.01f);
		assertEquals("010", region(screen.planeNameImage));

		// A 70 px pull to the left turns the carousel past 140 degrees; the nearest plane is 1, at 162.
		drag(300, 490, 230, 490);
		// The angle is read after the drag and again one frame later, so the check sees the
		// carousel still turning and not yet past 162 degrees.
		float start = PlaneSelectScreen.angleDeg;
		frame();
		float between = PlaneSelectScreen.angleDeg;
		assertTrue("turns during the slide: " + start + " -> " + between, between > start && between < 162f);
		frames(10);
		// Ten more frames let it settle exactly on plane 1's angle.
		assertEquals(162f, PlaneSelectScreen.angleDeg, 0.01f);
		assertEquals(1, PlaneSelectScreen.planeId);
		assertEquals("011", region(screen.planeNameImage));
		// Plane 1 opens with the first stage: the lock overlay and the toast tell so.
		assertEquals(StrRes.rank2.get(), toast());
		assertEquals(1f, screen.disabledOverlay.getColor().a, 0.01f);

		// Play on a locked plane leaves the same screen showing and only gives the locked toast.
		tap(380, 747);
		frames(2);
		assertSame(screen, screen());
		assertEquals(StrRes.locked.get(), toast());
		// Turns take the short way round, either way across 0.
		assertEquals(20f, PlaneSelectScreen.angleDelta(350, 10), 0.01f);
		assertEquals(-20f, PlaneSelectScreen.angleDelta(10, 350), 0.01f);
	}

	@Test
	public void lockedPaidPlanesOpenTheirOfferWhichTheBillingRefuses() {
		toPlaneSelect(2);
		// Four slots to the right: plane 3, offered for a video, then sold through the billing.
		drag(200, 490, 344, 490);
		frames(10);
		assertEquals(3, PlaneSelectScreen.planeId);
		assertTrue(shown(PopupManager.panel));
		Actor get = withListener(PopupManager.panel, AdRewardClickListener.class);
		tapOn(get);
		// The toast is posted to the main looper, so the looper is idled before its text is read.
		ShadowLooper.idleMainLooper();
		// With no video ready, the offer stays open and only this toast appears.
		assertEquals("视频广告正在加载中，请稍后重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(PopupManager.panel));
		// Online mode and a ready video are set just for this tap and restored in finally, so
		// later tests see the default offline state.
		WJYActivity.offlineMode = false;
		AdGameHelper.getInstance().setRewardedVideoReady(true);
		try {
			tapOn(get);
			frames(3);
		} finally {
			AdGameHelper.getInstance().setRewardedVideoReady(false);
			WJYActivity.offlineMode = true;
		}
		assertFalse(shown(PopupManager.panel));
		// unlockFlags[1] and isUnlocked(3) keep the values newPlayer gave them.
		assertFalse(StageFlow.unlockFlags[1]);
		assertTrue(GameState.isUnlocked(3));

		// One more slot: plane 4, bought with 50000 gems, which a new player lacks.
		drag(272, 490, 200, 490);
		frames(10);
		assertEquals(4, PlaneSelectScreen.planeId);
		assertTrue(shown(PlaneSelectScreen.instance.specialBadge));
		// The offer's button, under a clear cover that closes the offer the same way.
		tapOver(withListener(PopupManager.panel, ShieldClickListener.class));
		frames(2);
		assertEquals(StrRes.lackcysal.get(), toast());
		assertTrue(GameState.isUnlocked(4));
	}

	@Test
	public void previewFiresAndCyclesThePowerUpAndTheTransform() {
		PlaneSelectScreen screen = toPlaneSelect(1);
		UserPlane player = GameStage.getPlayer();
		int maxBombs = 0;
		boolean transformedIn = false, transformedOut = false, fired = false;
		// The run lasts 240 frames, 8 s; the flags use |= so that anything seen once stays true.
		for (int i = 0; i < 240; i++) {
			frame();
			maxBombs = Math.max(maxBombs, GameState.getBombs());
			transformedIn |= "g_8".equals(player.pendingText);
			// A g_3 counts only after a g_8 has been seen, which proves the plane transformed and
			// then came back.
			transformedOut |= transformedIn && "g_3".equals(player.pendingText);
			fired |= count(screen.previewPanel, Weapon.class) > 0;
		}
		assertEquals(4, maxBombs);
		assertTrue(transformedIn);
		assertTrue(transformedOut);
		assertTrue(fired);
		// Bullets that leave the world go; the preview does not pile them up.
		for (Actor bullet : GameStage.getMainLayer().getChildren())
			assertTrue("bullet at " + bullet.getY(), bullet.getY() > -200);
		// The stage's front layer is placed under the preview panel, so the preview draws the live
		// game layers.
		assertSame(screen.previewPanel, GameStage.getFrontLayer().getParent());
	}

	@Test
	public void playGoesToTheStageMapInTheCampaignAndToTheGameInTheChallenge() {
		toPlaneSelect(1);
		// The same play tap leads to the stage map in mode 0 and to the game in mode 1.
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
		tapOn(withListener(PopupManager.passPanel, ButtonTintListener.class));
		frames(3);
		assertFalse(StageFlow.unlockFlags[0]);
		assertTrue(screen() instanceof PlaneSelectScreen);
	}

	@Test
	public void backGoesWhereTheModeSaysAndTheBackKeyToTheMenu() {
		toPlaneSelect(1);
		// The on-screen back button follows LevelScene.mode, while the Back key below always leads
		// to the menu.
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
		// Leaving plane select changes the screen state away from 2.
		assertNotEquals(2, screenState());
	}

	@Test
	public void newPlayersCeremonyShowsTheTutorialThenPlaneSelect() {
		newPlayer();
		toMainMenu();
		tap(240, 545);
		framesUntil(StoryScreen.class);
		// The story screen takes two taps at the same point, with 30 frames between them.
		tap(420, 762);
		frames(30);
		tap(420, 762);
		PlaneSelectScreen2 screen = framesUntil(PlaneSelectScreen2.class);
		assertEquals(5, screenState());
		assertFalse(GameState.isUnlocked(0));
		assertEquals(StrRes.teach3.get(), popupLine(0));
		// During the ceremony's tutorial the Back key keeps the same screen showing.
		backKey();
		assertSame(screen, screen());

		frames(120);
		// The lane bar is filled to a quarter per level and the badge moved on once.
		Group lane = (Group) screen.root.getChildren().get(1);
		float filled = ((ActorGroup) lane.getChildren().get(1)).clipWidth;
		// The bar is 354 px wide, so a quarter is 88.5 px; a fill above 70.8 px and no more than
		// 88.5 px passes.
		assertTrue("filled " + filled, filled > 0.2f * 354 && filled <= 0.25f * 354);
		assertEquals(1, imagesAtBadge(screen));
		assertEquals(StrRes.teach4.get().split("\n")[0], popupLine(0));
		tap(150, 700);
		framesUntil(PlaneSelectScreen.class);
		assertFalse(PlaneSelectScreen2.firstShow);
	}

	@Test
	public void laterCeremoniesShowTheNextBadgeOnceThenGoToTheMissionScreenOrByHelpToPlaneSelect() {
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
		Set<Image> badges = new HashSet<Image>();
		// planeImage is recorded on every frame until the screen changes, so a set of two means
		// the image was replaced exactly once.
		while (screen() == screen) {
			badges.add(screen.planeImage);
			frame();
		}
		// The badge changed to the next level's picture once, when the lane bar was full.
		assertEquals(2, badges.size());
		assertEquals("002", region(screen.planeImage));
		framesUntil(MissionScreen.class);

		newPlayer();
		// Progress frame 7 with only stage 1 cleared; the help button found by its listener type
		// leads to plane select.
		GameState.animFrame = 7;
		MainMenu.active = false;
		GameState.setStageCleared(1, true);
		toMainMenu();
		tap(240, 545);
		framesUntil(PlaneSelectScreen2.class);
		frames(30);
		tapOn(withListener(ui(), PlaneButtonListener.class));
		framesUntil(PlaneSelectScreen.class);
	}

	static int imagesAtBadge(PlaneSelectScreen2 screen) {
		int n = 0;
		for (Actor actor : screen.coverGroup.getChildren())
			if (actor.getX() == 35f && actor.getY() == 130f)
				n++;
		assertNotNull(screen.planeImage.getStage());
		return n;
	}
}

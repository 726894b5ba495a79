/*
 * Exercises PopupManager's static popup state from the main menu: the exit prompt, toasts, the
 * sliding banner and achievement notice, the supply and pass panels, and MainMenu's in-battle
 * tutorial overlays. Buttons are tapped through their atlas regions, and time is advanced with
 * seconds or frames. The tests then read static fields such as PopupManager.popup, open and mask,
 * StageFlow.eventId and GameStage's suspension. In these runs billing and rewarded videos always
 * refuse, so each purchase path is checked for what it leaves unchanged and for its Android toast.
 * The main looper must be idled before that toast can be read.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.config.AppConfig;
import app.flow.StageFlow;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.GameStage;
import app.scene.SupplyPanel;

/** PopupManager's popups, toasts, banners and panels and MainMenu's tutorial overlays. */
public class PopupTest extends MenuTest {

	@Test
	public void backAtTheMainMenuAsksToExitAndConfirmingEndsTheGame() {
		menu();
		back();
		// shown returns the actors drawing a region, so a non-empty list means the exit prompt is
		// up.
		assertFalse(shown(MainMenu.supplyAtlas.findRegion("exit_bg")).isEmpty());
		// Region 01 dismisses the prompt and must also leave StageFlow.busy false. Region 07 below
		// confirms the exit.
		tapOn(MainMenu.supplyAtlas.findRegion("01"));
		assertNull(PopupManager.popup);
		assertTrue(shown(MainMenu.supplyAtlas.findRegion("exit_bg")).isEmpty());
		assertFalse(StageFlow.busy);

		back();
		tapOn(MainMenu.supplyAtlas.findRegion("07"));
		// Finishing the activity goes through the Android main looper, which must be idled before
		// isFinishing reports true.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void toastsReplaceEachOtherAndFadeAway() {
		menu();
		PopupManager.showToast("一");
		PopupManager.showToast("二");
		// The second toast replaces the first at once instead of queuing behind it.
		assertEquals("二", toast());
		assertFalse(texts().contains("一"));
		// After 2.5 s of frames the toast is gone entirely, fade included.
		seconds(2.5f);
		assertNull(toast());
	}

	@Test
	public void bannerSlidesInAndATapRunsItsAction() {
		menu();
		tapOn(MainMenu.buttonAtlas.findRegion("achievement"));
		next(AchievementScreen.class);
		// screenRef is pointed at the current achievement screen before the banner opens, and the
		// banner's tap then leads to the main menu.
		SupplyPanel.screenRef = game().getScreen();
		PopupManager.showBanner("挑战关卡失败！", (byte) 3);
		seconds(0.5f);
		assertTrue(texts().contains("挑战关卡失败！"));
		// After 0.5 s the banner's parent group has slid to x = 15.
		assertEquals(15, PopupManager.bannerImage.getParent().getX(), 0.1f);
		tapOn(PopupManager.bannerImage);
		assertFalse(texts().contains("挑战关卡失败！"));
		next(MainMenu.class);
	}

	@Test
	public void achievementNoticeSlidesInWithTheNameAndGoesAgain() {
		menu();
		tapOn(MainMenu.buttonAtlas.findRegion("achievement"));
		next(AchievementScreen.class);
		Achievement.unlock(5);
		seconds(0.6f);
		// The notice slides in to y = 5, then after another 1.6 s it sits off screen at y = -90.
		assertEquals(5, PopupManager.achievementNotice.getY(), 0.1f);
		assertTrue(PopupManager.achievementNotice.getStage() != null);
		assertEquals(Achievement.get(5).getName(), PopupManager.achievementNoticeLabel.getText().toString());
		seconds(1.6f);
		assertEquals(-90, PopupManager.achievementNotice.getY(), 0.1f);
	}

	@Test
	public void supplyPanelsOfferPurchasesThatTheBillingRefuses() {
		menu();
		// The shield count is read through GameState.getLevel().
		int shields = GameState.getLevel();
		// A supply pack: buying asks for its event, which the billing refuses.
		PopupManager.openSupply(3);
		seconds(0.5f);
		tapOn(MainMenu.supplyAtlas.findRegion("big_button"));
		// The buy button closes the panel at once and records its event id. The refusal arrives
		// over the next frames, and after them the shield count is unchanged.
		assertFalse(PopupManager.open);
		assertEquals(13, StageFlow.eventId);
		frames(3);
		assertEquals(shields, GameState.getLevel());
		assertTrue(shown(MainMenu.supplyAtlas.findRegion("big_button")).isEmpty());

		// A reward panel: its draw button needs a rewarded video, its cancel button closes it.
		PopupManager.openSupply(0);
		seconds(0.5f);
		tapOn(MainMenu.buttonAtlas.findRegion("draw"));
		// The draw button posts the video-loading toast on the main looper, and the panel stays
		// open because no video played.
		ShadowLooper.idleMainLooper();
		assertEquals("视频广告正在加载中，请稍后重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(PopupManager.open);
		tapOn(MainMenu.buttonAtlas.findRegion("cancel"));
		assertFalse(PopupManager.open);
		assertTrue(shown(MainMenu.buttonAtlas.findRegion("happy_box")).isEmpty());

		// In the pay build's display mode Back closes an open panel first, which asks for its
		// event as the buy button does.
		AppConfig.updateDisplayScale();
		PopupManager.openSupply(4);
		seconds(0.5f);
		// Back with a panel open must not reach the menu: the screen stays MainMenu and no exit
		// prompt opens.
		back();
		assertFalse(PopupManager.open);
		assertEquals(16, StageFlow.eventId);
		assertTrue(game().getScreen() instanceof MainMenu);
		assertNull(PopupManager.popup);
	}

	@Test
	public void passPanelAsksForTheAdvancedFunctionsWhichTheBillingRefuses() {
		menu();
		PopupManager.openPassPanel(240, 400);
		seconds(0.5f);
		tapOn(MainMenu.buttonAtlas.findRegion("draw"));
		// Unlike a supply pack, the pass panel's draw leaves eventId at 0.
		assertEquals(0, StageFlow.eventId);
		frames(3);
		assertFalse(StageFlow.unlockFlags[0]);
		assertTrue(shown(MainMenu.buttonAtlas.findRegion("open_function")).isEmpty());
		// The mask counts as gone if it is either hidden or off the stage.
		assertFalse(PopupManager.mask.isVisible() && PopupManager.mask.getStage() != null);
		seconds(0.5f);
		assertTrue(texts().contains("开启高级功能失败！"));

		// Cancelled, it closes; Back afterwards is the screen's again.
		AppConfig.updateDisplayScale();
		PopupManager.openPassPanel(240, 400);
		seconds(0.5f);
		tapOn(MainMenu.buttonAtlas.findRegion("cancel"));
		assertTrue(shown(MainMenu.buttonAtlas.findRegion("open_function")).isEmpty());
		back();
		// Back now opens the exit prompt again, so the cancelled panel no longer holds Back.
		// Region 01 closes that prompt before the next part.
		assertFalse(shown(MainMenu.supplyAtlas.findRegion("exit_bg")).isEmpty());
		tapOn(MainMenu.supplyAtlas.findRegion("01"));

		// Closed by Back, it takes its dimming mask with it.
		PopupManager.openPassPanel(240, 400);
		seconds(0.5f);
		back();
		assertEquals(0, StageFlow.eventId);
		assertTrue(shown(MainMenu.buttonAtlas.findRegion("open_function")).isEmpty());
		assertTrue(PopupManager.mask.getStage() == null);
	}

	@Test
	public void battleStoryTutorialsHoldTheStageUntilATap() {
		menu();
		GameState.currentStage = 1;
		// With currentStage 1, tutorial 3 shows the first story page and suspends GameStage until
		// the overlay is tapped.
		MainMenu.showTutorial(3);
		seconds(1);
		assertTrue(GameStage.isSuspended());
		assertTrue(texts().contains(StrRes.storyBegin1.get().split("\n")[0]));
		tapOn(MainMenu.overlay);
		assertFalse(GameStage.isSuspended());
		assertFalse(texts().contains(StrRes.storyBegin1.get().split("\n")[0]));
		// The story texts show at every level.
		assertFalse(GameState.isStageCleared(3));

		MainMenu.showTutorial(9);
		seconds(1);
		assertTrue(texts().contains(StrRes.storyEnd1.get().split("\n")[0]));
		tapOn(MainMenu.overlay);
		assertFalse(GameStage.isSuspended());

		// The shield tip grants a shield and shows once.
		int shields = GameState.getLevel();
		MainMenu.showTutorial(4);
		seconds(1);
		// The shield tip adds exactly one shield and sets stage 4's flag.
		assertEquals(shields + 1, GameState.getLevel());
		assertTrue(texts().contains(StrRes.teach9.get()));
		assertTrue(GameState.isStageCleared(4));
		Actor shown = MainMenu.overlay;
		MainMenu.showTutorial(4);
		// The second call builds no new overlay, so the same actor is still MainMenu.overlay.
		assertTrue(shown == MainMenu.overlay);
		// The shield tip leaves the stage suspended, so it is resumed here to see whether tutorial
		// 7 suspends it.
		GameStage.setSuspended(false);
		// Tutorials 6 to 8 are the menu's popups: in a battle they show nothing.
		MainMenu.showTutorial(7);
		assertFalse(GameStage.isSuspended());
	}
}

/*
 * Plays the lives rules in level 0, stage 1, one hit at a time. Each test skips the intro, sets
 * the lives count, rebuilds the HUD icons, clears the plane's invincibility and fires one enemy
 * bullet at it. With lives left, the plane re-enters. loseLastLife does the same with zero lives
 * and checks that the revive panel opens, so the three revive tests all tap either the cancel
 * listener or the video listener from the same point.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import com.billing.BillingService;
import com.mm.activity.WJYActivity;
import com.mm.helper.AdGameHelper;
import com.thunder.er.Thunder;

import app.flow.Layer;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.MenuSoundClickListener;
import app.loading.MainMenu;
import app.reward.RewardTable;

/** Lives: a hit re-enters the plane, the last one offers a revive. */
public class LivesTest extends BattleTest {

	@Test
	public void hitWithoutShieldCostsALifeAndThePlaneFliesInAgain() {
		startLevel(0, 1);
		skipIntro();
		GameState.setLevel(0);
		GameState.setLives(2);
		SupplyPanel.rebuildIcons();
		// Cleared so that the bullet counts, since the hit itself sets a new timer, as checked
		// below.
		player().setInvincibleTimer(0);
		BombShieldTest.enemyBullet(player().getX(), player().getY());
		frame();
		assertEquals(1, GameState.getLives());
		// The HUD shows one icon per remaining life: two were set and one is lost, so one icon is
		// left.
		assertEquals(1, SupplyPanel.rootGroup.getChildren().size);
		assertTrue(player().isActive());
		assertTrue(player().isVisible());
		assertTrue(player().hasInvincibleTimer());
		assertTrue(player().getY() > GameApp.scaledHeight);
		// A shield from the revive upgrade, the guns again after the 3 s entry.
		frames(100);
		// 100 frames at the host's 1/30 s step are about 3.3 s, so the 3 s entry is over and the
		// plane is no longer active.
		assertFalse(player().isActive());
		assertEquals(648, player().getY(), 1);
		assertTrue(PlayerTest.playerBullets() > 0);
	}

	@Test
	public void lastLifeOffersARevive_givingUpInTheCampaignGoesBackToTheMenuWithNoVideo() {
		startLevel(0, 1);
		loseLastLife();
		assertEquals(2, SupplyPanel.panelType);
		// In the ad build, with a video ready and a bomb the last item asked for, leaving the
		// battle shows no rewarded video, so grants nothing.
		WJYActivity.offlineMode = false;
		AdGameHelper.getInstance().setRewardedVideoReady(true);
		Thunder.pendingPrice = 2;
		// Read before giving up, so that the check at the end shows the count did not change.
		int bombs = GameState.getDeathCount();
		tapListener(PanelCancelListener.class);
		frames(30);
		assertTrue(screen() instanceof MainMenu);
		// Runs what the game posted to the Android main thread, then two frames for anything that
		// comes back, before the video and the count are checked.
		ShadowLooper.idleMainLooper();
		frames(2);
		assertTrue(AdGameHelper.getInstance().isRewardedVideoReady());
		assertEquals(bombs, GameState.getDeathCount());
	}

	@Test
	public void lastLifeOffersARevive_givingUpAChallengeShowsItFailed() {
		startLevel(1, 1);
		loseLastLife();
		tapListener(PanelCancelListener.class);
		frames(20);
		assertTrue(LevelStartTest.hasLabel(StageManager.getLayerGroup(Layer.ui), "挑战关卡失败！"));
		tapListener(MenuSoundClickListener.class);
		frames(30);
		assertTrue(screen() instanceof MainMenu);
	}

	@Test
	public void paidReviveBringsThePlaneBackWithItsLivesAndGuns() {
		startLevel(0, 1);
		loseLastLife();
		// The test's own answers: a rewarded video ready, and the billing service paying.
		WJYActivity.offlineMode = false;
		AdGameHelper.getInstance().setRewardedVideoReady(true);
		BillingService.setPaid(true);
		tapListener(VideoAdClickListener.class);
		// frame() idles the main looper, which delivers the billing answer the tap posted. Three
		// frames are enough for the revive to show.
		frames(3);
		assertEquals(RewardTable.lifeAmount - 1, GameState.getLives());
		assertEquals(RewardTable.lifeAmount - 1, SupplyPanel.rootGroup.getChildren().size);
		assertTrue(player().isAlive() && player().isVisible() && player().isActive());
		assertFalse(SupplyPanel.dimOverlay.isVisible());
		frames(100);
		assertFalse(GameStage.isSuspended());
		assertFalse(player().isActive());
		assertTrue(PlayerTest.playerBullets() > 0);
		// It moves again under the finger.
		float x = player().getX();
		// The same drag as in PlayerTest, expecting the same 68-unit move, so input reaches the
		// plane again after the revive.
		drag(240, 600, 48, 0);
		assertEquals(x + 68, player().getX(), 0.5f);
	}

	/** The hit on the last life: items scatter and the revive panel opens. */
	void loseLastLife() {
		skipIntro();
		GameState.setLevel(0);
		// With zero lives, this one bullet ends the plane instead of sending it back in.
		GameState.setLives(0);
		SupplyPanel.rebuildIcons();
		player().setInvincibleTimer(0);
		BombShieldTest.enemyBullet(player().getX(), player().getY());
		frame();
		assertEquals(0, player().getHp());
		assertFalse(player().isVisible());
		assertTrue(SupplyPanel.dimOverlay.isVisible());
		assertNotNull(SupplyPanel.panelGroup.getStage());
		assertTrue(GameStage.goodsLayer.getChildren().size > 30);
		// Half a second (15 frames) passes before the caller taps the panel.
		frames(15);
	}
}

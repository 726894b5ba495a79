package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.billing.BillingService;

import app.config2.PrefsStore;
import app.config2.TextConstants;
import app.game2.GameState;
import app.reward.RewardTable;
import testsupport.GameData;
import testsupport.GameTest;

public class StageFlowTest extends GameTest {

	@After
	public void answerUnpaidAgain() {
		BillingService.setPaid(false);
	}

	@Test
	public void paidEventGrantsTheCountsOfItsRewardTableEntry() {
		game().setupViewport();
		GameData.loadEmptyTables();
		BillingService.setPaid(true);
		int coins = GameState.getCoins();
		StageFlow.requestEvent(5);
		frames(2);
		assertEquals(coins + RewardTable.gemReward, GameState.getCoins());
		assertFalse(StageFlow.busy);
		assertTrue(PrefsStore.getInstance().isPaid());
		ShadowLooper.idleMainLooper();
		assertEquals(TextConstants.secondaryTexts[5], ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Exercises the payment path of StageFlow.requestEvent against the test BillingService. A paid
 * answer grants gems, sets the paid flag and shows a toast. An unpaid answer comes back on the
 * game thread and grants nothing. Under both pay types, every event code from 0 to 20 gets its
 * answers and none of them is PAID. After each test, billing is set back to unpaid, pay type 0 and
 * offline mode.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.utils.IntArray;
import com.billing.BillingService;
import com.mm.activity.WJYActivity;

import app.config2.PrefsStore;
import app.config2.TextConstants;
import app.game2.GameState;
import app.reward.RewardTable;
import testsupport.GameData;
import testsupport.GameTest;

public class StageFlowTest extends GameTest {

	@After
	public void answerUnpaidAgain() {
		// These switches are static and outlive a test, so they are reset to keep later tests
		// unpaid.
		BillingService.setPaid(false);
		BillingService.setPayType(0);
		WJYActivity.offlineMode = true;
	}

	@Test
	public void paidEventGrantsTheCountsOfItsRewardTableEntry() {
		game().setupViewport();
		GameData.loadEmptyTables();
		BillingService.setPaid(true);
		int coins = GameState.getCoins();
		StageFlow.requestEvent(5);
		// Two frames let the answer come back and be applied before coins and busy are checked.
		frames(2);
		assertEquals(coins + RewardTable.gemReward, GameState.getCoins());
		assertFalse(StageFlow.busy);
		assertTrue(PrefsStore.getInstance().isPaid());
		// The toast is posted to the main looper, so it shows only after the looper is idled.
		ShadowLooper.idleMainLooper();
		assertEquals(TextConstants.secondaryTexts[5], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidEventComesBackOnTheGameThreadAndGrantsNothing() {
		game().setupViewport();
		GameData.loadEmptyTables();
		PrefsStore.getInstance().putFlag("isHavePaidRecord", false);
		int coins = GameState.getCoins();
		StageFlow.requestEvent(5);
		ShadowLooper.idleMainLooper();
		// The billing service has answered; the game handles the answer in its next frame.
		assertTrue(StageFlow.busy);
		frame();
		assertFalse(StageFlow.busy);
		assertEquals(coins, GameState.getCoins());
		assertFalse(PrefsStore.getInstance().isPaid());
		ShadowLooper.idleMainLooper();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void everyEventCodeGetsAnAnswerInTheBillingAndTheAdBuild() throws ReflectiveOperationException {
		// The private static messages list is read by reflection to see what MessageHandler
		// queued.
		Field field = MessageHandler.class.getDeclaredField("messages");
		field.setAccessible(true);
		IntArray answers = (IntArray) field.get(null);
		for (int payType : new int[] {0, 1}) {
			BillingService.setPayType(payType);
			// Offline mode is worked out again by checkTestMode for each pay type.
			WJYActivity.offlineMode = WJYActivity.checkTestMode(activity);
			for (int code = 0; code <= 20; code++) {
				StageFlow.requestEvent(code);
				ShadowLooper.idleMainLooper();
				assertEquals("answers to event " + code, 2, answers.size);
				assertNotEquals("answer to event " + code, MessageHandler.PAID, answers.get(0));
				// Cleared after each code, so every request is judged only by its own answers.
				answers.clear();
			}
		}
		// No frame runs between these requests, so busy is left set and is cleared by hand for
		// later tests.
		StageFlow.busy = false;
	}
}

/*
 * Checks the activation-code dialog and the pack grants that MainActivity makes. A grant is called
 * on the test thread and must leave the bomb, shield and gem counts unchanged until a frame runs.
 * Only then does the game thread apply the grant. counts reads the three through getDeathCount,
 * getLevel and getCoins, in that order.
 */
package app.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.thunder.activity.MainActivity;

import app.enemy.UserPlane;
import app.flow.StageFlow;
import app.game2.GameState;
import app.scene.GameStage;
import testsupport.GameData;
import testsupport.GameTest;

public class RedeemCodeTest extends GameTest {

	@After
	public void dropThePlayer() {
		// GameStage.player is static, so the plane created in a test is dropped afterwards.
		GameStage.player = null;
	}

	@Test
	public void emptyAndWrongCodesGetTheirMessagesAndGrantNothing() {
		game().setupViewport();
		int[] counts = counts();
		assertEquals("请输入激活码！", toastOfCode(""));
		assertEquals("激活码不正确！", toastOfCode("0000000000000000"));
		// A frame lets any queued grant apply before the counts are compared.
		frame();
		assertArrayEquals(counts, counts());
	}

	@Test
	public void packsGrantTheCountsTheirToastsNameOnTheGameThread() {
		game().setupViewport();
		GameData.loadEmptyTables();
		// The start's loading creates the player, whose shield follows the shield count, and reads
		// the record into StageFlow, which takes the game's messages each frame.
		GameStage.player = new UserPlane();
		// Both flags start false, so the checks below can only pass if the grants set them.
		StageFlow.unlockFlags[0] = StageFlow.unlockFlags[1] = false;
		// 必杀X1护盾X1宝石X4888, 护盾X1宝石X2888, 必杀X1护盾X2宝石X8888
		assertGrant(activity::grantStarterPack, 1, 1, 4888);
		assertGrant(activity::grantShieldPack, 0, 1, 2888);
		assertGrant(activity::grantDeluxePack, 1, 2, 8888);
		// 超值礼包 宝石5万必杀10护盾10, 土豪金礼包 宝石15万必杀15护盾15
		assertGrant(() -> MainActivity.triggerTier2(activity), 10, 10, 50000);
		assertGrant(() -> MainActivity.triggerTier3(activity), 15, 15, 150000);
		// The packs without a toast open the advanced functions, and with them the mecha plane.
		assertGrant(() -> MainActivity.triggerTier4(activity), 0, 0, 0);
		assertTrue(StageFlow.unlockFlags[0]);
		assertGrant(() -> MainActivity.triggerCharge100(activity), 0, 0, 0);
		assertTrue(StageFlow.unlockFlags[1]);
	}

	private String toastOfCode(String code) {
		// The message opens the code dialog, which is found as the latest alert dialog after
		// idling the looper.
		MainActivity.sendUiMessage(6);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Takes the counts before the grant, checks they are unchanged right after it, then checks
	 * they rose by exactly the given amounts after one frame.
	 */
	private void assertGrant(Runnable grant, int bombs, int shields, int gems) {
		int[] before = counts();
		grant.run();
		assertArrayEquals(before, counts());
		frame();
		assertArrayEquals(new int[] {before[0] + bombs, before[1] + shields, before[2] + gems}, counts());
	}

	private static int[] counts() {
		return new int[] {GameState.getDeathCount(), GameState.getLevel(), GameState.getCoins()};
	}
}

/*
 * Checks the platform nickname dialog: its input rules shown as toasts, the name proposed by the
 * negative button, and the hand-off of the accepted name to the game thread and then to
 * RankScreen. An anonymous RankScreen subclass records that buildList was called instead of
 * building the real list.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.game.GameApp;
import app.game2.GameState;
import app.loading.RankScreen;
import testsupport.GameTest;

public class NameDialogTest extends GameTest {
	/**
	 * Set by the subclass's buildList, and stays false until RankScreen rebuilds its list.
	 */
	boolean listBuilt;

	@After
	public void leaveTheRanking() {
		// The field is static, so it is cleared after each test to keep this ranking from
		// outliving the test.
		RankScreen.instance = null;
	}

	@Test
	public void rankingAsksForANameAndKeepsTheDialogUntilOneIsAcceptable() {
		game().setupViewport();
		GameState.setPlayerName("");
		RankScreen ranking = new RankScreen() {
			@Override
			public void buildList(float x, float y) {
				listBuilt = true;
			}
		};
		// The dialog is requested on the game thread, and it only appears once the main looper
		// runs.
		onGameThread(() -> GameApp.platform.showNameDialog());
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) shadowOf(dialog).getView();
		assertEquals("请输入昵称：", shadowOf(dialog).getTitle());

		// An empty name, a name with an underscore and a 12-character name are each refused with
		// their own toast, and the dialog stays open.
		assertRefused(dialog, name, "", "请输入名称");
		assertRefused(dialog, name, "Ace_7", "名称不合法");
		assertRefused(dialog, name, "Abcdefghijk7", "名称过长。");

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());
		String proposed = name.getText().toString();
		assertFalse(proposed.isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// The name reaches the game and its ranking on the game thread.
		assertEquals("", GameState.getPlayerName());
		frame();
		assertEquals(proposed, GameState.getPlayerName());
		// RankScreen.refresh rebuilds its list at the following frame.
		frame();
		assertEquals(proposed, ranking.playerName);
		assertTrue(listBuilt);
	}

	private static void assertRefused(AlertDialog dialog, EditText name, String typed, String toast) {
		name.setText(typed);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}
}

/*
 * Tests the daily sign-in panel that the main menu opens when a new day begins. Each test sets the
 * days since the last save, and MainMenu's static giftIndex, drawing, doubleReward, newDay and
 * startDay carry the streak and panel state between the menu, the save and these checks. A claim
 * is checked three ways: by the Android toast, by GameState's coin count and by what
 * RecordStore.load restores.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.flow.RecordStore;
import app.flow.StageFlow;
import app.game2.GameState;
import app.game2.StrRes;

/** The daily sign-in panel the main menu opens on the first show of a day. */
public class SignInTest extends MenuTest {

	@Test
	public void panelShowsTheStreakGiftAndTheNormalClaimGrantsSavesAndCloses() {
		// Yesterday's claim was the second day's gift.
		lastSavedDaysAgo(1);
		// With giftIndex 1 and one day passed, opening the menu advances the index to 2.
		MainMenu.giftIndex = 1;
		MainMenu menu = mainMenu();
		assertEquals(2, MainMenu.giftIndex);
		assertTrue(MainMenu.drawing && menu.dimmer.isVisible());
		// The claimed days are stamped and today's slot is outlined.
		assertEquals(2, shown(menu.getAtlas.findRegion("012")).size());
		Actor background = the(menu.loginSignAtlas.findRegion("bg"));
		Actor outline = the(menu.loginSignAtlas.findRegion("select_big"));
		// Slots step by 133 from an offset of 23, so today's slot 2 is outlined at background x +
		// 23 + 2 × 133, which is x + 289.
		assertEquals(background.getX() + 23 + 2 * 133, outline.getX(), 0.1f);

		tapOn(menu.loginSignAtlas.findRegion("draw_normal"));
		ShadowLooper.idleMainLooper();
		assertEquals("签到成功!", ShadowToast.getTextOfLatestToast());
		// The normal claim on slot 2 gives 5200. The fresh player in the back-key test receives
		// 5000.
		assertEquals(5200, GameState.getCoins());
		assertFalse(MainMenu.drawing || menu.dimmer.isVisible());
		seconds(1);
		// The claim button is either gone or its group has collapsed to zero scale.
		assertTrue(shown(menu.loginSignAtlas.findRegion("draw_normal")).isEmpty()
				|| menu.drawGroup.getScaleX() == 0);
		assertTrue(texts().contains(StrRes.gift1.get() + "X5200"));

		// The claim was saved with today's date and the streak.
		GameState.coins = 0;
		MainMenu.giftIndex = 0;
		RecordStore.load(0, null);
		assertEquals(5200, GameState.getCoins());
		assertEquals(2, MainMenu.giftIndex);
		// The saved startDay is today's day of the month.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), MainMenu.startDay);

		// The gift popup closes on a tap; no second panel the same day, in this run or the next.
		tapOn(MainMenu.mainAtlas.findRegion("003-2"));
		assertFalse(texts().contains(StrRes.gift1.get() + "X5200"));
		tapOn(MainMenu.buttonAtlas.findRegion("achievement"));
		next(AchievementScreen.class);
		back();
		menu = next(MainMenu.class);
		assertFalse(MainMenu.drawing);
		assertEquals(2, MainMenu.giftIndex);
		MainMenu.newDay = false;
		mainMenu();
		assertFalse(MainMenu.drawing);
		assertEquals(2, MainMenu.giftIndex);
	}

	@Test
	public void doubleClaimNeedsARewardedVideoAndIsRefusedWithItsToast() {
		MainMenu menu = mainMenu();
		seconds(1);
		tapOn(menu.loginSignAtlas.findRegion("draw_double"));
		ShadowLooper.idleMainLooper();
		assertEquals("视频广告正在加载中，请稍后重试!", ShadowToast.getTextOfLatestToast());
		frames(2);
		// The refused video clears doubleReward and StageFlow.busy, grants nothing and leaves the
		// panel open.
		assertFalse(MainMenu.doubleReward || StageFlow.busy);
		assertEquals(0, GameState.getCoins());
		assertTrue(MainMenu.drawing);
		assertTrue(((Image) the(menu.loginSignAtlas.findRegion("bg"))).isVisible());

		// The cancel button closes the panel without a gift.
		tapOn(MainMenu.buttonAtlas.findRegion("cancel"));
		assertFalse(MainMenu.drawing);
		seconds(1);
		assertEquals(0, GameState.getCoins());
	}

	@Test
	public void backKeyOnThePanelAsksForTheDoubleGiftWhichIsRefusedAndGrantsThePlainOne() {
		MainMenu menu = mainMenu();
		seconds(1);
		// Back takes the double-gift path, and after the refusal the plain gift is granted a few
		// frames later.
		back();
		assertFalse(MainMenu.drawing || menu.dimmer.isVisible());
		frames(3);
		assertEquals(5000, GameState.getCoins());
		seconds(1);
		assertTrue(texts().contains(StrRes.gift1.get() + "X5000"));
	}

	@Test
	public void streakCountsConsecutiveDays() {
		MainMenu menu = mainMenu();
		// One day advances the index (0 to 1, 5 to 6, 6 to 7), but 7 drops to 6. The same day
		// keeps the index, and two or more days reset it to 0.
		int[][] cases = {
				// days since the last save, gift index before, after
				{1, 0, 1}, {1, 5, 6}, {1, 6, 7}, {1, 7, 6}, {0, 4, 4}, {2, 4, 0}, {40, 3, 0}};
		for (int[] c : cases) {
			lastSavedDaysAgo(c[0]);
			MainMenu.giftIndex = c[1];
			MainMenu.newDay = false;
			// Each case calls updateDayCounter on the same menu, with newDay cleared first.
			menu.updateDayCounter();
			assertEquals("after " + c[0] + " days from index " + c[1], c[2], MainMenu.giftIndex);
		}
	}
}

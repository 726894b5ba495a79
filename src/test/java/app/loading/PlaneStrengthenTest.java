/*
 * Drives the plane-upgrade screen with taps and frame steps, then checks its static fields, the
 * player's gem balance and the saved record. Every test starts from toStrengthen, which creates a
 * new player and uses stage 8's cleared flag to decide whether the first-visit tutorial runs.
 * Assertions read both PlaneStrengthen's static fields (selectedIndex, slotGroups, levelImages,
 * selectIndicator, gemCount) and the instance's infoGroup and dialogGroup, so each tap changes
 * what later checks in the same test see. Purchase and dialog buttons are found by their listener
 * type rather than by coordinates.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.flow.RecordStore;
import app.game2.GameState;
import app.game2.StrRes;
import app.game2.UpgradeData;
import ui.widget.DigitLabel;

/** Plane strengthen (state 6): six slots, their info, upgrades for gems, the gem offers, back, tutorial. */
public class PlaneStrengthenTest extends PlaneRankTest {

	/** The menu's upgrade button, opened after the first stage; stage 8's tutorial is over. */
	PlaneStrengthen toStrengthen(int coins, boolean tutorialDone) {
		newPlayer();
		GameState.animFrame = 2;
		// A false flag makes the screen open with its tutorial, and then no slot is selected at
		// first.
		GameState.setStageCleared(8, tutorialDone);
		toMainMenu();
		// The balance is set after the menu is reached, and the upgrade test later checks it as
		// this value minus the price.
		GameState.coins = coins;
		tap(240, 715);
		// The 40 extra frames run before any test taps the screen.
		PlaneStrengthen screen = framesUntil(PlaneStrengthen.class);
		frames(40);
		return screen;
	}

	@Test
	public void slotsShowTheirLevelsAndAnUpgradeForEnoughGemsIsSpentRaisedAndSaved() {
		// The balance is large enough for the first upgrade, and the checks after it expect 100000
		// minus the price.
		PlaneStrengthen screen = toStrengthen(100000, true);
		assertEquals(6, screenState());
		for (int slot = 0; slot < 6; slot++)
			assertTrue(shown(PlaneStrengthen.slotGroups[slot]));
		// Slot 0 is chosen at the start; tapping slot 2 moves the marker there and shows its info.
		tapOn(screen.levelIcons[2]);
		frames(10);
		assertEquals(2, PlaneStrengthen.selectedIndex);
		assertTrue(shown(PlaneStrengthen.selectIndicator));
		// The marker's x is the slot's stored x less 13, so a slot at x 200 would put it at 187.
		assertEquals(PlaneStrengthen.slotPositions[2][0] - 13, PlaneStrengthen.selectIndicator.getX(), 0.01f);
		// At level 0 the panel shows the value at index 0. After one upgrade it shows the value at
		// index 1, as the check after the purchase expects.
		int price = UpgradeData.get(2).getValue(0);
		assertEquals(price, priceShown(screen));
		// The level marks fill from index 4 downwards: level 1 shows only mark 4, and mark 3 stays
		// hidden.
		assertFalse(PlaneStrengthen.levelImages[2][4].isVisible());

		tapOn(withListener(screen.infoGroup, ShieldPurchaseListener.class));
		frames(10);
		assertEquals(1, UpgradeData.get(2).getLevel());
		assertEquals(100000 - price, GameState.getCoins());
		// The on-screen digit label must track the deducted balance, not only GameState.
		assertEquals(100000 - price, PlaneStrengthen.gemCount.value);
		assertTrue(PlaneStrengthen.levelImages[2][4].isVisible());
		assertFalse(PlaneStrengthen.levelImages[2][3].isVisible());
		assertEquals(UpgradeData.get(2).getValue(1), priceShown(screen));

		// What the save holds comes back on the next start.
		UpgradeData.get(2).level = 0;
		// The in-memory level and balance are cleared before loading, so the values read back can
		// only have come from the saved record.
		GameState.coins = 0;
		RecordStore.load(0, null);
		assertEquals(1, UpgradeData.get(2).getLevel());
		assertEquals(100000 - price, GameState.getCoins());
	}

	@Test
	public void withTooFewGemsTheGemOfferOpensAndTheBillingRefusesIt() {
		// With zero gems the buy listener opens the offer dialog and leaves slot 0, the slot
		// chosen at the start, at level 0.
		PlaneStrengthen screen = toStrengthen(0, true);
		tapOn(withListener(screen.infoGroup, ShieldPurchaseListener.class));
		frames(10);
		assertEquals(0, UpgradeData.get(0).getLevel());
		assertTrue(shown(screen.dialogGroup));
		tapOn(withListener(screen.dialogGroup, ItemCloseListener.class));
		frames(2);
		// A dialog counts as closed only when it is removed from the stage, not when it is merely
		// hidden.
		assertNull(screen.dialogGroup.getStage());

		// The gems button offers the same pack; its purchase goes to the billing, which refuses.
		tapOn(withListener(ui(), CrystalBuyListener.class));
		frames(10);
		assertTrue(shown(screen.dialogGroup));
		tapOn(withListener(screen.dialogGroup, ItemUseListener.class));
		frames(3);
		assertNull(screen.dialogGroup.getStage());
		// The refused purchase leaves both the balance and slot 0's level at zero.
		assertEquals(0, GameState.getCoins());
		assertEquals(0, UpgradeData.get(0).getLevel());
	}

	@Test
	public void theMaxLevelOfferOpensItsDialogAndTheBillingRefusesIt() {
		PlaneStrengthen screen = toStrengthen(0, true);
		// toStrengthen itself sets only flag 8, yet flag 12 is already set when the max-level
		// offer is tested.
		assertTrue(GameState.isStageCleared(12));
		tapOn(withListener(screen.infoGroup, ShieldUseListener.class));
		frames(10);
		assertTrue(shown(screen.dialogGroup));
		tapOn(withListener(screen.dialogGroup, ItemDismissListener.class));
		frames(3);
		assertNull(screen.dialogGroup.getStage());
		assertEquals(0, UpgradeData.get(0).getLevel());
	}

	@Test
	public void backGoesToTheMenuAndTheBackKeyOnlyAfterStageSeven() {
		PlaneStrengthen screen = toStrengthen(0, true);
		// While stage 7's flag is unset, the Back key is ignored and the same screen stays
		// current. The on-screen back button still leaves.
		backKey();
		assertSame(screen, screen());
		tapOn(withListener(ui(), ScreenBackListener.class));
		framesUntil(MainMenu.class);

		toStrengthen(0, true);
		// Setting the flag after the screen is open is enough, because the flag is read when the
		// key is pressed.
		GameState.setStageCleared(7, true);
		backKey();
		framesUntil(MainMenu.class);
	}

	@Test
	public void firstVisitTutorialSelectsUpgradesAndLeavesForTheMissionScreen() {
		PlaneStrengthen screen = toStrengthen(1000, false);
		assertEquals(-1, PlaneStrengthen.selectedIndex);
		// The tutorial popup's first line is the first line of teach13.
		assertEquals(StrRes.teach13.get().split("\n")[0], popupLine(0));
		tap(150, 700);
		frames(5);
		assertFalse(PlaneStrengthen.slotGroups[1].isVisible());
		tap(370, 147);
		frames(10);
		assertEquals(1, PlaneStrengthen.selectedIndex);
		// During the tutorial, infoGroup is moved onto the shared MainMenu.overlay.
		assertSame(MainMenu.overlay, screen.infoGroup.getParent());
		tap(240, 675);
		frames(5);
		assertEquals(1, UpgradeData.get(1).getLevel());
		tap(45, 766);
		framesUntil(MissionScreen.class);
		// Finishing the tutorial sets stage 12's flag, which the max-level offer test expects to
		// find already set.
		assertTrue(GameState.isStageCleared(12));
	}

	@Test
	public void aSlotTappedBesideTheFirstTutorialPopupGetsTheMarker() {
		// With zero gems and the tutorial pending, no marker shows until a slot is tapped.
		PlaneStrengthen screen = toStrengthen(0, false);
		assertFalse(shown(PlaneStrengthen.selectIndicator));
		tapOn(screen.levelIcons[3]);
		frames(10);
		assertEquals(3, PlaneStrengthen.selectedIndex);
		assertTrue(shown(PlaneStrengthen.selectIndicator));
		assertEquals(UpgradeData.get(3).getValue(0), priceShown(screen));
	}

	/** The price on the info panel. */
	static int priceShown(PlaneStrengthen screen) {
		for (Actor actor : screen.infoGroup.getChildren())
			if (actor instanceof DigitLabel && actor.getX() == 74f)
				return ((DigitLabel) actor).value;
		throw new AssertionError("no price");
	}
}

/*
 * Drives the achievements screen through real taps, drags and frames. It checks the rows, claiming
 * a reward and saving it, fling scrolling with its bounds, and the tip popup. achievements() boots
 * to the menu with achievements 0 and 7 unlocked and 7 already claimed, then opens the screen.
 * drag() and fire() send touch events straight to the list group. fire() first sets the Android
 * input timestamp by reflection so the gesture detector sees 16 ms between steps.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.flow.RecordStore;
import app.flow.StageManager;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.StrRes;
import ui.widget.DigitLabel;

public class AchievementScreenTest extends MenuTest {

	/** The achievements screen from the main menu, with achievements 0 (gems) and 7 unlocked. */
	AchievementScreen achievements() {
		bootToTitle();
		Achievement.unlock(0);
		Achievement.unlock(7);
		Achievement.get(7).claimed = true;
		tapToMainMenu();
		// The cancel button is tapped and a second passes before the achievement button is tapped.
		tapOn(MainMenu.buttonAtlas.findRegion("cancel"));
		seconds(1);
		tapOn(MainMenu.buttonAtlas.findRegion("achievement"));
		AchievementScreen screen = next(AchievementScreen.class);
		seconds(1);
		return screen;
	}

	@Test
	public void listShowsFiftyRowsAndClaimingGrantsTheRewardOnceAndSaves() {
		AchievementScreen screen = achievements();
		// Region "015" appears once per row, so 50 shown copies means one row per achievement.
		assertEquals(50, shown(screen.atlas.findRegion("015")).size());
		for (int i = 0; i < 50; i++)
			assertTrue(labelled(screen, Achievement.get(i).getName()));
		// Two of the fifty are unlocked: 0 and 7.
		assertEquals("2/50", ((DigitLabel) screen.infoGroup.getChildren().get(1)).text);
		// Unlocked and unclaimed rows have a claim button, claimed ones a tick, locked ones neither.
		assertEquals(1, shown(screen.atlas.findRegion("018")).size());
		assertEquals(1, shown(screen.atlas.findRegion("017")).size());

		// Achievement 0 is the one row with a claim button, so the tap claims it. Coins are then
		// expected to equal its reward, and its row switches to a tick.
		int reward = Achievement.get(0).rewardAmount;
		tapOn(screen.atlas.findRegion("018"));
		assertEquals(StrRes.get.get() + Achievement.get(0).getRewardText(), toast());
		assertEquals(reward, GameState.getCoins());
		assertTrue(shown(screen.atlas.findRegion("018")).isEmpty());
		assertEquals(2, shown(screen.atlas.findRegion("017")).size());
		frame();
		// The score label is checked after a frame has run.
		assertEquals(reward, screen.scoreLabel.value);
		// A direct second claim leaves the coins unchanged.
		Achievement.get(0).claim();
		assertEquals(reward, GameState.getCoins());

		// Saved: the claim reads back.
		Achievement.get(0).claimed = false;
		GameState.coins = 0;
		RecordStore.load(0, null);
		assertTrue(Achievement.get(0).isClaimed());
		assertEquals(reward, GameState.getCoins());

		tapOn(screen.selectAtlas.findRegion("006"));
		next(MainMenu.class);
	}

	@Test
	public void listScrollsWithAFlingAndSnapsBackIntoRangeOnRelease() {
		AchievementScreen screen = achievements();
		// 262 is the list's Y with the first row at the top.
		assertEquals(262, screen.itemGroup.getY(), 0.1f);
		// A short flick from the top moves the list on and slows to a stop.
		drag(screen, 0, -45);
		assertTrue(screen.itemGroup.getY() < 262 && screen.itemGroup.getY() > 200);
		seconds(2);
		float stop = screen.itemGroup.getY();
		assertTrue(stop < 262 - 45 - 100);
		seconds(1);
		assertEquals(stop, screen.itemGroup.getY(), 2);

		// Pulled below the top, it snaps back to the first row on release.
		screen.itemGroup.setY(262);
		// Dragged 120 units down from the top, the list sits at 382 on release and then returns to
		// 262.
		drag(screen, 0, 120);
		assertEquals(382, screen.itemGroup.getY(), 1);
		seconds(0.5f);
		assertEquals(262, screen.itemGroup.getY(), 0.1f);
		// Pulled past the last row, it snaps back to it.
		screen.itemGroup.setY(-3000);
		drag(screen, 0, -10);
		seconds(0.5f);
		assertEquals(262 - 44 * 70, screen.itemGroup.getY(), 0.1f);
	}

	@Test
	public void backKeyReturnsToTheMainMenu() {
		achievements();
		back();
		next(MainMenu.class);
	}

	@Test
	public void tipPopupShowsItsTextAndATapMovesOnToPlaneSelect() {
		mainMenu();
		tapOn(MainMenu.buttonAtlas.findRegion("cancel"));
		seconds(1);
		// The new-plane screen shows the tip on the way to plane select.
		MainMenu.active = false;
		tapOn(MainMenu.buttonAtlas.findRegion("start_game"));
		next(PlaneSelectScreen2.class);
		AchievementScreen.showTip(StrRes.teach5.get());
		seconds(1);
		assertTrue(texts().contains(StrRes.teach5.get()));
		tapOn(MainMenu.mainAtlas.findRegion("014"));
		assertFalse(texts().contains(StrRes.teach5.get()));
		next(PlaneSelectScreen.class);
	}

	/** A drag with the finger over the list: down, moved by (dx, dy) in five steps 16 ms apart, up. */
	void drag(AchievementScreen screen, float dx, float dy) {
		// The drag starts at (240, 450). Step i is at i/5 of the offset, e.g. dy = −45 moves 9
		// units per step.
		float x = 240, y = 450;
		fire(screen, InputEvent.Type.touchDown, x, y, 0);
		for (int i = 1; i <= 5; i++)
			fire(screen, InputEvent.Type.touchDragged, x + dx * i / 5, y + dy * i / 5, i);
		fire(screen, InputEvent.Type.touchUp, x + dx, y + dy, 5);
	}

	/** The event, at the step's time as the device input tells it to the gesture detector. */
	static void fire(AchievementScreen screen, InputEvent.Type type, float x, float y, int step) {
		try {
			// The timestamp is in nanoseconds: 1 s plus 16 ms per step, so step 5 is at 1.08 s.
			Field time = AndroidInput.class.getDeclaredField("currentEventTimeStamp");
			time.setAccessible(true);
			time.setLong(Gdx.input, 1000000000L + step * 16000000L);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(StageManager.getStage());
		event.setStageX(x);
		event.setStageY(y);
		// The event is fired straight at the list group, which does no hit test.
		screen.itemGroup.fire(event);
	}

	/**
	 * Only direct Label children of the list count, matched on their full text.
	 */
	static boolean labelled(AchievementScreen screen, String text) {
		for (Actor actor : screen.itemGroup.getChildren())
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text))
				return true;
		return false;
	}
}

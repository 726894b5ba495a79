/*
 * The plane, ranking and map screen tests share these steps. newPlayer deletes the local save and
 * resets the static progress. toMainMenu boots, taps through the title and closes the sign-in
 * panel when it opens. framesUntil advances frames against a wall-clock limit and gives the loader
 * thread time while a LoadScreen shows. drag feeds touch events straight to an actor while a proxy
 * over Gdx.input reports controlled event times. Lookup helpers walk groups for listeners, actor
 * types, region names and popup lines. After each test the billing answer returns to unpaid and
 * the busy flag is cleared.
 */
package app.loading;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.After;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.billing.BillingService;

import app.flow.BaseScreen;
import app.flow.Layer;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.PopupManager;
import app.scene.LevelScene;
import testsupport.GameTest;

/**
 * Steps shared by the plane, ranking and map screen tests: a new player's progress (the game's
 * statics outlive a test), the way from the title to the main menu, drags and what a toast says.
 */
public abstract class PlaneRankTest extends GameTest {
	/**
	 * This is the event time in nanoseconds that drag reports to gesture detectors. JUnit makes a
	 * new instance for each test, so it starts at 0 in every test and only grows within one test.
	 */
	long eventTime;

	@After
	public void answerUnpaidAgain() {
		// This runs after each test, so a test that set the billing to paid does not leave it that
		// way for the next one.
		BillingService.setPaid(false);
		StageFlow.busy = false;
	}

	/** The progress of a new game, set before the boot reads the tables; no save is left to read. */
	protected static void newPlayer() {
		// The save is deleted first so that the boot cannot read progress from an earlier test.
		Gdx.files.local("sg_game_ld2014_0").delete();
		GameState.animFrame = 1;
		GameState.stage = 1;
		GameState.coins = 0;
		GameState.totalDamage = 0;
		GameState.playerName = "";
		GameState.selectedSlot = 0;
		GameState.weaponLevel = 1;
		GameState.difficulty = 1;
		Arrays.fill(GameState.achievements, (byte) 0);
		// Every slot is filled true, then slot 0 is set back to false.
		Arrays.fill(GameState.unlocked, true);
		GameState.unlocked[0] = false;
		Arrays.fill(GameState.stageCleared, false);
		Arrays.fill(StageFlow.unlockFlags, false);
		PlaneSelectScreen2.firstShow = true;
		MainMenu.active = true;
		MainMenu.overlay = null;
		MainMenu.newDay = false;
		MainMenu.startYear = 2014;
		MainMenu.giftIndex = 0;
		LevelScene.mode = 0;
		PlaneStrengthen.selectedIndex = -1;
		RankScreen.needsLoad = true;
		RankScreen.rankEntries = null;
		PopupManager.passPanel = null;
		PopupManager.popup = null;
		PopupManager.open = false;
		PopupManager.panelOpen = false;
	}

	/** Boots and taps through the title; the daily sign-in panel, when it opens, is closed. */
	protected MainMenu toMainMenu() {
		bootToTitle();
		MainMenu menu = tapToMainMenu();
		// MainMenu.drawing shows that the sign-in panel is open; the tap at that fixed point
		// closes it, and 20 frames let the panel go.
		if (MainMenu.drawing) {
			tap(426, 131);
			frames(20);
		}
		return menu;
	}

	BaseScreen screen() {
		return game().getScreen();
	}

	/**
	 * Frames until the screen is one of the type. The loading screen's files load on a thread of
	 * their own, which is given time to do so: at most a minute.
	 */
	<T extends BaseScreen> T framesUntil(Class<T> type) {
		// The limit is wall-clock time, not a frame count, because the loader's speed depends on
		// the machine.
		long end = System.currentTimeMillis() + 60000;
		while (!type.isInstance(screen()) && System.currentTimeMillis() < end) {
			frame();
			// The 2 ms sleep is taken only on the loading screen; other screens advance frame
			// after frame with no pause.
			if (screen() instanceof LoadScreen)
				sleep(2);
		}
		assertTrue("expected " + type.getSimpleName() + " but is " + screen().getClass().getSimpleName(),
				type.isInstance(screen()));
		return type.cast(screen());
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupt becomes an AssertionError, so the test fails at that point rather than
			// going on without the wait.
			throw new AssertionError(e);
		}
	}

	/** The Back key, as the host hands it to the game. */
	void backKey() {
		StageManager.getStage().keyDown(Input.Keys.BACK);
		frames(2);
	}

	/** The actor a touch at the stage point reaches. */
	static Actor hit(float x, float y) {
		// Passing true makes the hit test respect touchability, so only actors that take touches
		// are returned.
		return StageManager.getStage().hit(x, y, true);
	}

	static boolean shown(Actor actor) {
		// Every ancestor must be visible, and the actor must also be on a stage, because a
		// detached actor draws nothing.
		for (Actor a = actor; a != null; a = a.getParent())
			if (!a.isVisible())
				return false;
		return actor.getStage() != null;
	}

	/** A finger pulled from one stage point to another in eight steps, 30 ms apart, then lifted. */
	void drag(float x0, float y0, float x1, float y1) {
		// The target is chosen at the start point, and every later event goes to it even after the
		// finger has left its bounds.
		Actor target = hit(x0, y0);
		Input input = Gdx.input;
		// The gesture detectors read the event times to tell a pan from a fling.
		Gdx.input = (Input) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Input.class},
				(proxy, method, args) -> method.getName().equals("getCurrentEventTime") ? eventTime
						: method.invoke(input, args));
		try {
			touch(target, InputEvent.Type.touchDown, x0, y0);
			for (int i = 1; i <= 8; i++) {
				// Each step adds 30,000,000 ns, which is 30 ms, so the 8 steps take 240 ms in all.
				eventTime += 30000000L;
				// The points divide the path evenly: from 300 to 230 each step moves the finger
				// 8.75 px.
				touch(target, InputEvent.Type.touchDragged, x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8);
			}
			touch(target, InputEvent.Type.touchUp, x1, y1);
		} finally {
			// The real input is restored in finally, even when a touch throws.
			Gdx.input = input;
		}
	}
	static Group ui() {
		return StageManager.getLayerGroup(Layer.ui);
	}

	/** A tap on the middle of the actor. */
	static void tapOn(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// The assertion requires the actor to be the topmost touchable one at its centre; tapOver
		// skips that check for actors under a cover.
		assertSame("reaches " + actor, actor, hit(point.x, point.y));
		tap(point.x, point.y);
	}

	/** A finger on the middle of the actor, whatever lies on top of it there. */
	static void tapOver(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(point.x, point.y);
	}

	/** The first actor under the group, deep, that has a listener of the type. */
	static Actor withListener(Group group, Class<?> type) {
		for (Actor actor : group.getChildren()) {
			// The actor's own listeners are checked before its children, so the search returns the
			// first match in depth-first child order.
			for (EventListener listener : actor.getListeners())
				if (type.isInstance(listener))
					return actor;
			if (actor instanceof Group) {
				Actor found = withListener((Group) actor, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The atlas region an image shows. */
	static String region(Image image) {
		// The casts require the drawable to be a TextureRegionDrawable holding an AtlasRegion; any
		// other kind throws ClassCastException.
		return ((AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
	}

	/** A line of the tutorial popup on screen. */
	static String popupLine(int index) {
		int n = 0;
		// Only the overlay's direct children are counted, and only Labels; null comes back when
		// there are fewer labels than index + 1.
		for (Actor actor : MainMenu.overlay.getChildren())
			if (actor instanceof Label && n++ == index)
				return ((Label) actor).getText().toString();
		return null;
	}

	/** The children of a group that are of the type, deep. */
	static <T extends Actor> int count(Group group, Class<T> type) {
		int n = 0;
		for (Actor actor : group.getChildren()) {
			// The group passed in is not counted itself; matches at every depth below it are.
			if (type.isInstance(actor))
				n++;
			if (actor instanceof Group)
				n += count((Group) actor, type);
		}
		return n;
	}

	static int screenState() {
		return GameApp.screenState;
	}
}

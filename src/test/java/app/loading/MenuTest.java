/*
 * Screen tests that start from boot build on this class. Before each test it resets the game's
 * static progress, menu, popup, display and sound state so that the test sees a first run. Helpers
 * then bring the game to the main menu and act on what the stage shows. They find actors by
 * walking the stage's root group depth-first for visible Images or Buttons that draw a given atlas
 * region, or they collect visible label texts. Taps land on an actor's middle in stage coordinates
 * and are followed by a frame. next() and seconds() advance frames until a screen type appears or
 * a span of game time has passed.
 */
package app.loading;

import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.config.AppConfig;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.PopupManager;
import testsupport.GameTest;

/**
 * Screen tests from the program's start. Static game state outlives a test, so each test begins
 * as a first run does; the helpers find what the stage shows by the atlas region it draws.
 */
public abstract class MenuTest extends GameTest {

	@Before
	public void firstRun() {
		GameState.animFrame = 1;
		GameState.stage = 1;
		GameState.currentStage = 0;
		GameState.coins = 0;
		GameState.totalScore = 0;
		GameState.killCount = 0;
		GameState.totalDamage = 0;
		GameState.muted = false;
		// A fresh 20-entry array replaces the old one, so every entry starts false.
		GameState.stageCleared = new boolean[20];
		// Slot 0 becomes false and every other slot true; with a length of 4 that gives false,
		// true, true, true.
		for (int i = 0; i < GameState.unlocked.length; i++)
			GameState.unlocked[i] = i > 0;
		MainMenu.active = true;
		MainMenu.newDay = false;
		MainMenu.giftIndex = 0;
		// The sign-in start is fixed here, and lastSavedDaysAgo moves it relative to today when a
		// test needs that.
		MainMenu.startYear = 2014;
		MainMenu.startMonth = 2;
		MainMenu.startDay = 17;
		MainMenu.drawing = false;
		MainMenu.doubleReward = false;
		// Overlay and popup references are nulled so that a test never finds actors left over from
		// an earlier test's screens.
		MainMenu.overlay = null;
		PopupManager.popup = null;
		PopupManager.toast = null;
		PopupManager.open = false;
		PopupManager.panelOpen = false;
		PopupManager.passPanel = null;
		PopupManager.payTipShown = false;
		PopupManager.payTipOverlay = null;
		AppConfig.displayMode = AppConfig.QualityLevel.DEFAULT;
		AppConfig.displayScale = 1;
		SoundManager.musicMuted = false;
		SoundManager.soundsMuted = false;
		PlaneSelectScreen2.firstShow = true;
		MissionScreen.autoRestartFlag = false;
		StageFlow.busy = false;
		GameApp.screenState = -1;
	}

	/** The main menu as a user first reaches it: boot, title, tap. */
	protected MainMenu mainMenu() {
		bootToTitle();
		return tapToMainMenu();
	}

	/** The main menu with the first run's sign-in panel closed. */
	protected MainMenu menu() {
		MainMenu menu = mainMenu();
		// mainMenu leaves the first run's sign-in panel open, and its cancel region closes it; the
		// second of frames that follows lets the closing play out before the menu is returned.
		tapOn(MainMenu.buttonAtlas.findRegion("cancel"));
		seconds(1);
		return menu;
	}

	/** Sets the sign-in start date (the date of the last save) days before today. */
	protected static void lastSavedDaysAgo(int days) {
		Calendar date = Calendar.getInstance();
		// Subtracting through Calendar rolls back across month and year ends, so any number of
		// days gives a valid date.
		date.add(Calendar.DAY_OF_MONTH, -days);
		MainMenu.startYear = date.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to store the month as 1 to 12.
		MainMenu.startMonth = date.get(Calendar.MONTH) + 1;
		MainMenu.startDay = date.get(Calendar.DAY_OF_MONTH);
	}

	/** Every actor drawing the region (as an image or a button's up picture) that is shown. */
	protected static List<Actor> shown(TextureRegion region) {
		List<Actor> found = new ArrayList<Actor>();
		collect(StageManager.getRoot(), region, found);
		return found;
	}

	/** The one shown actor drawing the region. */
	protected static Actor the(TextureRegion region) {
		List<Actor> found = shown(region);
		// An empty list is passed as null so the assertion fails with its message; otherwise the
		// non-null list passes.
		assertNotNull("nothing shows the region", found.isEmpty() ? null : found);
		// Several matches return the last one found, which in depth-first child order is the one
		// drawn last and so lies on top.
		return found.get(found.size() - 1);
	}

	static void collect(Group group, TextureRegion region, List<Actor> found) {
		for (Actor actor : group.getChildren()) {
			// A hidden actor is skipped together with its whole subtree, so nothing inside a
			// hidden group counts as shown.
			if (!actor.isVisible())
				continue;
			// Regions are compared by identity, so the actor must draw that very atlas region
			// object.
			if (region(actor) == region)
				found.add(actor);
			// A Group that matches is still searched, so both it and its matching descendants are
			// collected.
			if (actor instanceof Group)
				collect((Group) actor, region, found);
		}
	}

	static TextureRegion region(Actor actor) {
		Object drawable = null;
		if (actor instanceof Image)
			drawable = ((Image) actor).getDrawable();
		else if (actor instanceof Button)
			drawable = ((Button) actor).getStyle().up;
		// Other drawable kinds, and actors that are neither Image nor Button, give null, which
		// never equals a region that was found.
		return drawable instanceof TextureRegionDrawable ? ((TextureRegionDrawable) drawable).getRegion() : null;
	}

	/** The texts of the labels shown on the stage, in drawing order. */
	protected static List<String> texts() {
		List<String> found = new ArrayList<String>();
		texts(StageManager.getRoot(), found);
		return found;
	}

	static void texts(Group group, List<String> found) {
		for (Actor actor : group.getChildren()) {
			// Labels with an alpha of exactly 0 are left out; a label that has only partly faded
			// still counts.
			if (!actor.isVisible() || actor.getColor().a == 0)
				continue;
			if (actor instanceof Label)
				found.add(((Label) actor).getText().toString());
			if (actor instanceof Group)
				texts((Group) actor, found);
		}
	}
	/** A tap on the middle of the actor, through whatever the stage shows on top there. */
	protected void tapOn(Actor actor) {
		// The centre in the actor's own coordinates is mapped through every parent's position and
		// transform, so actors nested in moved groups are hit correctly.
		Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(middle.x, middle.y);
		frame();
	}

	/** A tap on the shown actor drawing the region. */
	protected void tapOn(TextureRegion region) {
		tapOn(the(region));
	}

	/** The Back key, as the device's key reaches the stage, and the frame that handles it. */
	protected void back() {
		// The key goes straight to the stage's keyDown, so only listeners registered with that
		// stage receive it.
		StageManager.getStage().keyDown(Keys.BACK);
		frame();
	}

	/**
	 * Frames until the next screen is shown. Files load partly on the asset manager's own thread,
	 * so a loading screen takes a number of frames that depends on the machine.
	 */
	protected <T> T next(Class<T> type) {
		// The loop runs at most 3000 frames, which is 100 s of game time at 30 frames a second,
		// and stops as soon as the screen has the type.
		for (int i = 0; i < 3000 && !type.isInstance(game().getScreen()); i++)
			frame();
		// Null is passed when the type never showed, so the failure message names the screen the
		// game ended on.
		assertNotNull("now on " + game().getScreen(), type.isInstance(game().getScreen()) ? game().getScreen() : null);
		return type.cast(game().getScreen());
	}

	/** Game time passes: the headless frames are 1/30 s. */
	protected void seconds(float seconds) {
		// Frames are rounded: 0.9 s gives 27 frames, 0.5 s gives 15 and 1.5 s gives 45.
		frames(Math.round(seconds * 30));
	}
}

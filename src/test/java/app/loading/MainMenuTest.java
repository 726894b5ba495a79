/*
 * Exercises the main menu through taps and frames: start, locked and open buttons, side buttons,
 * the music toggle, and how the menu is drawn. reopen() leaves for the achievements screen and
 * returns with Back, so the menu is rebuilt from the current GameState. Tests set state such as
 * animFrame or mute before reopen() to see how a new menu reflects it.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.flow.Layer;
import app.flow.RecordStore;
import app.flow.SoundManager;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.StrRes;
import app.scene.LevelScene;
import ui.particle.ParticleGroup;
import ui.widget.DigitLabel;

public class MainMenuTest extends MenuTest {

	/** Leaves the menu for the achievements and comes back with the Back key. */
	void reopen() {
		tapOn(MainMenu.buttonAtlas.findRegion("achievement"));
		next(AchievementScreen.class);
		back();
		next(MainMenu.class);
		seconds(1);
	}

	@Test
	public void startGoesToTheStoryOnTheFirstRunAndToTheNewPlaneScreenAfterwards() {
		menu();
		// On a first run start opens the story in mode 0 and clears MainMenu.active.
		tapOn(MainMenu.buttonAtlas.findRegion("start_game"));
		next(StoryScreen.class);
		assertEquals(0, LevelScene.getMode());
		assertFalse(MainMenu.active);

		// The save keeps the story seen: a later run starts on the new-plane screen.
		RecordStore.save(0, null);
		MainMenu.active = true;
		mainMenu();
		tapOn(MainMenu.buttonAtlas.findRegion("start_game"));
		next(PlaneSelectScreen2.class);
	}

	@Test
	public void bossChallengeAndStrengthenToastWhileLockedAndOpenAfterTheFirstLevel() {
		menu();
		TextureAtlas buttons = MainMenu.buttonAtlas;
		// While locked only the _lock regions are shown. Their taps show the locked toast, which
		// is gone after 3 s, and the screen does not change.
		assertTrue(shown(buttons.findRegion("boss_challenge")).isEmpty());
		tapOn(buttons.findRegion("boss_challenge_lock"));
		assertEquals(StrRes.locked.get(), toast());
		seconds(3);
		assertNull(toast());
		tapOn(buttons.findRegion("plane_restrength_lock"));
		assertEquals(StrRes.locked.get(), toast());
		seconds(1);
		assertTrue(game().getScreen() instanceof MainMenu);

		// After the first level the menu shows both open, and a popup tells of the boss challenge.
		GameState.animFrame = 2;
		reopen();
		assertTrue(texts().contains(StrRes.teach6.get()));
		// The first tap closes the teach6 popup; the second opens the boss challenge in mode 1.
		tapOn(buttons.findRegion("boss_challenge"));
		assertFalse(texts().contains(StrRes.teach6.get()));
		assertTrue(GameState.isStageCleared(13));
		tapOn(buttons.findRegion("boss_challenge"));
		assertEquals(1, LevelScene.getMode());
		next(RankSelectScreen.class);
		seconds(1.5f);
		back();
		next(MainMenu.class);
		seconds(1);
		tapOn(buttons.findRegion("plane_restrength"));
		next(PlaneStrengthen.class);
		assertFalse(PlaneStrengthen.strengthenReady);
	}

	@Test
	public void sideButtonsOpenAchievementsLeaderboardAndHelpAndMoreIsRefused() {
		MainMenu menu = menu();
		TextureAtlas buttons = MainMenu.buttonAtlas;
		tapOn(buttons.findRegion("help"));
		assertTrue(menu.aboutGroup.isVisible() && menu.dimmer.isVisible());
		assertTrue(texts().contains(StrRes.help.get()));
		assertTrue(texts().contains(StrRes.about.get()));
		tapOn(MainMenu.mainAtlas.findRegion("006"));
		assertFalse(menu.aboutGroup.isVisible() || menu.dimmer.isVisible());

		// The log is cleared so that entry 0 for the AdGameHelper tag comes from the "more" tap.
		ShadowLog.clear();
		tapOn(buttons.findRegion("more"));
		assertTrue(ShadowLog.getLogsForTag("AdGameHelper").get(0).msg.contains("no more games"));
		assertSame(menu, game().getScreen());

		reopen();
		// The flag is set before the tap so the check shows opening the leaderboard clears it.
		RankScreen.altNav = true;
		tapOn(buttons.findRegion("leaderboard"));
		next(RankScreen.class);
		assertFalse(RankScreen.altNav);
	}

	@Test
	public void musicButtonMutesMusicAndSoundsAndSwapsItsPicture() {
		menu();
		TextureAtlas buttons = MainMenu.buttonAtlas;
		Button music = (Button) the(buttons.findRegion("music_open"));
		// One tap mutes both music and sounds and swaps the button to the music_close picture; a
		// second tap turns both back on.
		tapOn(music);
		assertTrue(GameState.isMuted());
		assertTrue(SoundManager.musicMuted && SoundManager.soundsMuted);
		assertSame(buttons.findRegion("music_close"), drawn(music));
		tapOn(music);
		assertFalse(SoundManager.musicMuted || SoundManager.soundsMuted);
		assertSame(buttons.findRegion("music_open"), drawn(music));

		// A menu built while muted starts with the closed picture.
		tapOn(music);
		reopen();
		music = (Button) the(buttons.findRegion("music_close"));
		tapOn(music);
		assertFalse(SoundManager.musicMuted);
		assertSame(buttons.findRegion("music_open"), drawn(music));
	}

	@Test
	public void menuShowsTheVersionTheLogoIntroTheShineAndOneBadge() {
		bootToTitle();
		Achievement.unlock(0);
		Achievement.unlock(5);
		MainMenu menu = tapToMainMenu();
		Group ui = StageManager.getLayerGroup(Layer.ui);

		// The version label is drawn above the background.
		Label version = null;
		// The last Label among the side stage's children is taken as the version label.
		for (Actor actor : menu.sideStage.getChildren())
			if (actor instanceof Label)
				version = (Label) actor;
		assertEquals(GameApp.platform.getVersion(), version.getText().toString());
		// A lower child index is drawn earlier, so the background must come before the side stage.
		assertTrue(ui.getChildren().indexOf(the(MainMenu.titleAtlas.findRegion("001")), true)
				< ui.getChildren().indexOf(menu.sideStage, true));

		// The logo flies in and the intro ends after 1.2 s, leaving its particle.
		assertSame(ui, menu.logoStage.getParent());
		assertTrue(menu.logoStage.isVisible());
		assertFalse(shown(MainMenu.logoAtlas.findRegion("logo007")).isEmpty());
		seconds(1.4f);
		assertFalse(menu.logoStage.isVisible());

		// The shine plays over the logo every 3 s: three sparkles appear in one frame.
		int before = particles(menu.sideStage), rise = 0;
		for (int i = 0; i < 100; i++) {
			frame();
			rise = Math.max(rise, particles(menu.sideStage) - before);
			before = particles(menu.sideStage);
		}
		assertEquals(3, rise);

		// One badge, counting the claimable achievements.
		int badges = 0;
		// Only a plain Group that is neither a particle group nor a button counts as a badge.
		for (Actor actor : menu.sideStage.getChildren())
			if (actor instanceof Group && !(actor instanceof ParticleGroup) && !(actor instanceof Button)) {
				badges++;
				assertSame(menu.achievementGroup, actor);
			}
		assertEquals(1, badges);
		// The badge shows 2 because achievements 0 and 5 are unlocked and neither is claimed.
		assertEquals(2, ((DigitLabel) menu.achievementGroup.getChildren().get(1)).value);
	}

	static int particles(Group group) {
		int count = 0;
		for (Actor actor : group.getChildren())
			if (actor instanceof ParticleGroup)
				count++;
		return count;
	}

	/** The picture a button draws in its state. */
	static Object drawn(Button button) {
		// A checked button draws its checked drawable, otherwise its up drawable.
		Object drawable = button.isChecked() ? button.getStyle().checked : button.getStyle().up;
		return ((TextureRegionDrawable) drawable).getRegion();
	}
}

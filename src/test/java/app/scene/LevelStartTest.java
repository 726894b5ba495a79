/*
 * Tests of how a level starts. The campaign test goes through the stage map opened by
 * showLoading(2) and its sure button, and the fade that is black by 1 s. It then checks the
 * battle: 01.map with its background, decor and buttons, the story pause at 2.5 s, the mission
 * banner at 3 s and the first spawn after the intro. The challenge test starts level 3 on
 * difficulty 2 and sees no story pause. hasLabel and findInstance search actor trees depth first.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.flow.Layer;
import app.flow.StageManager;
import app.game2.GameState;
import app.game2.StrRes;
import app.loading.FadeTransition;
import app.loading.GameScreen;
import app.loading.LoadScreen;
import app.loading.MainMenu;
import app.loading.SelectRankScreen;
import app.loading.SureButtonListener2;
import ui.particle.ParticleGroup;
import ui.widget.DigitLabel;

/** Starting a level: the loading fade, the level's assets and map, the intro. */
public class LevelStartTest extends BattleTest {

	@Test
	public void campaignLevelStartsFromTheStageMapWithItsStoryAndMissionBanner() {
		MainMenu menu = toMainMenu();
		// As the plane screen's GO button opens the stage map of the campaign.
		LevelScene.setMode((byte) 0);
		LoadScreen.showLoading(2, menu);
		// The stage map must be current and LoadScreen.stage off the stage, which means its fade
		// has ended, before the sure button is tapped.
		until(() -> screen() instanceof SelectRankScreen && LoadScreen.stage.getStage() == null);
		tapListener(SureButtonListener2.class);
		// The fade to black over the stage map, with the loading effect.
		frames(15);
		// 15 frames (0.5 s) into the fade the stage map still shows, with the overlay and a
		// particle effect in LoadScreen.stage.
		assertTrue(screen() instanceof SelectRankScreen);
		assertNotNull(LoadScreen.stage.getStage());
		assertTrue(LoadScreen.stage.getChildren().contains(LoadScreen.overlay, true));
		assertNotNull(findInstance(LoadScreen.stage, ParticleGroup.class));
		// Black at 1 s, and still black while the level loads.
		FadeTransition fade = (FadeTransition) LoadScreen.loadingEffect;
		// State 1 is fully black: the overlay's first child has alpha 1.
		until(() -> fade.state == 1);
		assertEquals(1f, LoadScreen.overlay.getChildren().get(0).getColor().a, 0);
		untilBattle();

		assertEquals(0, LevelScene.getMode());
		assertEquals("01.map", LevelScene.mapFile);
		// 01.map has nine spawns. The map layer holds the background first and the decor second,
		// with six sprites that have regions.
		assertEquals(9, LevelScene.spawnQueue.length);
		Group map = StageManager.getLayerGroup(Layer.map);
		assertSame(LevelScene.background, map.getChildren().get(0));
		assertSame(LevelScene.decorLayer, map.getChildren().get(1));
		assertEquals(6, LevelScene.decorLayer.decorSprites.length);
		assertNotNull(LevelScene.decorLayer.decorSprites[0].getRegion());
		assertTrue(player().isActive());
		assertTrue(SupplyPanel.rightButton.getStage() != null && SupplyPanel.leftButton.getStage() != null);

		// 2.5 s in, the story text of the stage stops the battle until it is tapped away.
		frames(80);
		// 80 frames, about 2.7 s: the battle is suspended with the story overlay up.
		assertTrue(GameStage.isSuspended());
		assertTrue(MainMenu.overlay.getStage() != null);
		// hasLabel matches by containment, so the first line of storyBegin1 is enough.
		String story = StrRes.valueOf("storyBegin1").get().split("\n")[0];
		assertTrue("story text shown", hasLabel(MainMenu.overlay, story));
		float delay = LevelScene.startDelay;
		frames(10);
		// startDelay does not run while the battle is suspended: ten frames leave it exactly as it
		// was.
		assertEquals(delay, LevelScene.startDelay, 0);
		// The tap resumes the battle at once, without a frame.
		tap(240, 400);
		assertFalse(GameStage.isSuspended());
		assertEquals(null, MainMenu.overlay.getStage());

		// At 3 s the mission banner shows the stage number.
		frames(20);
		// At about 3.3 s the banner, a DigitLabel among the effects, shows stage 1, and no spawn
		// has come yet.
		DigitLabel banner = (DigitLabel) findInstance(GameStage.getEffectGroup(), DigitLabel.class);
		assertNotNull(banner);
		assertEquals(1, banner.value);
		assertEquals(0, LevelScene.spawnIndex);
		// The spawns begin when the intro is over, the first at tick 60.
		frames(150);
		// 150 more frames (5 s) reach past the intro to the first spawn.
		assertTrue(LevelScene.spawnIndex > 0);
	}

	@Test
	public void challengeLevelLoadsTheMapOfItsDifficultyAndShowsItsNumberWithoutStory() {
		LevelScene.setDifficulty((byte) 2);
		startLevel(1, 3);
		assertEquals("03hard.map", LevelScene.mapFile);
		// 03hard.map has four spawns, the third of model 16 or higher.
		assertEquals(4, LevelScene.spawnQueue.length);
		assertTrue(LevelScene.spawnQueue[2].getModel() >= 16);
		// 110 frames, about 3.7 s, go past the 2.5 s mark where the campaign story would stop the
		// battle; the battle is never suspended.
		for (int i = 0; i < 110; i++) {
			frame();
			assertFalse(GameStage.isSuspended());
		}
		DigitLabel banner = (DigitLabel) findInstance(GameStage.getEffectGroup(), DigitLabel.class);
		assertEquals(3, banner.value);
	}

	static boolean hasLabel(Group group, String text) {
		// Because && binds tighter than ||, a child matches if it is a Label containing the text
		// or a Group holding one somewhere below.
		for (Actor actor : group.getChildren())
			if (actor instanceof Label && ((Label) actor).getText().toString().contains(text)
					|| actor instanceof Group && hasLabel((Group) actor, text))
				return true;
		return false;
	}

	static Actor findInstance(Group group, Class<?> type) {
		// Each child is checked before its subtree is entered; the group passed in is never
		// checked itself.
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor))
				return actor;
			if (actor instanceof Group) {
				Actor found = findInstance((Group) actor, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}

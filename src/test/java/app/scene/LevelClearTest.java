/*
 * End-of-level tests. lastEnemyDown makes the map look spent, kills the enemies and frames once so
 * LevelScene starts its countdown. untilCountdown then frames down to a mark. The count starts at
 * 22 s on a first clear and at 8 s on a replay or a challenge clear. A first clear brings a bonus
 * phase: a crystal map on odd stages, falling items on even ones. untilScreen waits for the screen
 * that comes next.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.enemy.Enemy;
import app.enemy.UserPlane;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.SoundManager;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.LevelData;
import app.loading.LoadScreen;
import app.loading.MainMenu;
import app.loading.MissionScreen;
import app.loading.RankSelectScreen;
import app.loading.RankUpScreen;
import app.pickup.GoodsActor;

/** The end of a level: victory, the bonus phase, rewards, progress and the next screen. */
public class LevelClearTest extends BattleTest {

	@Test
	public void firstClearOfAnOddLevelHasVictoryABonusMapAndSavesTheNextStage() {
		startLevel(0, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		lastEnemyDown();
		// 22 s on a first clear; the guns go off at once.
		assertEquals(22, LevelScene.countdown, 0.1f);
		assertFalse(player().isEnabled());
		// The end of the stage's story stops the count until tapped away.
		untilCountdown(17.4f);
		// Stopping at 17.4 leaves the story overlay up, since untilCountdown taps only below 17.
		assertTrue(GameStage.isSuspended());
		assertNotNull(MainMenu.overlay.getStage());
		tap(240, 400);
		untilCountdown(16.9f);
		// Clearing stage 1 unlocks achievement 0.
		assertTrue(Achievement.get(0).isUnlocked());
		assertTrue(SoundManager.currentMusic == null || !SoundManager.currentMusic.isPlaying());
		// The bonus map: carriers of crystals, with the guns on again.
		untilCountdown(13.5f);
		// By 13.5 s the bonus spawns have replaced the map's queue itself.
		assertSame(LevelScene.bonusSpawns, LevelScene.spawnQueue);
		assertTrue(player().isEnabled());
		untilCountdown(10f);
		assertTrue(GameStage.getEnemyLayer().getChildren().size > 0);
		// Bonus carriers are model 9 or higher.
		assertTrue(((Enemy) GameStage.getEnemyLayer().getChildren().get(0)).getDamage() >= 9);
		// The plane flies off, then the mission screen with the next stage open and saved.
		untilCountdown(2.9f);
		// By 2.9 s the UI is off while the plane flies away.
		assertFalse(GameStage.isUiEnabled());
		untilScreen(MissionScreen.class);
		// animFrame rises to 2, and a save file is written to local storage.
		assertEquals(2, GameState.getAnimFrame());
		assertTrue(Gdx.files.local("sg_game_ld2014_0").exists());
		ShadowLooper.idleMainLooper();
		// The toast is built from the current stage; idling the main looper runs it first.
		assertEquals("第" + GameState.getStage() + "周目第1关", ShadowToast.getTextOfLatestToast());
		// show() took the bonus background on this odd level too; the level let it go.
		assertFalse(Assets.getManager().isLoaded("scene/bg_bonus.pack"));
	}

	@Test
	public void firstClearOfAnEvenLevelScrollsBonusItemsToThePlane() {
		// As in the first test, animFrame equal to the stage number makes this a first clear; the
		// replay test uses 3 with stage 1.
		GameState.setAnimFrame(2);
		startLevel(0, 2);
		skipIntro();
		player().setInvincibleTimer(1000);
		lastEnemyDown();
		untilCountdown(17.4f);
		tap(240, 400);
		int coins = GameState.getCoins();
		untilCountdown(13.9f);
		assertTrue(GameStage.isRunning());
		assertTrue(LevelScene.instance.bonusImage.isVisible());
		assertSame(UserPlane.particleGroup, player().shieldEffect.getParent());
		assertFalse(player().isEnabled());
		// One item per LevelData level, all starting below the screen at negative y.
		assertEquals(LevelData.getLevels().length, GameStage.goodsLayer.getChildren().size);
		for (Actor actor : GameStage.goodsLayer.getChildren())
			assertTrue(((GoodsActor) actor).getY() < 0);
		// They come down the screen row after row; the plane collects those passing within 100.
		untilCountdown(10f);
		assertTrue(GameStage.goodsLayer.getChildren().size > 0);
		// By 5.5 s every item has been collected or has passed, and coins have risen.
		untilCountdown(5.5f);
		assertTrue(GameState.getCoins() > coins);
		assertEquals(0, GameStage.goodsLayer.getChildren().size);
		// The level's end lets both shield effects go, and the next level shows the ring again.
		untilScreen(MissionScreen.class);
		// shieldEffect is null once the level ends; loading the next level from the mission screen
		// puts shieldEffectAlt back on a stage.
		assertNull(player().shieldEffect);
		LoadScreen.showLoading(0, (BaseScreen) screen());
		untilBattle();
		assertNotNull(player().shieldEffectAlt.getStage());
	}

	@Test
	public void replayedStageGivesItsGemBonusAndARaisedScoreOpensTheRankUp() {
		GameState.setAnimFrame(3);
		startLevel(0, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		int coins = GameState.getCoins();
		GameState.totalDamage = 9000;
		lastEnemyDown();
		// 8 s on a replay, and at least levelClearBonus[0] coins are paid at once.
		assertEquals(8, LevelScene.countdown, 0.1f);
		assertTrue(GameState.getCoins() >= coins + LevelScene.levelClearBonus[0]);
		untilScreen(RankUpScreen.class);
		// The rank-up screen follows, and animFrame stays at 3.
		assertEquals(3, GameState.getAnimFrame());
	}

	@Test
	public void challengeClearRecordsItsGradeAndGoesBackToTheChallenges() {
		GameState.setAnimFrame(5);
		// Difficulty 1 on challenge 2 records grade 2 under getAchievement(1) and leaves animFrame
		// unchanged.
		LevelScene.setDifficulty((byte) 1);
		startLevel(1, 2);
		skipIntro();
		player().setInvincibleTimer(1000);
		int frame = GameState.getAnimFrame();
		lastEnemyDown();
		assertEquals(2, GameState.getAchievement(1));
		assertEquals(8, LevelScene.countdown, 0.1f);
		untilScreen(RankSelectScreen.class);
		assertEquals(frame, GameState.getAnimFrame());
	}

	/** As if the last spawn of the map had been shot down. */
	void lastEnemyDown() {
		// The spawn index moves to the end and the enemy layer's actors are finished; one frame
		// lets LevelScene set spawnFinished.
		LevelScene.spawnIndex = LevelScene.spawnQueue.length;
		GameStage.finishGroupActors(GameStage.getEnemyLayer());
		frame();
		assertTrue(LevelScene.spawnFinished);
	}

	void untilCountdown(float seconds) {
		// At most 1000 frames, about 33 s, more than the 22 s count.
		for (int i = 0; i < 1000 && LevelScene.countdown > seconds; i++) {
			// Taps only below 17 s, so a caller can stop at 17.4 with the story still open.
			if (GameStage.isSuspended() && seconds < 17)
				tap(240, 400);
			frame();
		}
	}

	void untilScreen(Class<?> type) {
		// 1000 frames bound the wait; the assertion names the screen type if it never shows.
		for (int i = 0; i < 1000 && !type.isInstance(screen()); i++)
			frame();
		assertTrue(type.getSimpleName() + " shown", type.isInstance(screen()));
	}
}

/*
 * Boss tests on challenge level 1, whose map has a single boss spawn. The first test follows the
 * boss from its warning effect and music, through the HUD bar SupplyPanel slides in and the phase
 * change as its hit points cross thirds, to its death sequence. It sets the hit points itself with
 * the player's guns off. The second test kills a boss at 1 hp with plane 4's fireballs and checks
 * that the enemy bullets are cleared.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import animation.AnimationManager;
import app.enemy.Boss;
import app.flow.SoundManager;
import app.game2.GameState;
import app.pickup.GoodsActor;

/** A boss: warning and music, the HUD bar, phases by hit points, the death sequence. */
public class BossTest extends BattleTest {

	@Test
	public void bossComesWithWarningAndMusicChangesPhaseByHpAndDiesInItsSequence() {
		// 01easy.map: boss 1 alone, at tick 60; its script checks hp 2/3 and 1/3 of 2500.
		startLevel(1, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		// With a shield in stock the bar's slide-in offers none.
		GameState.setLevel(1);
		// Counted before the spawn so the effect the warning adds can be seen.
		int effects = GameStage.getEffectGroup().getChildren().size;
		// spawnIndex leaves 0 when the map's only spawn comes; the boss is then the last child of
		// the enemy layer.
		while (LevelScene.spawnIndex == 0)
			frame();
		Boss boss = (Boss) GameStage.getEnemyLayer().getChildren().peek();
		assertSame(boss, GameState.getCurrentBoss());
		// The atlases its animation loaded are listed, for the level's end to release.
		assertTrue(AnimationManager.getPackNames("boss").contains("boss1", false));
		assertTrue(GameStage.getEffectGroup().getChildren().size > effects);
		// The boss track must be the very instance cached under bgm_boss.ogg.
		assertSame(SoundManager.musicCache.get("bgm_boss.ogg"), SoundManager.currentMusic);
		// The player holds fire until the boss has come down.
		assertFalse(player().isEnabled());
		// 80 frames (about 2.7 s) for the descent.
		frames(80);
		assertTrue(player().isEnabled());
		// Guns off: the test sets the boss's hit points itself.
		player().setEnabled(false);

		// The bar slides in 4 s after the boss appears; full while above the first phase.
		SupplyPanel hud = SupplyPanel.instance;
		assertFalse(hud.progressBar.isVisible() && hud.barBg.isVisible());
		// 150 frames (5 s) take the bar past its 4 s delay.
		frames(150);
		boss.setHp(2500);
		frame();
		assertTrue(hud.progressBar.isVisible() && hud.barBg.isVisible());
		// getLastDamage holds the next phase threshold: 2/3 of 2500 is 1666.7, held as 1666, and
		// 833 after the first phase.
		assertEquals(1666, boss.getLastDamage());
		assertEquals(hud.progressBar.getWidth(), hud.progressBar.clipWidth, 1);

		// Half way to the first phase, half the bar.
		boss.setHp(2083);
		frame();
		// 2083 lies half way between 2500 and 1666: (2083 - 1666) / (2500 - 1666) is 417/834, so
		// half the bar.
		assertEquals(hud.progressBar.getWidth() / 2, hud.progressBar.clipWidth, 2);
		int goods = GameStage.goodsLayer.getChildren().size;
		boss.setHp(1600);
		// 1600 is below 1666; four frames let the script see it and move to the next phase.
		frames(4);
		// The phase change: an explosion, a power item, the next action with the next threshold.
		assertEquals(833, boss.getLastDamage());
		assertTrue(hasItem(1));
		assertTrue(GameStage.goodsLayer.getChildren().size > goods);
		// The bar now runs from 833 to 2500: (1600 - 833) / 1667 ≈ 0.46 of the width.
		assertEquals(hud.progressBar.getWidth() * (1600 - 833) / (2500 - 833), hud.progressBar.clipWidth, 2);

		// Death: grey, turning and shrinking for 2.6 s, a flash, then the explosion and crystals.
		int effects2 = GameStage.getCrystalLayer().getChildren().size;
		// Damage equal to the remaining hp kills at once: crystals appear, the boss stops being
		// current, and its red channel drops to 0.5.
		boss.takeDamage(boss.getHp());
		assertTrue(GameStage.getCrystalLayer().getChildren().size > effects2);
		assertNull(GameState.getCurrentBoss());
		assertEquals(0.5f, boss.getColor().r, 0.01f);
		frames(30);
		assertNotNull(boss.getParent());
		assertTrue(boss.getScaleX() < 1);
		assertFalse(hud.progressBar.isVisible());
		// After 120 frames in all (4 s), well past the 2.6 s sequence, the boss is off its layer
		// and more than 20 goods have been added.
		frames(90);
		assertNull(boss.getParent());
		assertTrue(GameStage.goodsLayer.getChildren().size > goods + 20);
	}

	@Test
	public void bossShotDownByAHomingFireballClearsTheEnemyBulletsAndDies() {
		// Plane 4's fire power 3 adds fireballs that home in and burst on what they hit.
		GameState.setSelectedSlot(3);
		// Slot 3, set just above, is the fourth plane.
		startLevel(1, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		while (LevelScene.spawnIndex == 0)
			frame();
		Boss boss = (Boss) GameStage.getEnemyLayer().getChildren().peek();
		frames(80);
		GameState.setBombs(3);
		// Shot index 4 only. fire and startComponents start the guns and their extras at once.
		player().setShotIndices(new int[] {4});
		player().fire();
		player().startComponents();
		boss.setHp(1);
		// An enemy bullet so the clearing on the boss's death can be seen.
		BombShieldTest.enemyBullet(100, 100);
		// Up to 90 frames (3 s) for a fireball to reach the boss.
		for (int i = 0; i < 90 && boss.isAlive(); i++)
			frame();
		assertFalse(boss.isAlive());
		assertEquals(0, EnemyTest.enemyBullets());
		assertTrue(PlayerTest.playerBullets() > 0);
		frames(120);
		assertNull(boss.getParent());
	}

	/**
	 * Goods carry their item number as damage; 1 is the power item.
	 */
	static boolean hasItem(int item) {
		for (Actor actor : GameStage.goodsLayer.getChildren())
			if (((GoodsActor) actor).getDamage() == item)
				return true;
		return false;
	}
}

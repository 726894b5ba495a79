/*
 * Enemy tests on campaign stage 1. The first test watches the first wave of 01.map appear after
 * 0.95 s, spread along x, released one by one along script dr and then firing, and the second wave
 * by 3.4 s. The second test kills a placed model 3 plane in two hits and checks its health bar,
 * explosion, score, crystals and item against EnemyData.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.enemy.Enemy;
import app.game2.EnemyData;
import app.game2.GameState;
import app.pickup.GoodsActor;
import game.battle.weapon.Weapon;
import ui.particle.ParticleGroup;

/** Enemy waves from the map, their scripts and guns, and what a kill leaves. */
public class EnemyTest extends BattleTest {

	@Test
	public void wavesSpawnAtTheirTicksAndFlyAndFireByTheirScripts() {
		startLevel(0, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		// 01.map: five planes of model 1 at tick 60, one every 0.35 s, on script "dr".
		while (LevelScene.elapsedTime < 0.95f) {
			frame();
			// Checked on every frame before 0.95 s of elapsed time.
			assertEquals(0, GameStage.getEnemyLayer().getChildren().size);
		}
		// Three more frames let the spawn run. All five planes join at once, though they set off
		// 0.35 s apart.
		frames(3);
		assertEquals(1, LevelScene.spawnIndex);
		assertEquals(5, GameStage.getEnemyLayer().getChildren().size);
		Enemy first = (Enemy) GameStage.getEnemyLayer().getChildren().get(0);
		Enemy last = (Enemy) GameStage.getEnemyLayer().getChildren().get(4);
		assertEquals(1, first.getDamage());
		// x 100 scaled by 1.307692 is about 130.8, with 20 allowed either way.
		assertEquals(100 * 1.307692f, first.getX(), 20);
		float y = last.getY();
		frames(10);
		// The first is on its way down and to the right, the last waits its turn.
		assertTrue(first.getY() > 0 && first.getX() > 100 * 1.307692f + 5);
		// After 10 frames (a third of a second) the last plane has not moved; it sets off 4 × 0.35
		// = 1.4 s after the first.
		assertEquals(y, last.getY(), 0);
		assertEquals(0, enemyBullets());
		frames(40);
		assertTrue(last.getY() > y);
		assertTrue(enemyBullets() > 0);
		// The second wave at tick 200.
		while (LevelScene.elapsedTime < 3.4f)
			frame();
		// Tick 200 falls before 3.4 s: by then spawnIndex is 2 and totalCount counts ten planes.
		assertEquals(2, LevelScene.spawnIndex);
		assertEquals(10, LevelScene.totalCount);
	}

	@Test
	public void killedEnemyExplodesDropsCrystalsAndItsItemAndScores() {
		startLevel(0, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		// Guns off: only this kill drops anything.
		player().setEnabled(false);
		// Guns are off so the only goods come from this kill.
		Enemy enemy = placeEnemy(3, 340, 300);
		EnemyData data = EnemyData.get(3);
		// Medium planes carry a health bar.
		assertNotNull(enemy.healthBar.getParent());
		// Half the hp leaves the bar at 50 percent, within 1.
		enemy.takeDamage(enemy.getHp() / 2);
		assertEquals(50, enemy.healthBar.percent, 1);
		int score = GameState.getTotalDamage();
		int coins = GameState.getCoins();
		int goods = GameStage.goodsLayer.getChildren().size;
		int effects = GameStage.getCrystalLayer().getChildren().size;
		// The counts taken just above are compared after this killing hit.
		enemy.takeDamage(enemy.getHp());
		assertNull(enemy.getParent());
		assertNull(enemy.healthBar.getParent());
		assertTrue(GameStage.getCrystalLayer().getChildren().size > effects);
		assertTrue(GameStage.getCrystalLayer().getChildren().peek() instanceof ParticleGroup);
		// The score rises by the model's hp. The goods rise by getId crystals plus one item, so an
		// id of 3 would give four.
		assertEquals(score + data.getHp(), GameState.getTotalDamage());
		assertEquals(goods + data.getId() + 1, GameStage.goodsLayer.getChildren().size);
		int crystals = 0, items = 0;
		for (Actor actor : GameStage.goodsLayer.getChildren())
			if (((GoodsActor) actor).getDamage() == 6)
				crystals++;
			else if (((GoodsActor) actor).getDamage() == data.getScore())
				items++;
		assertEquals(data.getId(), crystals);
		assertEquals(1, items);
		// The crystals fly to the plane and turn into gems.
		frames(120);
		// After 120 frames (4 s) the crystals have become the model's score item, and coins have
		// risen by one per crystal.
		for (Actor actor : GameStage.goodsLayer.getChildren())
			assertEquals(data.getScore(), ((GoodsActor) actor).getDamage());
		assertEquals(coins + data.getId(), GameState.getCoins());
		// clearedCount records the kill.
		assertEquals(1, LevelScene.clearedCount);
	}

	/**
	 * Counts main layer weapons that are not invincible, the kind enemyBullet makes.
	 */
	static int enemyBullets() {
		int count = 0;
		for (Actor actor : GameStage.getMainLayer().getChildren())
			if (!((Weapon) actor).isInvincible())
				count++;
		return count;
	}
}

/*
 * Collects one item of each kind with the guns off and checks what each gives: 3 a shield, 4 a
 * life, 5 a bomb, 7 and 12 coins. It then kills one enemy for score and compares each HUD label
 * with GameState.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.enemy.Enemy;
import app.game2.GameState;

/** Pickups flying to the plane, and the HUD showing what they and the kills give. */
public class HudTest extends BattleTest {

	@Test
	public void pickupsFlyToThePlaneAndTheHudCountsWhatTheyGive() {
		startLevel(0, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		player().setEnabled(false);
		GameState.setLevel(0);
		GameState.setDeathCount(0);
		GameState.setLives(2);
		// Rebuilt after the stocks are set so the HUD starts from these values.
		SupplyPanel.rebuildIcons();
		int coins = GameState.getCoins();

		// collect asserts that the item flew in and was taken, so each check below follows a
		// completed pickup.
		collect(3);
		assertEquals(1, GameState.getLevel());
		collect(4);
		assertEquals(3, GameState.getLives());
		collect(5);
		assertEquals(1, GameState.getDeathCount());
		collect(7);
		collect(12);
		assertTrue(GameState.getCoins() >= coins + 12);
		Enemy enemy = placeEnemy(0, 100, 200);
		enemy.takeDamage(enemy.getHp());
		frame();

		// Score and gems at the top, bombs and shields by their buttons, one icon a life.
		assertEquals(GameState.getTotalDamage(), SupplyPanel.scoreLabel.value);
		assertTrue(GameState.getTotalDamage() > 0);
		assertEquals(GameState.getCoins(), SupplyPanel.coinLabel.value);
		assertEquals(1, SupplyPanel.bombLabel.value);
		assertEquals(1, SupplyPanel.shieldLabel.value);
		// Three lives give three icons in rootGroup.
		assertEquals(3, SupplyPanel.rootGroup.getChildren().size);
	}
}

/*
 * Checks achievement rewards and upgrade-derived stats against the empty tables loaded by
 * GameData. Each test starts from loadEmptyTables, so coins, unlocks and upgrade levels start
 * fresh.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testsupport.GameData;
import testsupport.GameTest;

public class GameStateTest extends GameTest {

	@Test
	public void achievementUnlocksAndItsRewardIsClaimedOnce() {
		GameData.loadEmptyTables();
		Achievement achievement = Achievement.get(43);
		achievement.rewardType = 0;
		achievement.rewardAmount = 500;
		Achievement.unlock(43);
		assertTrue(achievement.isUnlocked());
		int coins = GameState.getCoins();
		// The second claim adds nothing: coins rise by 500 exactly once and no claimable
		// achievement remains.
		achievement.claim();
		achievement.claim();
		assertEquals(coins + 500, GameState.getCoins());
		assertEquals(0, Achievement.countClaimable());
	}

	@Test
	public void upgradeLevelsChangeTheDerivedStats() {
		GameData.loadEmptyTables();
		GameState.refreshStats();
		assertEquals(0, GameState.getShieldLimit());
		assertEquals(3, GameState.getFireRate());
		// The derived stats follow the upgrade calls without another refreshStats. With level 1 of
		// upgrade 1 and upgrade 3 maxed out, the shield limit goes from 0 to 2 and the fire rate
		// from 3 to 8.
		UpgradeData.get(1).levelUp();
		UpgradeData.get(3).maxOut();
		assertEquals(2, GameState.getShieldLimit());
		assertEquals(8, GameState.getFireRate());
		assertEquals(1, UpgradeData.get(1).getLevel());
	}
}

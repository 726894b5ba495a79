/*
 * Writes every part of the game record into slot 0 with RecordStore.save, overwrites the same
 * values in memory, then loads slot 0 and checks that each value came back. The parts covered are
 * GameState counters and strings, achievements, upgrade levels, stage unlock flags and the four
 * FlagStore flag arrays.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.game2.Achievement;
import app.game2.GameState;
import app.game2.UpgradeData;
import testsupport.GameData;
import testsupport.GameTest;

public class RecordStoreTest extends GameTest {

	@Test
	public void savedRecordReadsBackEverySection() {
		// Starts from empty tables, so only the values set below differ from their defaults.
		GameData.loadEmptyTables();
		GameState.addScore(1234);
		GameState.setDeathCount(7);
		GameState.setLives(4);
		GameState.setPlayerName("Pilot7");
		GameState.setStage((byte) 2);
		GameState.recordAchievement(40, 3);
		Achievement.get(5).unlocked = true;
		Achievement.get(60).claimed = true;
		UpgradeData.get(2).level = 4;
		StageFlow.unlockFlags[3] = true;
		// One index in each of the four arrays, up to 99 in flagsD, so every array is checked at a
		// position past its start.
		FlagStore.flagsA[1] = FlagStore.flagsB[2] = FlagStore.flagsC[3] = FlagStore.flagsD[99] = true;
		RecordStore.save(0, null);

		// Resetting the tables and every value set above means a passing check proves the load,
		// not leftover memory.
		GameData.loadEmptyTables();
		// Spends the whole balance, bringing coins to zero before the load.
		GameState.spendCoins(GameState.getCoins());
		GameState.setDeathCount(0);
		GameState.setLives(0);
		GameState.setPlayerName("");
		GameState.setStage((byte) 0);
		GameState.recordAchievement(40, 0);
		StageFlow.unlockFlags[3] = false;
		FlagStore.flagsA[1] = FlagStore.flagsB[2] = FlagStore.flagsC[3] = FlagStore.flagsD[99] = false;
		RecordStore.load(0, null);

		// The 1234 from addScore is read back through getCoins.
		assertEquals(1234, GameState.getCoins());
		assertEquals(7, GameState.getDeathCount());
		assertEquals(4, GameState.getLives());
		assertEquals("Pilot7", GameState.getPlayerName());
		assertEquals(2, GameState.getStage());
		assertEquals(3, GameState.getAchievement(40));
		assertTrue(Achievement.get(5).isUnlocked());
		assertTrue(Achievement.get(60).isClaimed());
		// Achievement 6 was never unlocked, so the load must not mark extra entries.
		assertFalse(Achievement.get(6).isUnlocked());
		assertEquals(4, UpgradeData.get(2).getLevel());
		assertTrue(StageFlow.unlockFlags[3]);
		assertTrue(FlagStore.flagsA[1] && FlagStore.flagsB[2] && FlagStore.flagsC[3] && FlagStore.flagsD[99]);
	}
}

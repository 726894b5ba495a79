/*
 * Holds progress, counters and upgrade-derived stats in static fields shared by every screen, and
 * is never instantiated. Counters such as score, kills and damage recheck their achievement
 * thresholds every time they grow. The stat updaters turn UpgradeData levels into values, mostly
 * through the compute helpers, which clamp each level to 0..5. Bomb changes call
 * UserData.applyCurrent, and level changes ask the live player to update its shield. readState
 * fills achievements, slotUses and unlocked below indices 12, 4 and 4, and readExtras fills the
 * rest, so a full load needs both.
 */
package app.game2;

import app.enemy.Boss;
import app.enemy.UserPlane;
import app.loading.MainMenu;
import app.loading.PlaneSelectScreen2;
import app.scene.GameStage;
import app.scene.LevelScene;
import app.scene.SupplyPanel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * All game progress and the player stats derived from it live in these statics.
 * writeState/readState and writeExtras/readExtras save them as two fixed-order blocks.
 */
public class GameState {
	/**
	 * Starts at 5, and updateMaxLevel resets it to 5 plus the level of upgrade 4.
	 */
	public static int maxLevel = 5;
	public static int coins;
	public static int bombs;
	public static int lives = 2;
	public static int gameId = 5001;
	public static String playerName = "";
	public static int maxBombs;
	public static byte stage = 1;
	/**
	 * advanceFrame keeps it between 1 and 24. MainMenu.show treats a value above 24 as a finished
	 * run: it unlocks achievement 49 and resets the value to 1.
	 */
	public static int animFrame = 1;
	public static int totalDamage;
	public static int shieldLimit;
	public static int weaponLevel = 1;
	public static byte difficulty = 1;
	public static int extraHealth;
	/**
	 * One grade byte per position. writeState saves indices 0 to 11 and writeExtras saves 12 to
	 * 79.
	 */
	public static byte[] achievements = new byte[80];
	/**
	 * Entries 0 to 3 go through writeState and entries 4 to 9 through writeExtras.
	 */
	public static boolean[] unlocked;
	public static int selectedSlot;
	/**
	 * Use counts indexed by selectedSlot; slots 0 to 3 go through writeState and 4 to 9 through
	 * writeExtras.
	 */
	public static byte[] slotUses = new byte[10];

	/**
	 * Compared with animFrame by isTransitioning. MainMenu builds story keys from it, so 3 selects
	 * storyBegin3 and storyEnd3.
	 */
	public static int currentStage;
	public static int fireRate = 3;
	/**
	 * Twenty flags that MainMenu uses as shown-once markers for its tutorial and popup stages.
	 */
	public static boolean[] stageCleared;

	public static int maxEnergy = 100;
	public static int killCount;

	public static boolean muted;
	public static boolean tutorialDone;
	public static boolean paused;
	/**
	 * Percent bonus for addComboScore, set from upgrade 0 and kept between 0 and 100.
	 */
	public static int comboBonus;

	public static int level;
	/**
	 * Thousandths of a point carried from one addComboScore call to the next; kept below 1000.
	 */
	public static int scoreRemainder;

	public static int totalScore;
	public static int deathCount;
	public static int bonusValue;
	public static Boss currentBoss;
	public static byte[] scratchBuffer;

	static {
		// Slot 0 starts locked and slots 1 to 9 start unlocked. readState and readExtras overwrite
		// all ten on load.
		unlocked = new boolean[10];
		for (int i = 1; i < unlocked.length; ++i)
			unlocked[i] = true;
		stageCleared = new boolean[20];
		scratchBuffer = new byte[achievements.length];
	}

	public static int getLevel() {
		return level;
	}
	public static int getTotalScore() {
		return totalScore;
	}
	public static int getGameId() {
		return gameId;
	}
	public static String getPlayerName() {
		return playerName;
	}
	public static int getDifficulty() {
		return difficulty;
	}
	public static int getExtraHealthPercent() {
		// Equals 100 plus extraHealth, so extraHealth 50 gives 150.
		return (100 + extraHealth) * 100 / 100;
	}
	public static int getShieldLimit() {
		return shieldLimit;
	}
	public static boolean isTransitioning() {
		return currentStage != animFrame && LevelScene.getMode() == 0;
	}
	public static int addBomb() {
		// This never raises bombs above 4. applyCurrent runs only when the count actually changes.
		if (bombs < 4) {
			bombs++;
			UserData.applyCurrent();
		}
		return bombs;
	}
	public static void advanceFrame() {
		// animFrame cycles from 1 to 24. The step past 24 wraps it to 1 and advances stage by one.
		if (++animFrame > 24) {
			animFrame = 1;
			advanceStage();
		}
	}
	/**
	 * No lower bound; the caller receives the new count, which can reach 0 or go below it.
	 */
	public static int loseLife() {
		return --lives;
	}
	public static int decrementLevel() {
		return --level;
	}
	/**
	 * Unlike setBombs, this skips the cap of 4 and always calls applyCurrent. Through
	 * refreshStats, maxBombs is at most 3, so the cap is never needed on that path.
	 */
	public static void resetBombs() {
		bombs = maxBombs;
		UserData.applyCurrent();
	}
	public static void updateMaxEnergy() {
		// 100 plus 20 per level of upgrade 5, so level 3 gives 160.
		maxEnergy = UpgradeData.get(5).getLevel() * 20 + 100;
	}
	/**
	 * Not clamped, unlike the compute helpers: level 2 gives 5.
	 */
	public static void updateFireRate() {
		fireRate = 3 + UpgradeData.get(3).getLevel();
	}
	/**
	 * Upgrade 0 drives the bonus, so level 2 gives 40.
	 */
	public static void updateComboBonus() {
		comboBonus = computeComboBonus(UpgradeData.get(0).getLevel());
	}
	/**
	 * Recomputes every stat derived from upgrade levels. Each step writes its own fields, so the
	 * order is free. Run this before resetBombs so the refill uses the new maxBombs.
	 */
	public static void refreshStats() {
		updateComboBonus();
		updateShieldLimits();
		updateBombsAndBonus();
		updateFireRate();
		updateMaxLevel();
		updateMaxEnergy();
	}
	public static void updateBombsAndBonus() {
		// One upgrade level feeds both values: level 3 gives maxBombs 2 and bonusValue 50.
		int level = UpgradeData.get(2).getLevel();
		maxBombs = computeMaxBombs(level);
		bonusValue = computeBonusValue(level);
	}
	/**
	 * Not clamped, so upgrade level 3 gives 8.
	 */
	public static void updateMaxLevel() {
		maxLevel = 5 + UpgradeData.get(4).getLevel();
	}
	public static void updateShieldLimits() {
		// Level 3 gives shieldLimit 4 and extraHealth 50.
		int level = UpgradeData.get(1).getLevel();
		shieldLimit = computeShieldLimit(level);
		extraHealth = computeShieldValue(level);
	}
	/**
	 * Hides the supply tip on every increase.
	 */
	public static int incrementDeathCount() {
		Actor et = SupplyPanel.tipGroup;
		if (et != null) et.setVisible(false);
		return ++deathCount;
	}
	public static void setDeathCount(int count) {
		deathCount = count;
		Actor et = SupplyPanel.tipGroup;
		// Setting the count to zero leaves the tip's visibility as it is.
		if (et != null && count > 0) et.setVisible(false);
	}
	public static void recordSlotUse() {
		// Capped at Byte.MAX_VALUE so the byte cannot wrap negative. selectedSlot must be 0 to 9.
		if (slotUses[selectedSlot] < Byte.MAX_VALUE)
			slotUses[selectedSlot]++;
		// Only slot 4 reaching three uses unlocks achievement 9.
		for (int i = 0; i < 5; ++i) if (slotUses[i] >= 3 && i == 4)
			Achievement.unlock(9);
	}
	public static void recordKill() {
		// The thresholds stack, so past 2000 kills all three unlocks are requested again on every
		// kill.
		killCount++;
		if (killCount >= 500) Achievement.unlock(10);
		if (killCount >= 1000) Achievement.unlock(11);
		if (killCount >= 2000) Achievement.unlock(12);
	}
	/**
	 * No upper bound.
	 */
	public static int addLife() {
		return ++lives;
	}
	public static void advanceStage() {
		stage++;
	}
	public static int incrementLevel() {
		level++;
		// Needs a live player, because getPlayer() is used without a null check.
		GameStage.getPlayer().updateShield();
		return level;
	}
	public static int getBonusValue() {
		// 100 plus bonusValue, e.g. 150 when bonusValue is 50.
		return (100 + bonusValue) * 100 / 100;
	}

	public static int getDeathCount() {
		return deathCount;
	}
	public static Boss getCurrentBoss() {
		return currentBoss;
	}
	public static int getWeaponLevel() {
		return weaponLevel;
	}
	public static int getFireRate() {
		return fireRate;
	}
	public static int getCoins() {
		return coins;
	}
	public static float getPowerTimer() {
		UserPlane p = GameStage.getPlayer();
		// Returns zero when no player exists.
		return p == null ? 0 : p.getPowerTimer();
	}
	public static int getSelectedSlot() {
		return selectedSlot;
	}
	public static int getCurrentStage() {
		return currentStage;
	}
	/**
	 * Returns the array length, 80, not the number of earned achievements.
	 */
	public static int getAchievementCount() {
		return achievements.length;
	}
	public static boolean isPaused() {
		return paused;
	}
	/**
	 * Returns the array length, 10, not the number of unlocked entries.
	 */
	public static int getUnlockedCount() {
		return unlocked.length;
	}
	public static boolean isUnlocked(int i) {
		return unlocked[i];
	}
	public static boolean isMuted() {
		return muted;
	}
	/**
	 * The array length, 20; readState and writeState use it as the count of stored flags.
	 */
	public static int getStageCount() {
		return stageCleared.length;
	}
	public static int getKillCount() {
		return killCount;
	}
	public static int getBombs() {
		return bombs;
	}
	public static int getLives() {
		return lives;
	}
	public static int getStage() {
		return stage;
	}
	public static int getAnimFrame() {
		return animFrame;
	}
	public static int getTotalDamage() {
		return totalDamage;
	}
	// upgrade levels are clamped to 0..5 before being turned into stats
	public static int computeComboBonus(int level) {
		// 20 per level, so the bonus runs from 0 to 100.
		return 20 * MathUtils.clamp(level, 0, 5);
	}
	public static boolean isStageCleared(int i) {
		return stageCleared[i];
	}
	public static int computeBonusValue(int level) {
		// The integer division comes first: levels 0-1 give 0, 2-3 give 50 and 4-5 give 100.
		return MathUtils.clamp(level, 0, 5) / 2 * 50;
	}
	public static int computeMaxBombs(int level) {
		// Levels 0 to 5 give 0, 1, 1, 2, 2 and 3 bombs.
		return (MathUtils.clamp(level, 0, 5) + 1) / 2;
	}
	public static int computeShieldLimit(int level) {
		// Levels 0 to 5 give 0, 2, 2, 4, 4 and 6.
		return (MathUtils.clamp(level, 0, 5) + 1) / 2 * 2;
	}
	/**
	 * Same steps as computeBonusValue: levels 0 and 1 give 0, 2 and 3 give 50, 4 and 5 give 100.
	 */
	public static int computeShieldValue(int level) {
		return MathUtils.clamp(level, 0, 5) / 2 * 50;
	}
	public static void spendCoins(int cost) {
		// There is no lower bound, so a cost above the balance leaves coins negative.
		coins -= cost;
	}
	public static void setWeaponLevel(int level) {
		weaponLevel = level;
	}
	public static void setSelectedSlot(int slot) {
		selectedSlot = slot;
	}
	public static void setCurrentStage(int stage) {
		currentStage = stage;
	}
	public static void setBombs(int val) {
		// Capped only from above. applyCurrent runs only on a change.
		val = Math.min(val, 4);
		if (bombs != val) {
			bombs = val;
			UserData.applyCurrent();
		}
	}
	public static void setLives(int count) {
		lives = count;
	}
	public static void setAnimFrame(int frame) {
		animFrame = frame;
	}
	public static void setLevel(int level) {
		GameState.level = level;
		// Needs a live player, the same as incrementLevel.
		GameStage.getPlayer().updateShield();
	}
	public static void setGameId(int i) {
		gameId = i;
	}
	public static void setShieldLimit(int shieldLevel) {
		shieldLimit = shieldLevel;
	}
	public static byte getAchievement(int i) {
		return achievements[i];
	}
	public static void addDamage(int deltaDamage) {
		totalDamage += deltaDamage;
		// Every threshold is rechecked on each call. The last one needs strictly more than one
		// million.
		if (totalDamage >= 100000) {
			Achievement.unlock(16);
		}
		if (totalDamage >= 200000) {
			Achievement.unlock(17);
		}
		if (totalDamage >= 500000) {
			Achievement.unlock(18);
		}
		if (totalDamage > 1000000) {
			Achievement.unlock(45);
		}
	}
	public static void readExtras(DataInputStream in)
			throws IOException {
		// Must mirror writeExtras: achievements 12 to 79, then unlocked 4 to 9, then slotUses 4 to
		// 9. The lower indices come from readState.
		in.read(GameState.achievements, 12, GameState.achievements.length - 12);
		for (int i = 4; i < GameState.unlocked.length; ++i)
			GameState.unlocked[i] = in.readBoolean();
		// Six bytes, slots 4 to 9, matching what writeExtras writes.
		in.read(GameState.slotUses, 4, 6);
	}
	public static void readState(DataInputStream in)
			throws IOException {
		// Field order and widths must match writeState exactly, so a change to one needs the same
		// change in the other.
		GameState.difficulty = in.readByte();
		GameState.tutorialDone = in.readBoolean();
		// These three ints hold the date of the last save, because writeState stores the current
		// date here; MainMenu.updateDayCounter compares them with today.
		MainMenu.startYear = in.readInt();
		MainMenu.startMonth = in.readInt();
		MainMenu.startDay = in.readInt();
		MainMenu.giftIndex = in.readByte();
		PlaneSelectScreen2.firstShow = in.readBoolean();
		MainMenu.active = in.readBoolean();
		// animFrame, lives and selectedSlot are stored as single bytes, and level and deathCount
		// as shorts. Larger values come back truncated.
		GameState.animFrame = in.readByte();
		GameState.lives = in.readByte();
		GameState.selectedSlot = in.readByte();
		GameState.killCount = in.readInt();
		GameState.level = in.readShort();
		GameState.coins = in.readInt();
		GameState.totalScore = in.readInt();
		GameState.totalDamage = in.readInt();
		GameState.deathCount = in.readShort();
		in.read(GameState.achievements, 0, 12);
		in.read(GameState.slotUses, 0, 4);
		for (int i = 0; i < 4; ++i)
			GameState.unlocked[i] = in.readBoolean();
		// The number of flags read follows the stageCleared length, so changing that length
		// changes the save format.
		for (int i = 0; i < GameState.getStageCount(); ++i)
			GameState.stageCleared[i] = in.readBoolean();
	}
	public static void setMuted(boolean value) {
		muted = value;
	}
	public static void setStageCleared(int i, boolean cleared) {
		stageCleared[i] = cleared;
	}
	public static void writeExtras(DataOutputStream out)
			throws IOException {
		out.write(GameState.achievements, 12, GameState.achievements.length - 12);
		for (int i = 4; i < GameState.unlocked.length; ++i)
			out.writeBoolean(GameState.unlocked[i]);
		out.write(GameState.slotUses, 4, 6);
	}
	public static void setCurrentBoss(Boss boss) {
		currentBoss = boss;
	}
	public static void recordAchievement(int pos, int type) {
		// Stores a grade for each position. Achievements from 27 onward unlock according to the
		// lowest grade among positions 0 to 11. If all twelve are at least 2, achievements 27 and
		// 28 unlock; a single 0 unlocks none.
		achievements[pos] = (byte) type;
		int left = achievements[0];
		for (int i = 0; i < 12; ++i)
			left = Math.min(achievements[i], left);
		// Unlocks 27 through 27 + left - 1, so a lowest grade of 3 unlocks 27, 28 and 29. Requests
		// are repeated on every call.
		for (int i = 0; i < left; ++i)
			Achievement.unlock(27 + i);
		// Grade 3 at position 12, 15 or 16 unlocks its own achievement.
		if (type == 3) {
			switch (pos) {
			case 12:
				Achievement.unlock(46);
				break;
			case 15:
				Achievement.unlock(47);
				break;
			case 16:
				Achievement.unlock(48);
				break;
			}
		}
	}
	public static void setPaused(boolean value) {
		paused = value;
	}
	public static void setUnlocked(int i, boolean v) {
		unlocked[i] = v;
	}
	public static void setStage(byte value) {
		stage = value;
	}
	public static void setPlayerName(String name) {
		playerName = name;
	}
	public static void writeState(DataOutputStream out)
			throws IOException {
		// Always writes 3 here, and readState loads this byte into difficulty.
		out.writeByte(3);
		out.writeBoolean(GameState.tutorialDone);
		// Stamps today's date, which readState loads back into MainMenu's start fields, so every
		// save moves the sign-in reference day.
		Calendar ca = Calendar.getInstance();
		out.writeInt(ca.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so adding one stores 1 to 12.
		out.writeInt(ca.get(Calendar.MONTH) + 1);
		out.writeInt(ca.get(Calendar.DATE));
		out.writeByte(MainMenu.giftIndex);
		out.writeBoolean(PlaneSelectScreen2.firstShow);
		out.writeBoolean(MainMenu.active);
		out.writeByte(GameState.animFrame);
		out.writeByte(GameState.lives);
		out.writeByte(GameState.selectedSlot);
		out.writeInt(GameState.killCount);
		out.writeShort(GameState.level);
		out.writeInt(GameState.coins);
		out.writeInt(GameState.totalScore);
		out.writeInt(GameState.totalDamage);
		out.writeShort(GameState.deathCount);
		out.write(GameState.achievements, 0, 12);
		out.write(GameState.slotUses, 0, 4);
		for (int i = 0; i < 4; ++i)
			out.writeBoolean(GameState.unlocked[i]);
		for (int i = 0; i < GameState.getStageCount(); ++i)
			out.writeBoolean(GameState.stageCleared[i]);
	}
	public static void addScore(int amount) {
		// coins is the spendable balance and totalScore is the lifetime sum. spendCoins lowers
		// only coins.
		coins += amount;
		totalScore += amount;
		// Each threshold is rechecked on every add, so an unlock is requested again on later adds.
		if (totalScore >= 10000) Achievement.unlock(13);
		if (totalScore >= 50000) Achievement.unlock(14);
		if (totalScore >= 100000) Achievement.unlock(15);
	}
	public static void addComboScore(int amount) {
		// the combo bonus is applied in thousandths; the fractional part carries over
		int add = comboBonus * amount * 10;
		amount += add / 1000;
		scoreRemainder += add % 1000;
		// The remainder is below 1000 before the add, and the add contributes less than 1000, so
		// one subtraction is enough.
		if (scoreRemainder >= 1000) {
			scoreRemainder -= 1000;
			amount++;
		}
		// addScore receives the boosted amount, so the score achievements count the bonus as well.
		addScore(amount);
		// comboScore receives the boosted amount, not the raw input.
		UserPlane.comboScore += amount;
	}
}

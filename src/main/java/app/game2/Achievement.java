/*
 * Keeps a fixed table of 100 achievements read from the game database, along with an unlocked and
 * a claimed flag for each entry. load must run before any other static call. Saved flags are split
 * into two ranges: loadStates and saveStates cover entries 0 to 29, and loadProgress and
 * saveProgress cover entries 30 onward. Each entry is stored as an unlocked boolean followed by a
 * claimed boolean, so each load must read a stream written by the save for the same range.
 */
package app.game2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Achievement {
	/**
	 * Shared by every static method; it stays null until load runs.
	 */
	public static Achievement[] achievements;
	
	public String name, description;
	public int rewardType, rewardAmount;
	public boolean unlocked, claimed;

	/**
	 * index must be 0 to 99. Unlocking starts the achievement notice, and an already unlocked entry
	 * does nothing.
	 */
	public static void unlock(int index) {
		if (!achievements[index].isUnlocked()) {
			achievements[index].unlocked = true;
			PopupManager.showAchievementNotice(index);
		}
	}

	public static int countClaimable() {
		int n = 0;

		// Counts entries that are unlocked but not yet claimed; for example, three unlocked
		// entries with one of them claimed give 2.
		for (int i = 0; i < achievements.length; i++) {
			if (achievements[i].isUnlocked()
					&& !achievements[i].isClaimed())
				n++;
		}

		return n;
	}

	public static void loadProgress(DataInputStream din) throws IOException {
		// Starts at 30 because the lower entries belong to loadStates; with the 100 slots that
		// load creates, this reads 140 booleans.
		for (int i = 30; i < achievements.length; i++) {
			Achievement a = achievements[i];
			a.unlocked = din.readBoolean();
			a.claimed = din.readBoolean();
		}
	}

	public static int countUnlocked() {
		int n = 0;

		for (int i = 0; i < achievements.length; i++) {
			if (achievements[i].isUnlocked())
				n++;
		}

		return n;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public boolean isClaimed() {
		return claimed;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public static Achievement get(int index) {
		return achievements[index];
	}

	public static void load(DataInputStream dis) {

		try {
			// This is the stored record count, but the table is always sized to 100; slots at or
			// after len keep a null name and reward type 0.
			int len = dis.readShort();
			achievements = new Achievement[100];
			for (int i = 0; i < achievements.length; i++) {
				achievements[i] = new Achievement();
				if (i < len) {
					byte[] bytes = new byte[dis.readShort()];
					dis.readFully(bytes);
					achievements[i].name = new String(bytes, "UTF-8");
					bytes = new byte[dis.readShort()];
					dis.readFully(bytes);
					achievements[i].description = new String(bytes, "UTF-8");
					achievements[i].rewardType = dis.readByte();
					achievements[i].rewardAmount = dis.readShort();
				}
			}
		} catch (Exception e) {
			// On a read error the loop stops, so slots after the failing record stay null.
			System.err.println("read achieve error!");
		}

	}

	public static void loadStates(DataInputStream din) throws IOException {
		for (int i = 0; i < 30; i++) {
			Achievement a = achievements[i];
			a.unlocked = din.readBoolean();
			a.claimed = din.readBoolean();
		}
	}

	public String getRewardText() {
		// Type 0 appends the amount to the crystal label, so an amount of 50 gives that label
		// followed by 50; types 3, 4 and 5 have fixed labels, and any other type gives an empty
		// string.
		switch (rewardType) {
		case 0:
			return StrRes.crystal.get() + rewardAmount;
		case 3:
			return StrRes.shield1.get();
		case 4:
			return StrRes.life1.get();
		case 5:
			return StrRes.bomb1.get();
		}

		return "";
	}

	public static void saveProgress(DataOutputStream dos) throws IOException {
		for (int i = 30; i < achievements.length; i++) {
			Achievement a = achievements[i];
			dos.writeBoolean(a.unlocked);
			dos.writeBoolean(a.claimed);
		}
	}

	public static void saveStates(DataOutputStream dos) throws IOException {
		for (int i = 0; i < 30; i++) {
			Achievement a = achievements[i];
			dos.writeBoolean(a.unlocked);
			dos.writeBoolean(a.claimed);
		}
	}

	public void claim() {
		// claimed is set before the reward is applied, so a repeated call grants nothing; types
		// other than 0, 3, 4 and 5 are marked claimed but give no reward.
		if (!this.claimed) {
			this.claimed = true;
			switch (this.rewardType) {
				case 0:
					GameState.addScore(this.rewardAmount);
					break;
				case 3:
					GameState.incrementLevel();
	
					break;
				case 4:
					GameState.addLife();
	
					break;
				case 5:
					GameState.incrementDeathCount();
	
					break;
			}
		}
	}
}

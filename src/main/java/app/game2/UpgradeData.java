/*
 * Holds six upgrade entries, each with five values and five names read from the database, plus a
 * level from 0 to 5 that is saved as one byte. Raising a level through levelUp or maxOut calls
 * GameState.refreshStats so that derived stats follow.
 */
package app.game2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UpgradeData {
	public static UpgradeData[] levels;
	
	public int level;
	public int[] values;
	
	public static void load(DataInputStream dis) {
		
		try {
			// The stored count is read and discarded, because the table is always six entries of
			// five values each.
			dis.readShort();
			levels = new UpgradeData[6];
			for (int i = 0; i < levels.length; i ++){
				levels[i] = new UpgradeData();
				for (int j = 0; j< 5; j++){
					// values is already allocated by the instance initializer, so this writes
					// straight into it.
					levels[i].values[j] = dis.readInt();
					byte[] bytes = new byte[dis.readShort()];
					dis.readFully(bytes);
					levels[i].names[j] = new String(bytes, "UTF-8");
				}
			}
		} catch (Exception e) {
			System.err.println("read upgrade error!");
		}
		
	}
	
	public static int getMinLevel(){
		int min = Integer.MAX_VALUE;
		// Returns the lowest level among all entries; for example, levels 2, 5, 3, 5, 4 and 5 give
		// 2.
		for (int i = 0; i < levels.length; i++){
			min = Math.min(levels[i].level, min);
		}
		return min;
	}
	
	public String[] names = new String[5];
	public boolean maxOut() {
		// This returns true only when the level actually changes, so an entry already at 5 gives
		// false and skips the stats refresh.
		if (this.level >= 5){
			return false;
		}
		
		this.level = 5;
		GameState.refreshStats();
		return true;
	}
	
	public boolean levelUp(){
		// Each call adds one level, capped at 5; going from 4 to 5 returns true, and any call
		// after that returns false.
		if (this.level >= 5){
			return false;
		}
		
		this.level ++;
		GameState.refreshStats();
		return true;
	}
	
	public int getValue(int index){
		return values[index];
	}
	
	public int getLevel(){
		return level;
	}
	
	public static UpgradeData get(int index){
		return levels[index];
	}
	
	{
		values = new int[5];
		level = 0;
	}
	public static void loadLevels(DataInputStream ds) throws IOException {
		for (UpgradeData u: levels){
			// One byte per entry, in table order, which must match saveLevels.
			u.level = ds.readByte();
		}
	}
	public static void saveLevels(DataOutputStream ds) throws IOException {
		for (UpgradeData u: levels){
			ds.writeByte(u.level);
		}
	}
	
}

/*
 * Loads the shared bullet table from one database section and exposes each bullet's stats by
 * index. The table is replaced on each load.
 */
package app.game2;

import java.io.DataInputStream;

public class BulletData {
	public static BulletData get(int index){
		return bullets[index];
	}
	
	public static BulletData[] bullets;
	public int type;
	public String name;
	public int  cooldown,count, spread, speed, damage;
	public int getDamage() {
		return damage;
	}
	public int getSpeed() {
		return speed;
	}
	public int getCooldown() {
		return cooldown;
	}
	public int getCount() {
		return count;
	}
	public int getSpread() {
		return spread;
	}
	public int getType() {
		return type;
	}
	public boolean isHoming() {
		return homing;
	}
	public boolean homing, piercing;
	
	public static void load(DataInputStream dis) {
		
		try {
			// The record count is read first and sizes the array exactly, unlike the fixed-size
			// achievement table.
			int len = dis.readShort();
			
			bullets = new BulletData[len];
			for (int i = 0; i < len; i ++){
				bullets[i] = new BulletData();
				
				// Field order in the stream is type, name, cooldown, count, speed, damage, homing,
				// piercing, then spread; changing the order breaks every record after the change.
				bullets[i].type = dis.readByte();
				byte[] bytes = new byte[dis.readShort()];
				dis.readFully(bytes);
				bullets[i].name = new String(bytes, "UTF-8");
				bullets[i].cooldown = dis.readShort();
				bullets[i].count = dis.readShort();
				bullets[i].speed = dis.readShort();
				bullets[i].damage = dis.readShort();
				bullets[i].homing = dis.readBoolean();
				bullets[i].piercing = dis.readBoolean();
				bullets[i].spread = dis.readShort();
			}
		} catch (Exception e) {
			// On a read error the loop stops, and slots after the failing record stay null.
			System.out.println("read bullet error!");
		}
	}

	public String getName() {
		return name;
	}
}

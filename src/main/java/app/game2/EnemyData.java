/*
 * Loads the shared enemy table from one database section and exposes each enemy's stats by array
 * index. The id field is read from the stream and is separate from that index.
 */
package app.game2;

import java.io.DataInputStream;

public class EnemyData{
	public static EnemyData get(int index){
		return enemies[index];
	}
	public static EnemyData[] enemies;
	public int id, hp, damage;
	public int score;
	public int speed;
	public boolean boss;
	public int getId() {
		return id;
	}
	public int getScore() {
		return score;
	}
	public int getDamage() {
		return damage;
	}
	public int getSpeed() {
		return speed;
	}
	public int getHp() {
		return hp;
	}
	public String getName() {
		return name;
	}
	public boolean isBoss() {
		return boss;
	}
	public String name;
	
	public static void load(DataInputStream dis) {
		
		try {
			int len = dis.readShort();
			
			enemies = new EnemyData[len];
			for (int i = 0; i < len; i ++){
				enemies[i] = new EnemyData();
				
				enemies[i].boss = dis.readBoolean();
				enemies[i].speed = dis.readShort();
				byte[] bytes = new byte[dis.readShort()];
				dis.readFully(bytes);
				// The name is read as a length-prefixed UTF-8 string, and the literal text Null is
				// stored as a null name.
				String sp =  new String(bytes, "UTF-8");
				
				enemies[i].name = sp.equals("Null") ? null : sp;
				enemies[i].damage = dis.readInt();
				enemies[i].hp = dis.readInt();
				enemies[i].id = dis.readInt();
				// Score is a signed byte, so stored values above 127 come back negative.
				enemies[i].score = dis.readByte();
			}
		} catch (Exception e) {
			System.out.println("read enemy error!");
		}
	}
}

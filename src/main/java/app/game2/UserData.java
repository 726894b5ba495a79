/*
 * Loads five hit box and shot pattern sets, one for each selectable slot, from the database. Each
 * set has five variants, and the variant is picked by GameState's current bomb count. applyCurrent
 * sends the chosen variant to the player plane.
 */
package app.game2;

import app.enemy.UserPlane;
import app.flow.StringUtils;
import app.scene.GameStage;

import java.io.DataInputStream;

public class UserData {

	public int[][] ranges;
	public int[][] lists;
	
	public static UserData current(){
		// The selected slot must be 0 to 4 to index items.
		return items[GameState.getSelectedSlot()];
	}
	
	public static int[] getRanges(){
		// The bomb count is used as a row index, so it must stay within 0 to 4.
		return current().ranges[GameState.getBombs()];
	}
	
	public static int[] getLists(){
		return current().lists[GameState.getBombs()];
	}
	
	public static void applyCurrent(){
		UserPlane player = GameStage.getPlayer();
		// The four range values go to hit box 0 of the player.
		player.setHitBox(0, getRanges());
		player.setShotIndices(getLists());
	}
	
	public static UserData[] items;
	
	public static void load(DataInputStream dis) {
		
		try {
			dis.readShort();
			
			items = new UserData[5];
			for (int i = 0; i < items.length; i ++){
				items[i] = new UserData();
				for (int j = 0; j <= 4; j++){
					// Each variant stores four shorts followed by a length-prefixed UTF-8 text;
					// the text is split on commas and parsed into the shot index list.
					items[i].ranges[j][0] = dis.readShort();
					items[i].ranges[j][1] = dis.readShort();
					items[i].ranges[j][2] = dis.readShort();
					items[i].ranges[j][3] = dis.readShort();
					byte[] bytes = new byte[dis.readShort()];
					dis.readFully(bytes);
					String[] parts = StringUtils.split(new String(bytes, "UTF-8"), ",");
					items[i].lists[j] = GeomUtil.parseInts(parts);
				}
			}
		} catch (Exception e) {
			System.err.println("read user error!");
		}
	}
	
	{
		// The fixed sizes here match the five variants and four range values that load reads.
		ranges = new int[5][4];
		lists = new int[5][];
	}
}

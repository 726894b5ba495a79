/*
 * Parses level positions from a JSON file into a shared array and keeps the index of the current
 * level. The asset system reaches load through loader, which is a LevelLoader.
 */
package app.game2;

import app.flow.Assets;
import app.flow.FileUtil;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class LevelData {
	public static Assets.AssetLoader loader = new LevelLoader();
	public static void load(FileHandle reader){
		// The file must contain a data array in which each record has the integer fields x, y and
		// id; each call replaces the whole levels array.
		JsonValue sceneCfg = new JsonReader().parse(FileUtil.readText(reader));
		JsonValue records = sceneCfg.get("data");
		levels = new LevelData[records.size];
		for (int i = 0; i < records.size; i++) {
			levels[i] = new LevelData();
			JsonValue item = records.get(i);
			levels[i].x = item.getInt("x");
			levels[i].y = item.getInt("y");
			levels[i].id = item.getInt("id");
		}
	}
	
	/**
	 * Kept separately from levels; nothing here checks it against the array's length.
	 */
	public static int currentLevel;
	public static int getCurrentLevel(){
		return currentLevel;
	}
	public static void setCurrentLevel(int level){
		currentLevel = level;
	}
	public static LevelData[] getLevels(){
		return levels;
	}
	public static LevelData[] levels;
	public int x, y, id;
	public int getId() {
		return id;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	
}

/*
 * Loads the game's binary database and queues animation files with the asset system. loadDatabase
 * reads an index header through readIndex and then sends each named section to the loader of the
 * matching data class, so each section's byte layout must match its loader exactly. Animation
 * files are queued only when AnimationManager does not already hold animations from them. The boss
 * names are turned into keys with a _2 suffix both when queuing and when unloading. script holds
 * the event action loader, which must be set by loadActions before getAction is called.
 */
package app.game2;

import animation.AnimationManager;
import app.flow.Assets;
import app.flow.FileUtil;
import app.script.actions.EventScriptLoader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ResourceManager {
	public static EventScriptLoader script;
	public static Action getAction(String key){
		// Needs script from loadActions; until then it is null.
		return script.getEventAction(key);
	}
	public static void loadActions(String path) {
		script = (EventScriptLoader) Assets.load(
				FileUtil.resolve(path), null);
	}
	public static final String[] animationNames = new String[] {
			"airplane",
			"airplane2",
			"airplane3",
			"baoshi06",
			"baoxian01",
			"bullet01",
			"bullet02",
			"bullet03",
			"bullet04",
			"bullet05",
			"bullet06",
			"bullet07",
			"bullet08",
			"bullet09",
			"bullet10",
			"bullet11",
			"bullet12",
			"bullet13",
			"bullet14",
			"bullet15",
			"bullet16",
			"bullet17",
			"bullet19",
			"bullet20",
			"bullet21",
			"bullet22",
			"bullet23",
			"bullet24",
			"bullet27",
			"bullet28",
			"bullet29",
			"bullet30",
			"bullet31",
			"bullet32",
			"bullet33",
			"bullet34",
			"bullet35",
			"bullet36",
			"bullet37",
			"bullet38",
			"bullet39",
			"bullet40",
			"bullet41",
			"bullet42",
			"bullet43",
			"bullet44",
			"bullet45",
			"bullet46",
			"bullet47",
			"bullet48",
			"bullet49",
			"bullet50",
			"bullet51",
			"bullet52",
			"bullet53",
			"bullet54",
			"bullet55",
			"bullet56",
			"bullet57",
			"bullet58",
			"bullet59",
			"bullet60",
			"bullet61",
			"bullet62",
			"bullet63",
			"bullet64",
			"bullet65",
			"bullet66",
			"bullet67",
			"bullet68",
			"bullet69",
			"bullet70",
			"bullet71",
			"bullet72",
			"dijiall",
			"huoli02",
			"huoli03",
			"jiaxie04",
			"jinbi06",
			"jinbi07",
			"jinbi08",
			"jinbi09",
			"jinbi10",
			"jinbi11",
			"wing1",
			"wing2",
			"wing3",
			"zhuanhuan05",
			"wing5",
			"zuheji",
			"erhaoji",
			"zuanshi",
"tittle"
	};
	
	/**
	 * Both arrays are filled by readIndex; entry i of resourceNames pairs with entry i of
	 * resourceOffsets.
	 */
	public static String[] resourceNames;
	public static int[] resourceOffsets;
	public static final Assets.AssetLoader animationLoader = new AnimationLoader();
	public static String[] readLines(String name) {
		FileHandle file = FileUtil.getFileHandle(name);
		InputStream is = file.read();
		// The reader uses the platform's default character set.
		BufferedReader br = new BufferedReader(new InputStreamReader(is), 512);
		String line;

		Vector<String> lines = new Vector<String>();

		try {
			// Each line is trimmed, and empty lines are dropped, so a file with only blank lines
			// gives an empty array; an IOException gives null.
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (!line.equals(""))
					lines.add(line);
			}

			String[] result = new String[lines.size()];
			lines.toArray(result);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(is);
		}
		return null;
	}

	public static void queueFiles(String[] files) {
		for (String f : files) {
			// This check keeps a file that already provided animations from being queued again.
			if (!AnimationManager.hasAnimationsFrom(f))
				Assets.queue(f, animationLoader);
		}
	}

	public static void loadDatabase() {
		FileHandle file = FileUtil
				.getFileHandle("data/db.pak");

		InputStream stream = file.read();

		// If there is no stream, the method returns without loading anything, and every data table
		// keeps its previous value.
		if (stream == null)
			return;

		try {
			DataInputStream dis = new DataInputStream(stream);

			readIndex(dis);
			// Sections are read in the order the index lists them, because every loader reads
			// directly from the same shared stream.
			for (int i = 0; i < resourceNames.length; i++) {
				if (resourceNames[i].equals("bullet")) {
					BulletData.load(dis);
				} else if (resourceNames[i].equals("plane")) {
					AnimData.readEnemyAnis(dis);
				} else if (resourceNames[i].equals("boss")) {
					AnimData.readBossAnis(dis);
				} 
				else if (resourceNames[i].equals("enemy")) {
					EnemyData.load(dis);
				} 
				else if (resourceNames[i].equals("upgrade")) {
					UpgradeData.load(dis);
				} 
				else if (resourceNames[i].equals(StrRes.getResName("achieve"))) {
					Achievement.load(dis);
				} 
				else if (resourceNames[i].equals("user")) {
					UserData.load(dis);
				} 
				else {
					// unknown section: skip by the difference of the stored offsets
					int k = 0;
					if (i != 0)
						k = resourceOffsets[i - 1];
					// For example, offsets of 120 and 300 make an unknown second section skip 180
					// bytes, while an unknown first section skips its whole offset.
					stream.skip(resourceOffsets[i] - k);
				}
			}

		} catch (Exception e) {
			// Any exception ends the whole walk, so sections after the failing one are not loaded.
			System.out.println("read db error!!");
			e.printStackTrace();
		}
		StreamUtils.closeQuietly(stream);

	}

	public static final String[] bossNames = new String[] { 
		"boss",
		"BOSS5",
		"BOSS2",
		"BOSS4",
		"BOSS3",
		"BOSS6",
		"boss7",
		"BOSS10",
		"BOSS8",
		"BOSS11",
		"BOSS9",
		"BOSS12",
		"boss13",
		"BOSS17",
		"BOSS14",
		"BOSS16",
		"BOSS15",
		"BOSS18",
		"boss19",
		"BOSS23",
		"BOSS20",
		"BOSS22",
		"BOSS21",
		"BOSS24",
	};
	
	public static void queueBosses() {
		for (String str : bossNames) {
			// The _2 suffix matches the keys that unloadBosses uses.
			String bn = str + "_2";
			if (!AnimationManager.hasAnimationsFrom(bn))
				Assets.queue(bn, animationLoader);
		}
	}
	
	// header: 'A' marker, entry count, entry names, then one offset per entry
	public static int readIndex(DataInputStream dis) throws Exception{
		
		// The marker is read as a two-byte value and compared with the character A; a mismatch
		// returns -1 without touching the arrays.
		char flag = (char) dis.readShort ();
		if (flag != 'A') {
			System.out.println("file format error");
			return -1;
		} else {
			short len = dis.readShort();
			resourceNames = new String[len];
			resourceOffsets = new int[len];
			for (int i = 0; i < resourceNames.length; i++){
				byte[] str;
					// Each name's length is one unsigned byte read with read(), so names are
					// limited to 255 bytes.
					str = new byte[dis.read()];
					dis.readFully(str);
					resourceNames[i] = new String(str, "UTF-8");
			}
			for (int i = 0; i < len; i++) {
				// The offsets follow all the names as four-byte ints, one per entry.
				resourceOffsets[i] = dis.readInt();
			}
			
			return len;
		}
	}
	public static void unloadBosses() {
		for (String str : bossNames) {
			String bn = str + "_2";
			AnimationManager.unload(bn);
		}
	}
}

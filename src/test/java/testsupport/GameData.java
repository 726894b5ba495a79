/*
 * Feeds Achievement.load and UpgradeData.load zero-filled streams of 2 and 2 + 6*5*6 = 182 bytes.
 */
package testsupport;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import app.game2.Achievement;
import app.game2.UpgradeData;

/** Empty achievement and upgrade tables, as a database with no texts loads them. */
public class GameData {
	public static void loadEmptyTables() {
		Achievement.load(new DataInputStream(new ByteArrayInputStream(new byte[2])));
		UpgradeData.load(new DataInputStream(new ByteArrayInputStream(new byte[2 + 6 * 5 * 6])));
	}
}

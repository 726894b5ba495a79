/*
 * Loads animation descriptors from a binary stream into two static tables, one for bosses and one
 * for enemies, which getBoss and getEnemy then index by position. Each text field is a signed
 * short byte length followed by that many UTF-8 bytes, and the literal "Null" marks an absent
 * value. Boss records carry two rectangle lists encoded as text, while enemy records carry one
 * rectangle as four raw shorts and share one fixed group name. The matching read method must run
 * before either getter, or the getter indexes a null array.
 */
package app.game2;

import app.flow.StringUtils;

import java.io.DataInputStream;
import java.io.IOException;

public class AnimData {

	public String group;
	public String sheet;
	public String label;
	/**
	 * One inner array per rectangle, parsed from one comma-separated chunk; stays null when the
	 * stream held "Null".
	 */
	public int[][] rects;

	public int[][] altRects;

	public String[] tags;

	public static AnimData[] bossAnims;
	public static AnimData[] enemyAnims;

	public static AnimData getBoss(int index) {
		return bossAnims[index];
	}

	public static AnimData getEnemy(int index) {
		return enemyAnims[index];
	}

	public int[][] getRects() {

		return this.rects;
	}

	public int[][] getAltRects() {

		return this.altRects;
	}

	public String getSheet() {

		return this.sheet;
	}

	public String getGroup() {

		return this.group;
	}

	/**
	 * Only the count read is guarded: a failure there prints, leaves bossAnims as it was and
	 * returns, but an IOException inside the loop propagates and leaves later slots null. Fields
	 * are read in a fixed order: group, sheet, rects, altRects, label, tags.
	 */
	public static void readBossAnis(DataInputStream is) throws IOException {
		int num;
		try {

			num = is.readShort();

			bossAnims = new AnimData[num];
		} catch (Exception e) {
			System.err.println("read bossAni error!");
			e.printStackTrace();
			return;
		}
		for (int i = 0; i < num; i++) {
			bossAnims[i] = new AnimData();

			int len = is.readShort();
			byte[] buf = new byte[len];
			is.readFully(buf);

			String group = new String(buf, "UTF-8");
			bossAnims[i].group = (group.equals("Null") ? null : group);

			len = is.readShort();
			buf = new byte[len];

			is.readFully(buf);
			String sheet = new String(buf, "UTF-8");
			bossAnims[i].sheet = (sheet.equals("Null") ? null : sheet);

			len = is.readShort();
			buf = new byte[len];

			is.readFully(buf);
			String string = new String(buf, "UTF-8");
			if (!string.equals("Null")) {
				// "/" separates rectangles and "," separates numbers, so "0,0,32,48/32,0,32,48"
				// becomes {{0,0,32,48},{32,0,32,48}}.
				String[] split = StringUtils.split(string, "/");
				int[][] tmp = new int[split.length][];
				for (int j = 0; j < split.length; j++) {
					tmp[j] = GeomUtil.parseInts(StringUtils.split(split[j], ","));
				}
				bossAnims[i].rects = tmp;
			}

			len = is.readShort();
			buf = new byte[len];

			is.readFully(buf);
			string = new String(buf, "UTF-8");
			if (!string.equals("Null")) {
				String[] split = StringUtils.split(string, "/");
				int[][] tmp = new int[split.length][];
				for (int j = 0; j < split.length; j++) {
					tmp[j] = GeomUtil.parseInts(StringUtils.split(split[j], ","));
				}
				bossAnims[i].altRects = tmp;
			}

			len = is.readShort();
			buf = new byte[len];

			is.readFully(buf);
			// Unlike the other fields, the label is not checked for "Null" and keeps whatever text
			// was read.
			bossAnims[i].label = new String(buf, "UTF-8");

			len = is.readShort();
			buf = new byte[len];

			is.readFully(buf);
			string = new String(buf, "UTF-8");
			if (!string.equals("Null")) {
				bossAnims[i].tags = StringUtils.split(string, ",");
			}
		}
	}

	public static void readEnemyAnis(DataInputStream is) throws IOException {
		int num;
		try {

			num = is.readShort();

			enemyAnims = new AnimData[num];
		} catch (Exception e) {
			System.err.println("read enemyAni error!");
			e.printStackTrace();
			return;
		}
		for (int i = 0; i < num; i++) {
			enemyAnims[i] = new AnimData();

			// Enemy records store no group in the stream, so every enemy gets this same group.
			enemyAnims[i].group = "dijiall";
			int len = is.readShort();
			byte[] buf = new byte[len];

			is.readFully(buf);
			String sheet = new String(buf, "UTF-8");
			enemyAnims[i].sheet = (sheet.equals("Null") ? null : sheet);

			// Kept as a one-row array so enemy rects have the same shape as boss rects.
			int[][] rect = new int[1][4];
			rect[0][0] = is.readShort();
			rect[0][1] = is.readShort();
			rect[0][2] = is.readShort();
			rect[0][3] = is.readShort();

			enemyAnims[i].rects = rect;

			len = is.readShort();
			buf = new byte[len];

			is.readFully(buf);
			enemyAnims[i].label = new String(buf, "UTF-8");

			len = is.readShort();
			buf = new byte[len];

			is.readFully(buf);
			String string = new String(buf, "UTF-8");
			if (!string.equals("Null")) {
				enemyAnims[i].tags = StringUtils.split(string, ",");
			}
		}
	}

	public String[] getTags() {

		return this.tags;
	}

	public String getLabel() {

		return this.label;
	}

}

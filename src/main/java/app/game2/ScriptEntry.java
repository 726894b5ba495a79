/*
 * Parses a text script into entries, each opened by a "[name]" header line and followed by
 * key=value lines up to a "- end -" marker. parseFile scans for headers and passes its reader to
 * readFields, which consumes lines up to the marker so the outer scan resumes after that entry.
 * Unknown keys are ignored, other lines starting with "-" are skipped, and lines without "=" are
 * printed. loader exposes a MapScriptLoader to the asset system.
 */
package app.game2;

import app.flow.Assets;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ScriptEntry {

	public String name;

	public boolean waitPrev;

	public String action;

	public float delay;

	public float waitTime;

	public int model;

	public int offX;

	public int offY;

	public int index;

	public int posX;

	public int posY;

	public int count;

	public float getDelay() {
		return this.delay;
	}

	public int getModel() {
		return this.model;
	}

	public int getCount() {
		return this.count;
	}

	public int getOffX() {
		return this.offX;
	}

	public int getOffY() {
		return this.offY;
	}

	public int getIndex() {
		return this.index;
	}

	public float getWaitTime() {
		return this.waitTime;
	}

	public int getPosX() {
		return this.posX;
	}

	public int getPosY() {
		return this.posY;
	}

	public boolean isWaitPrev() {
		return this.waitPrev;
	}

	public String getAction() {
		return this.action;
	}

	/**
	 * Any parse error is caught and printed, which ends this entry with the remaining fields at
	 * their defaults; parseFile then skips the entry's leftover lines because it only acts on
	 * headers. Without an end marker, reading runs to end of file. Example: "x = 12" sets posX to
	 * 12.
	 */
	public void readFields(BufferedReader reader) throws IOException {
		try {
			while (true) {
				final String line = reader.readLine();
				if (line == null) {
					break;
				}
				final String trim = line.trim();
				if (trim.equals("")) {
					continue;
				}
				if (trim.equals("- end -")) {
					return;
				}
				// Lines starting with "-" other than the end marker carry no fields and are
				// skipped.
				if (trim.charAt(0) == '-') {
					continue;
				}
				final int separator = trim.indexOf("=");
				if (separator >= 0) {
					final String key = trim.substring(0, separator).trim();
					final String value = trim.substring(separator + 1).trim();
					// A "name" key overrides the header name, except that the value "null" keeps
					// it.
					if (key.equals("name")) {
						if (!value.equals("null")) {
							this.name = value;
						}
					} else if (key.equals("pos")) {
						this.index = Integer.parseInt(value);
					} else if (key.equals("x")) {
						this.posX = Integer.parseInt(value);
					} else if (key.equals("y")) {
						this.posY = Integer.parseInt(value);
					} else if (key.equals("model")) {
						this.model = Integer.parseInt(value);
					} else if (key.equals("num")) {
						this.count = Integer.parseInt(value);
					} else if (key.equals("action")) {
						this.action = value;
					} else if (key.equals("waitPrev")) {
						this.waitPrev = Boolean.parseBoolean(value);
					} else if (key.equals("delay")) {
						this.delay = Float.parseFloat(value);
					} else if (key.equals("waitTime")) {
						this.waitTime = Float.parseFloat(value);
					} else if (key.equals("offX")) {
						this.offX = Integer.parseInt(value);
					} else if (key.equals("offY")) {
						this.offY = Integer.parseInt(value);
					}
				} else {
					System.out.println(trim);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Assets.AssetLoader loader = new MapScriptLoader();

	/**
	 * Returns entries in file order, or null if reading or parsing throws; the stream is closed in
	 * every case.
	 */
	public static ScriptEntry[] parseFile(FileHandle file) {
		InputStream is = file.read();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 512);

		Vector vector = new Vector();
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}

				String trim = line.trim();
				if (trim.equals(""))
					continue;
				// a "[name]" line starts a new entry whose fields follow
				if (trim.charAt(0) == '[' && trim.charAt(trim.length() - 1) == ']') {
					ScriptEntry entry = new ScriptEntry();
					// The header name is set before fields are read so a name key can still
					// replace it.
					entry.setName(trim.substring(1, trim.length() - 1));
					entry.readFields(reader);
					vector.add(entry);
				}
			}

			ScriptEntry[] result = new ScriptEntry[vector.size()];
			vector.toArray(result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(is);
		}

		return null;
	}

	public void setName(String name) {
		this.name = name;
	}
}

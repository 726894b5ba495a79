/*
 * Reads bullet pattern definitions from text files into BulletPattern objects and caches them by
 * file name. loadPatternList and loadUserPatternList read a list file of pattern file names and
 * queue each one through Assets with PatternLoader. loadBuiltInPatterns and loadUserPatterns then
 * load the same names and store each array in the static patternCache, so the list call must come
 * first or the file-name arrays are still null. PatternLoader calls parsePatternFile, which
 * creates one object per [name] section and hands the reader to parseFields. createPattern turns a
 * parsed pattern into a SpinEmitAction.
 */
package app.game2;

import app.animation.action.SpinEmitAction;
import app.flow.Assets;
import app.flow.FileUtil;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import game.actor.base.WeaponShot;
import game.battle.weapon.WeaponType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

public class BulletPattern {
    /**
     * Set from the shooterPath key; the literal text null in the file becomes a Java null rather
     * than the string.
     */
    public String shooterPath;

    public float offX;

    public float offY;

    public WeaponType bulletType;

    public int group;

    public float groupDegreeDelta;

    /**
     * Filled from the num key in the file, not from a key named count.
     */
    public int count;

    public float speed;

    public float speedDelta;

    public float degree;

    public float degreeDelta;

    public float waitTime;

    public float groupWaitTime;

    public float delay;

    public float duration;

    public int model;

    public float maxDeltaDegree;

    public float minSpeed;

    public float maxSpeed;

    public float deltaSpeed;

    public float burstTime;

    public boolean canThrough;
    /**
     * Starts true, so a section without a deltaSpeedChange key keeps it on; Boolean.parseBoolean
     * turns any value other than true (ignoring case) into false.
     */
    public boolean deltaSpeedChange = true;


    /**
     * One shared, stateless loader passed to both Assets.queue and Assets.load for every pattern
     * file.
     */
    public static final Assets.AssetLoader loader = new PatternLoader();

    /**
     * Relative names read from list.txt; null until loadPatternList runs.
     */
    public static String[] patternFiles;

    public static String[] userPatternFiles;

    /**
     * Maps a file name minus its last three characters to the array parsed from that file;
     * built-in and user files share it, so whichever of loadBuiltInPatterns and loadUserPatterns
     * runs later overwrites an entry with the same key.
     */
    public static HashMap patternCache = new HashMap();
    /**
     * Taken from the text between the brackets of the section header.
     */
    public String name;

    /**
     * The key is the file name without its last three characters; a key that was never loaded
     * returns null.
     */
    public static BulletPattern[] getPatterns(String key) {
        return (BulletPattern[]) patternCache.get(key);
    }


    public static void loadBuiltInPatterns() {
        for (String str : patternFiles) {
            BulletPattern[] pArray = (BulletPattern[]) Assets.load(FileUtil.resolve(str), loader);
            // Drops the last three characters, so a list entry such as wave1.pt is cached under
            // wave1.
            patternCache.put(str.substring(0, str.length() - 3), pArray);

        }
    }


    public static void loadUserPatterns() {
        for (String str : userPatternFiles) {
            // User files are read from under user/ but cached by their bare name, using the same
            // key scheme as built-in files.
            BulletPattern[] pArray = (BulletPattern[]) Assets.load(FileUtil.resolve("user/" + str), loader);
            patternCache.put(str.substring(0, str.length() - 3), pArray);

        }
    }


    public static void loadPatternList() {
        // Each line of list.txt names one pattern file, and each name is queued with the shared
        // loader.
        patternFiles = ResourceManager.readLines(FileUtil.resolve("list.txt"));

        for (String str : patternFiles) {
            Assets.queue(FileUtil.resolve(str), loader);

        }
    }


    public static void loadUserPatternList() {
        // Same as loadPatternList, but both the list file and the names in it are resolved under
        // user/.
        userPatternFiles = ResourceManager.readLines(FileUtil.resolve("user/" + "list.txt"));

        for (String str : userPatternFiles) {
            Assets.queue(FileUtil.resolve("user/" + str), loader);
        }
    }


    public WeaponType getBulletType() {
        return this.bulletType;
    }


    public float getBurstTime() {
        return this.burstTime;
    }


    public float getDegree() {
        return this.degree;
    }


    public float getDeltaSpeed() {
        return this.deltaSpeed;
    }


    public float getDuration() {
        return this.duration;
    }


    public float getMaxDeltaDegree() {
        return this.maxDeltaDegree;
    }


    public float getMaxSpeed() {
        return this.maxSpeed;
    }


    public float getMinSpeed() {
        return this.minSpeed;
    }


    public int getModel() {
        return this.model;
    }


    public String getName() {
        return this.name;
    }


    public String getShooterPath() {
        return this.shooterPath;
    }


    public float getSpeed() {
        return this.speed;
    }


    public float getOffX() {
        return this.offX;
    }


    public float getOffY() {
        return this.offY;
    }


    /**
     * Scans the file line by line: a trimmed line that starts with [ and ends with ] opens a
     * section, and parseFields then consumes that section's lines from the same reader up to - end
     * - or end of file, so the outer loop resumes after it. Key=value lines outside sections are
     * read only for offX and offY, into locals. Blank lines and other text are skipped. Sections
     * come back in file order, and a file without sections gives an empty array.
     */
    public static BulletPattern[] parsePatternFile(FileHandle handle) {
        float tmpOffX = 0.0F;
        float tmpOffY = 0.0F;
        InputStream in = handle.read();
        BufferedReader br = new BufferedReader(new InputStreamReader(in), 512);
        Vector<BulletPattern> list = new Vector();
        try {
            while (true) {
                String line = br.readLine();
                if (line == null)
                    break;
                line = line.trim();
                // Blank lines are tested first because charAt(0) would throw on an empty string.
                if ((!line.equals("")) && (line.charAt(0) != '[')) {
                    int eq = line.indexOf("=");
                    if (eq >= 0) {
                        String key = line.substring(0, eq).trim();
                        String value = line.substring(eq + 1).trim();
                        if (key.equals("offX")) {
                            tmpOffX = Float.parseFloat(value);
                        } else if (key.equals("offY")) {
                            tmpOffY = Float.parseFloat(value);
                        }
                    }
                }
                // A lone [ fails the ] test because its first and last character are the same
                // character; [] yields an empty name.
                if ((!line.equals("")) && (line.charAt(0) == '[') && line.charAt(line.length() - 1) == ']') {
                    BulletPattern bp = new BulletPattern();
                    bp.setName(line.substring(1, line.length() - 1));
                    // Must follow setName so that a parse error inside the section can be reported
                    // with the section's name.
                    bp.parseFields(br);
                    list.add(bp);

                }
            }


            BulletPattern[] patterns = new BulletPattern[list.size()];
            list.toArray(patterns);
            return patterns;

        } catch (IOException ex) {
            // Read failures become an unchecked GdxRuntimeException that names the file handle.
            throw new GdxRuntimeException("\u8bfb\u53d6\u6587\u4ef6\u9519\u8bef: " + handle, ex);
        } finally {
            // The reader is closed on every exit, and an error while closing is ignored so it
            // cannot replace the result or the original exception.
            try {
                br.close();
            } catch (IOException e) {
            }
        }
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setOffY(float offY) {
        this.offY = offY;
    }


    public boolean isCanThrough() {
        return this.canThrough;
    }


    public boolean isDeltaSpeedChange() {
        return this.deltaSpeedChange;
    }


    /**
     * Forwards the group, count, wait, delta and delay fields, together with the bullet, to
     * SpinEmitAction.obtain; speed, degree and the remaining fields are not passed here.
     */
    public SpinEmitAction createPattern(WeaponShot bullet) {

        return SpinEmitAction.obtain(bullet, this.group, this.groupWaitTime, this.groupDegreeDelta, this.count, this.waitTime,
                this.degreeDelta, this.speedDelta, this.delay);
    }


    /**
     * Reads key=value lines into this object until a line that is exactly - end - or the end of
     * the file. Blank lines and other lines starting with - are skipped, and unknown keys are
     * ignored. A later duplicate key overwrites an earlier one. A runtime failure such as a bad
     * number is rethrown with the section name attached when the name is set.
     */
    public void parseFields(BufferedReader br) throws IOException {

        try {
            while (true) {
                String line = br.readLine();
                if (line == null)
                    break;
                line = line.trim();
                if (line.equals(""))
                    continue;
                if (line.equals("- end -"))
                    return;
                if (line.charAt(0) == '-') {
                    continue;
                }
                int eq = line.indexOf("=");
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();

                if (key.equals("bulletType")) {
                    // The value is an ordinal into WeaponType.values(), so 0 picks the first
                    // constant; an out-of-range number throws, and the catch below wraps it.
                    this.bulletType = WeaponType.values()[Integer.parseInt(value)];
                    continue;
                }
                if (key.equals("model")) {
                    this.model = Integer.parseInt(value);
                    continue;
                }
                if (key.equals("offX")) {
                    setOffX(Float.parseFloat(value));
                    continue;
                }
                if (key.equals("offY")) {
                    setOffY(Float.parseFloat(value));
                    continue;
                }
                if (key.equals("group")) {
                    this.group = Integer.parseInt(value);
                    continue;
                }
                if (key.equals("num")) {
                    this.count = Integer.parseInt(value);
                    continue;
                }
                if (key.equals("speed")) {
                    this.speed = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("speedDelta")) {
                    this.speedDelta = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("degree")) {
                    this.degree = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("degreeDelta")) {
                    this.degreeDelta = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("groupDegreeDelta")) {
                    this.groupDegreeDelta = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("waitTime")) {
                    this.waitTime = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("groupWaitTime")) {
                    this.groupWaitTime = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("delay")) {
                    this.delay = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("duration")) {
                    this.duration = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("maxDeltaDegree")) {
                    this.maxDeltaDegree = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("minSpeed")) {
                    this.minSpeed = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("maxSpeed")) {
                    this.maxSpeed = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("deltaSpeed")) {
                    this.deltaSpeed = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("deltaSpeedChange")) {
                    this.deltaSpeedChange = Boolean.parseBoolean(value);
                    continue;
                }
                if (key.equals("burstTime")) {
                    this.burstTime = Float.parseFloat(value);
                    continue;
                }
                if (key.equals("canThrough")) {
                    this.canThrough = Boolean.parseBoolean(value);
                    continue;
                }
                if (key.equals("shooterPath")) {
                    // The word null in the file clears the path instead of storing that text.
                    if (value.equals("null"))
                        value = null;
                    this.shooterPath = value;
                    continue;
                }
            }
        } catch (RuntimeException ex) {
            // Only RuntimeException is caught here; an IOException passes to parsePatternFile,
            // which wraps it with the file name.
            if (getName() != null)
                throw new RuntimeException("Error parsing data: " + getName(), ex);
            throw ex;
        }
    }


    public void setOffX(float offX) {
        this.offX = offX;
    }
}

/*
 * Loads every data file through the game's own loaders and checks cross-references between them.
 * It also fails on any error the loaders only print or log. The first test sends System.out and
 * System.err into one buffer and runs the loaders in a fixed order: database, bullet patterns,
 * event script and maps, layouts and atlases, then animations. Failures go into a shared problems
 * list, which is asserted empty after the buffer and the Robolectric log are scanned. The second
 * test reloads only the database through a stream that returns at most two bytes per read.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import animation.AnimationManager;
import animation.SimpleAnimationActor;
import app.flow.Assets;
import app.flow.FileUtil;
import app.scene.LevelScene;
import app.script.actions.EventScriptLoader;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import testsupport.GameTest;

/**
 * Loads the battle data through the game's own loaders: db.pak, the bullet patterns, eScript.json,
 * every level map, the bonus and decoration layouts, the scene atlases and every animation the
 * code queues, drawn frame by frame. The loaders print or log what they fail on, so that output
 * fails the test too.
 */
public class DataFilesTest extends GameTest {

	@Test
	public void everyDataFileLoadsThroughTheGameLoaders() throws Exception {
		// Both streams share one autoflushing PrintStream, so printed and error output land in the
		// same buffer in the order they were written.
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream err = System.err, out = System.out;
		PrintStream tee = new PrintStream(log, true);
		System.setErr(tee);
		System.setOut(tee);
		List<String> problems = new ArrayList<String>();
		try {
			ResourceManager.loadDatabase();
			assertDatabase();

			// Both pattern lists are read and Assets.finishLoading runs before the user and
			// built-in patterns themselves load.
			BulletPattern.loadPatternList();
			BulletPattern.loadUserPatternList();
			Assets.finishLoading();
			BulletPattern.loadUserPatterns();
			BulletPattern.loadBuiltInPatterns();
			// The keys to check are user1 to user5, seven fixed pattern names and the name of
			// every enemy that has one.
			List<String> keys = new ArrayList<String>();
			for (int i = 1; i <= 5; i++)
				keys.add("user" + i);
			for (String k : new String[] {"liao1zuo", "liao1you", "liao2", "liao3", "liao5zuo", "liao5you", "baoxian"})
				keys.add(k);
			for (EnemyData e : EnemyData.enemies)
				if (e.getName() != null)
					keys.add(e.getName());
			for (String k : keys) {
				BulletPattern[] ps = BulletPattern.getPatterns(k);
				if (ps == null || ps.length == 0) {
					problems.add("pattern " + k);
					continue;
				}
				for (BulletPattern p : ps) {
					// A pattern is flagged if it has no bullet type or its model index is past the
					// end of the bullet table (80 entries, per assertDatabase).
					if (p.getBulletType() == null || p.getModel() >= BulletData.bullets.length)
						problems.add("pattern field " + p.getName());
					if (p.getShooterPath() != null) {
						String s = p.getShooterPath();
						// A shooter path with its last three characters removed must itself be a
						// pattern key; a 10-character path is looked up by its first 7.
						if (BulletPattern.getPatterns(s.substring(0, s.length() - 3)) == null)
							problems.add("shooter " + s);
					}
				}
			}
			// Every index in a user slot's five level lists must fall inside that slot's pattern
			// array; slot 0 is checked against "user1".
			for (int slot = 0; slot < 5; slot++)
				for (int lv = 0; lv < 5; lv++)
					for (int idx : UserData.items[slot].lists[lv])
						if (idx >= BulletPattern.getPatterns("user" + (slot + 1)).length)
							problems.add("user list " + slot + " " + lv);

			// eScript.json is queued with EventScriptLoader before loadActions reads from it, so
			// actions named by map entries can resolve.
			Assets.queue(FileUtil.resolve("eScript.json"), (name, file) -> new EventScriptLoader(file));
			ResourceManager.loadActions("eScript.json");
			List<String> maps = new ArrayList<String>();
			String[] diff = {"easy", "normal", "hard"};
			// Each stage gets a plain map plus easy, normal and hard variants, e.g. 07.map,
			// 07easy.map, 07normal.map, 07hard.map; with the four bonus maps that is 24 × 4 + 4 =
			// 100 maps.
			for (int n = 1; n <= 24; n++) {
				String pad = n < 10 ? "0" + n : "" + n;
				maps.add(pad + ".map");
				for (String d : diff)
					maps.add(pad + d + ".map");
			}
			for (int b = 0; b < 4; b++)
				maps.add("bonus" + b + ".map");
			for (String m : maps) {
				ScriptEntry[] es = (ScriptEntry[]) Assets.load(FileUtil.mapPath(m), ScriptEntry.loader);
				if (es == null || es.length == 0) {
					problems.add("map " + m);
					continue;
				}
				// Entry indexes must never decrease. Each entry's model must index the enemy table
				// and its action must resolve.
				int last = -1;
				for (ScriptEntry e : es) {
					if (e.getIndex() < last || e.getModel() >= EnemyData.enemies.length
							|| ResourceManager.getAction(e.getAction()) == null)
						problems.add("map entry " + m + " " + e.name);
					last = e.getIndex();
				}
			}
			for (String a : new String[] {"A1", "A2", "A3", "B1", "B2", "B3", "C1", "C2", "C3"})
				if (ResourceManager.getAction(a) == null)
					problems.add("action " + a);

			// Only bonus layouts 0 and 1 are loaded, and every level they produce must have an id
			// from 0 to 4.
			LevelData.load(Gdx.files.internal(FileUtil.bonusPath("0")));
			LevelData.load(Gdx.files.internal(FileUtil.bonusPath("1")));
			for (LevelData l : LevelData.getLevels())
				assertTrue(l.getId() >= 0 && l.getId() <= 4);
			for (int lane = 0; lane < 6; lane++) {
				// For each of the six lanes, the layer is loaded and given that lane's decoration
				// atlas before refreshRegions, so each decor sprite's region comes from that
				// atlas.
				LevelScene.loadLayer(Gdx.files.internal(FileUtil.stagePath("" + lane)));
				LevelScene.decorLayer.setAtlas(Assets.getAtlas("scene/dec" + lane + ".pack"));
				LevelScene.decorLayer.refreshRegions();
				for (LevelScene.DecorSprite s : LevelScene.decorLayer.decorSprites)
					if (s.getRegion() == null)
						problems.add("decor " + lane + " " + s.id);
				assertNotNull(Assets.getAtlas("scene/bg" + lane + ".pack").findRegion("bg"));
			}
			assertNotNull(Assets.getAtlas("scene/bg_bonus.pack").findRegion("0"));
			TextureAtlas sucai = Assets.getAtlas("sucai.pack");
			for (int i = 1; i <= 3; i++)
				assertNotNull(sucai.findRegion("laser" + i));

			List<String> files = new ArrayList<String>();
			// Each boss contributes two files, its own name and the name with "_2".
			for (String s : ResourceManager.animationNames)
				files.add(s);
			for (String s : ResourceManager.bossNames) {
				files.add(s);
				files.add(s + "_2");
			}
			for (String f : files) {
				AnimationManager.load(f);
				if (!AnimationManager.hasAnimationsFrom(f))
					problems.add("animation file " + f);
			}
			// Five plane groups times twelve sheet names gives 60 animation keys that must all be
			// loaded.
			String[] planeNames = {"g_0", "g_3", "g_4", "g_5", "g_6", "g_7", "g_8", "g_9", "g_10", "g_11", "g_12", "g_13"};
			for (String p : new String[] {"airplane", "airplane2", "airplane3", "zuheji", "erhaoji"})
				for (String n : planeNames)
					if (!AnimationManager.isDataLoaded(AnimationManager.makeKey(p, n)))
						problems.add("animation " + p + " " + n);
			for (AnimData a : AnimData.enemyAnims)
				if (!AnimationManager.isDataLoaded(AnimationManager.makeKey(a.getGroup(), a.getSheet())))
					problems.add("enemy sheet " + a.getSheet());
			for (AnimData a : AnimData.bossAnims)
				if (!AnimationManager.isDataLoaded(AnimationManager.makeKey(a.getGroup(), a.getSheet())))
					problems.add("boss sheet " + a.getGroup());
			// Only bullets of type 0 are expected to have a g_0 animation.
			for (BulletData b : BulletData.bullets)
				if (b.getType() == 0 && !AnimationManager.isDataLoaded(AnimationManager.makeKey(b.getName(), "g_0")))
					problems.add("bullet " + b.getName());
			if (!AnimationManager.isDataLoaded(AnimationManager.makeKey("dijiall", "baoxianfeiji")))
				problems.add("baoxianfeiji");

			// Draws record their region instead of rendering it.
			final List<TextureRegion> drawn = new ArrayList<TextureRegion>();
			SpriteBatch batch = new SpriteBatch() {
				@Override
				public void draw(TextureRegion region, float x, float y) {
					// A region without a texture is recorded as null, which the check after the
					// loop reports.
					drawn.add(region.getTexture() == null ? null : region);
				}

				@Override
				public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
						float height, float scaleX, float scaleY, float rotation) {
					drawn.add(region.getTexture() == null ? null : region);
				}
			};
			for (String key : AnimationManager.getAnimationNames()) {
				// Animation names are split at "@" into the two arguments the actor takes.
				String[] parts = key.split("@");
				SimpleAnimationActor actor = new SimpleAnimationActor(parts[0], parts[1]);
				if (actor.getAnimationName() == null) {
					problems.add("actor " + key);
					continue;
				}
				// Forty steps of 1/30 s play about 1.33 s of each animation. The first exception
				// stops that animation and is recorded.
				for (int i = 0; i < 40; i++) {
					try {
						actor.act(1 / 30f);
						actor.draw(batch, 1);
					} catch (Exception e) {
						problems.add("draw " + key + " " + e);
						break;
					}
				}
			}
			// The list fails if nothing was drawn at all or any drawn region lacked a texture.
			if (drawn.isEmpty() || drawn.contains(null))
				problems.add("drawn regions");
		} finally {
			// The original streams come back even when a loader throws, so later tests print
			// normally.
			System.setErr(err);
			System.setOut(out);
		}
		// The captured output is checked only after the streams are restored, so adding problems
		// here cannot write into the buffer being scanned.
		for (String line : log.toString("UTF-8").split("\n"))
			if (line.contains("error") || line.contains("can't find") || line.contains("Exception"))
				problems.add(line);
		// Every Robolectric log entry whose tag starts with "G" counts as a failure.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.startsWith("G"))
				problems.add(item.tag + " " + item.msg);
		assertTrue(problems.toString(), problems.isEmpty());
	}

	/** On a phone db.pak is a packed asset, whose stream can hand out fewer bytes than asked. */
	@Test
	public void theDatabaseLoadsAsWellFromAStreamOfShortReads() {
		Files files = Gdx.files;
		// Opening this handle reads the real db.pak through a filter that caps each array read at
		// two bytes, so any loader that assumes a full read gets short data.
		FileHandle pak = new FileHandle("data/db.pak") {
			@Override
			public InputStream read() {
				return new FilterInputStream(files.internal("data/db.pak").read()) {
					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						return super.read(b, off, Math.min(len, 2));
					}
				};
			}
		};
		// The proxy returns the capped handle only for internal("data/db.pak") and passes every
		// other Files call to the real instance.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(proxy, method, args) -> "internal".equals(method.getName()) && pak.path().equals(args[0]) ? pak
						: method.invoke(files, args));
		// Each table anew, so none is left from an earlier load.
		BulletData.bullets = null;
		AnimData.bossAnims = null;
		EnemyData.enemies = null;
		UpgradeData.levels = null;
		Achievement.achievements = null;
		UserData.items = null;
		try {
			ResourceManager.loadDatabase();
		} finally {
			// The real Files is restored even if loading throws.
			Gdx.files = files;
		}
		assertDatabase();
	}

	/**
	 * Spot-checks table sizes and a few values from each table, so a misaligned read shows up as a
	 * wrong count, name or number.
	 */
	private static void assertDatabase() {
		assertEquals(80, BulletData.bullets.length);
		assertEquals(24, AnimData.bossAnims.length);
		assertEquals(40, EnemyData.enemies.length);
		assertEquals("宝石加成 Lv1", UpgradeData.get(0).names[0]);
		assertEquals(12000, UpgradeData.get(2).getValue(4));
		assertEquals("雷霆战神", Achievement.get(49).getName());
		assertEquals("1,3", String.valueOf(UserData.items[4].lists[2][0]) + "," + UserData.items[4].lists[2][1]);
	}
}

/*
 * Boots the game with the real assets and fails on any problem met on the way. check() installs an
 * asset-manager error listener and tees stdout and stderr into a buffer before running the steps.
 * Afterward it scans the printed and logged lines for error words and adds the regions
 * ShadowTextureAtlas reports missing. A throw inside the steps is recorded as a problem rather
 * than ending the test early, so all problems are reported together.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import app.config2.PrefsStore;
import app.flow.Assets;
import testsupport.GameTest;
import testsupport.ShadowTextureAtlas;

/**
 * The boot with the files in assets/: GameApp.create, LoadingStage loading everything, LogoScreen
 * and, after a tap, the main menu. A test fails naming every file, region or loader error met on
 * the way (the game's loaders catch many errors and only print them).
 */
@Config(shadows = ShadowTextureAtlas.class)
public class BootTest extends GameTest {
	/**
	 * A LinkedHashSet drops a problem reported more than once and keeps the order they were met.
	 */
	final Set<String> problems = new LinkedHashSet<String>();

	@Test
	public void loadsEveryFileRegionAndEffectOfTheBoot() {
		check(() -> {
			bootToTitle();
			assertTrue(game().getScreen() instanceof LogoScreen);
		});
	}

	@Test
	public void bootsToTheTitleAndATapOpensTheMainMenu() {
		check(() -> {
			bootToTitle();
			assertTrue(game().getScreen() instanceof LogoScreen);
			// The logo group (title, star, bottom logo) is on the stage.
			assertNotNull(((LogoScreen) game().getScreen()).root.getStage());
			MainMenu menu = tapToMainMenu();
			assertEquals(3, shownButtons(menu.mainStage));
			assertEquals(5, shownButtons(menu.sideStage));
			assertFalse(activity.isFinishing());
		});
	}

	static int shownButtons(Group group) {
		int count = 0;
		for (Actor actor : group.getChildren())
			if (actor instanceof Button && actor.isVisible() && actor.getStage() != null)
				count++;
		return count;
	}

	/** Runs the steps, collecting load errors, missing regions and error lines printed or logged. */
	void check(Runnable steps) {
		// The missing list is cleared first so regions from an earlier test are not reported here.
		ShadowTextureAtlas.missing.clear();
		// Each load error is unwound to its root cause and reported with the asset's file name.
		Assets.getManager().setErrorListener((asset, t) -> {
			while (t.getCause() != null)
				t = t.getCause();
			problems.add(asset.fileName + ": " + t);
		});
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Throwable stop = null;
		PrintStream out = System.out, err = System.err;
		System.setOut(tee(out, printed));
		System.setErr(tee(err, printed));
		try {
			steps.run();
		} catch (Throwable t) {
			// Only the first four stack frames are kept, to keep the failure message short.
			problems.add("stopped by " + t + " at " + Arrays.asList(t.getStackTrace()).subList(0, Math.min(4, t.getStackTrace().length)));
			stop = t;
		} finally {
			System.setOut(out);
			System.setErr(err);
			// The listener is removed even when the steps throw.
			Assets.getManager().setErrorListener(null);
			// The next test reads its own preferences, without the one written here.
			PrefsStore.instance = null;
		}
		if (stop != null)
			stop.printStackTrace();
		// Logged lines are scanned with printed ones; a line matching "error", "exception" or
		// "can't find" in any case is a problem.
		List<String> lines = new ArrayList<String>(Arrays.asList(printed.toString(StandardCharsets.UTF_8).split("\n")));
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			lines.add(item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
		for (String line : lines)
			if (line.matches("(?i).*(error|exception|can't find).*"))
				problems.add(line.trim());
		problems.addAll(ShadowTextureAtlas.missing);
		assertTrue("the boot met:\n" + String.join("\n", problems), problems.isEmpty());
	}

	/**
	 * Each byte goes to the original stream and to the copy, so output still shows while being
	 * captured.
	 */
	static PrintStream tee(PrintStream to, ByteArrayOutputStream copy) {
		return new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				to.write(b);
				copy.write(b);
			}
		}, true, StandardCharsets.UTF_8);
	}
}

/*
 * Drives Assets with an in-memory loader that counts its calls, checking queued load progress and
 * the reference counts kept by load and unload.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testsupport.GameTest;

public class AssetsTest extends GameTest {
	int loads;
	/**
	 * Each call returns a new string carrying the running count, so a fresh load of a name yields
	 * a different value.
	 */
	final Assets.AssetLoader loader = (name, file) -> "loaded " + name + " " + ++loads;

	@Test
	public void reportsProgressFromZeroToOneHundred() {
		for (int i = 0; i < 4; i++)
			Assets.queue("progress" + i, loader);
		// Queueing loads nothing yet, so progress starts at 0 and runs to 100, not to 1.
		assertEquals(0, Assets.getProgress(), 0.01f);
		assertFalse(Assets.isDone());
		float last = 0;
		// update returns true once the queue is finished, and progress may only rise between
		// calls.
		while (!Assets.update()) {
			assertTrue(Assets.getProgress() >= last);
			last = Assets.getProgress();
		}
		assertEquals(100, Assets.getProgress(), 0.01f);
		assertTrue(Assets.isDone());
	}

	@Test
	public void keepsAFileUntilItsLastReferenceIsDropped() {
		Object first = Assets.load("counted", loader);
		// Queueing a name that is already loaded adds a reference instead of loading again, so
		// loads stays 1.
		Assets.queue("counted", loader);
		Assets.finishLoading();
		assertEquals(first, Assets.load("counted", null));
		assertEquals(1, loads);
		// The first unload drops one of two references, so the same object still comes back.
		Assets.unload("counted");
		assertEquals(first, Assets.load("counted", null));
		Assets.unload("counted");
		// After the last reference is dropped, the name is loaded anew, so the count in the string
		// is 2.
		assertEquals("loaded counted 2", Assets.load("counted", loader));
		// A name that is not loaded is ignored.
		Assets.unload("never loaded");
	}
}

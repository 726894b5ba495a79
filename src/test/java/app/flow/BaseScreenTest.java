/*
 * Records the lifecycle calls of three screens to check that switchTo waits for the next frame,
 * then calls hide and dispose on the old screen before show on the new one.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import testsupport.GameTest;

public class BaseScreenTest extends GameTest {
	final List<String> calls = new ArrayList<String>();

	/**
	 * Inner, so each override can append its screen name and call to the test's shared list.
	 */
	class Recording extends BaseScreen {
		final String name;

		Recording(String name) {
			this.name = name;
		}

		@Override
		public void show() {
			calls.add(name + ".show");
		}

		@Override
		public void hide() {
			calls.add(name + ".hide");
		}

		@Override
		public void dispose() {
			calls.add(name + ".dispose");
		}
	}

	@Test
	public void switchDisposesTheOldScreenBeforeShowingTheNewOneAtTheNextFrame() {
		game().setupViewport();
		Recording first = new Recording("first"), second = new Recording("second"), third = new Recording("third");
		game().showScreen(first);
		frame();
		first.switchTo(second);
		// Right after switchTo, the current screen is still first; the change waits for the frame.
		assertSame(first, game().getScreen());
		frame();
		// A switch asked of a screen that is no longer current still replaces the current one.
		first.switchTo(third);
		frame();
		assertSame(third, game().getScreen());
		// Each switch puts hide and dispose of the old screen ahead of show of the new one.
		assertEquals(List.of("first.show", "first.hide", "first.dispose", "second.show",
				"second.hide", "second.dispose", "third.show"), calls);
	}
}

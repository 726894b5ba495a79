/*
 * Keeps one Back-key listener at a time. setListener releases the old one and applies the new
 * one's catch flags, and keyDown forwards each Back press to it.
 */
package app.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/**
 * Device keys and vibration. The listener gets one update per Back key press, on the game thread.
 */
public class Haptics {
	public static Listener listener;

	public static void setListener(Listener newListener) {
		if (listener != null)
			listener.release();
		listener = newListener;
		// Setting null leaves the previous catch flags in effect.
		if (newListener != null) {
			Gdx.input.setCatchMenuKey(newListener.catchMenu);
			Gdx.input.setCatchBackKey(newListener.catchBack);
		}
	}

	public static boolean keyDown(int keycode) {
		// Other keys, or no listener, return false, so the key stays unhandled.
		if (keycode != Keys.BACK || listener == null)
			return false;
		listener.update();
		return true;
	}

	public static void vibrate(long[] pattern, int repeat) {
		Gdx.input.vibrate(pattern, repeat);
	}

	public static abstract class Listener {
		public final boolean catchMenu;
		public final boolean catchBack;

		public Listener(boolean catchMenu, boolean catchBack) {
			this.catchMenu = catchMenu;
			this.catchBack = catchBack;
		}

		public abstract void update();

		public abstract void release();
	}
}

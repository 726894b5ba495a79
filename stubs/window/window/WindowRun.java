package window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.mm.activity.WJYActivity;

import app.game.core.flow.BaseGame;

/**
 * A stand-in for the phone (the window run, `mvn -Pwindow test`). Inside a Robolectric run it
 * starts WJYActivity as Android does (Thunder, MainActivity, AndroidPlatform, new GameApp()), then
 * opens a 480x800 LWJGL window on the GameApp that MainActivity created and keeps running the
 * Android main looper, so the host's handlers, dialogs and toasts work while the window is open;
 * toasts are printed on the console. Escape is the Back key. It ends when the window closes or
 * the game exits.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowRun {
	static {
		// The Android backend loads no natives; the window loads the desktop ones below.
		GdxNativesLoader.disableNativesLoading = true;
	}

	static Throwable failure;

	@Test
	public void run() throws Throwable {
		WJYActivity activity = Robolectric.buildActivity(WJYActivity.class).setup().get();
		GdxNativesLoader.disableNativesLoading = false;
		new SharedLibraryLoader().load("gdx");
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 480;
		config.height = 800;
		config.resizable = false;
		config.title = "Thunder";
		config.forceExit = false;
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			failure = e;
			e.printStackTrace();
		});
		Window window = new Window(new Device(BaseGame.instance), config);
		int toasts = 0;
		while (window.isOpen()) {
			ShadowLooper.idleMainLooper();
			// Android's toasts have no place in the window: they are shown on the console.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
			}
			// MainActivity.exitGame finishes the activity.
			if (activity.isFinishing())
				window.exit();
			Thread.sleep(10);
		}
		if (failure != null)
			throw failure;
	}

	static class Window extends LwjglApplication {
		Window(ApplicationListener listener, LwjglApplicationConfiguration config) {
			super(listener, config);
		}

		boolean isOpen() {
			return mainLoopThread.isAlive();
		}
	}

	/** The game as the window's listener, with Escape sent as the Back key. */
	static class Device implements ApplicationListener {
		final ApplicationListener game;

		Device(ApplicationListener game) {
			this.game = game;
		}

		@Override
		public void create() {
			game.create();
		}

		@Override
		public void render() {
			InputProcessor processor = Gdx.input.getInputProcessor();
			if (processor != null && !(processor instanceof BackKey))
				Gdx.input.setInputProcessor(new BackKey(processor));
			game.render();
		}

		@Override
		public void resize(int width, int height) {
			game.resize(width, height);
		}

		@Override
		public void pause() {
			game.pause();
		}

		@Override
		public void resume() {
			game.resume();
		}

		@Override
		public void dispose() {
			game.dispose();
		}
	}

	static class BackKey extends InputMultiplexer {
		BackKey(InputProcessor processor) {
			super(processor);
		}

		@Override
		public boolean keyDown(int keycode) {
			return super.keyDown(keycode == Keys.ESCAPE ? Keys.BACK : keycode);
		}

		@Override
		public boolean keyUp(int keycode) {
			return super.keyUp(keycode == Keys.ESCAPE ? Keys.BACK : keycode);
		}
	}
}

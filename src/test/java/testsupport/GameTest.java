/*
 * Base class for the tests. Before each test it builds WJYActivity through Robolectric and
 * replaces Gdx.gl and Gdx.graphics with proxies. frame() then stands in for one GL-thread frame:
 * it idles the Android main looper, runs the runnables posted to the game, then renders. The other
 * helpers boot to the title and main menu, fire taps as scene2d events in stage coordinates, run
 * calls on a separate thread, and read the game's toast.
 */
package testsupport;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.mm.activity.WJYActivity;

import animation.AnimationManager;
import app.config2.PrefsStore;
import app.flow.Assets;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.PopupManager;
import app.loading.LogoScreen;
import app.loading.MainMenu;
import app.game.core.flow.BaseGame;

/**
 * Starts the program as Android does (WJYActivity under Robolectric) with a headless renderer:
 * Robolectric turns libGDX's native methods into no-ops, GL calls answer default values and the
 * screen is 480x800. frame() runs one game frame as the GL thread would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.badlogic.gdx.math", "com.badlogic.gdx.utils", "com.badlogic.gdx.graphics.g2d"},
		shadows = {ShadowBufferUtils.class, ShadowGdx2DPixmap.class})
public abstract class GameTest {
	static {
		// Set in a static initializer so it holds before any test touches a libGDX class.
		GdxNativesLoader.disableNativesLoading = true;
	}

	protected WJYActivity activity;

	@Before
	public void startHost() {
		// setup() takes the activity through create, start and resume.
		activity = Robolectric.buildActivity(WJYActivity.class).setup().get();
		// The batch draws through GL buffers, which need ids; GL calls otherwise answer defaults.
		Object gl = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {GL11.class, GLCommon.class},
				(proxy, method, args) -> {
					// Writes id 1 with an absolute put at the buffer's position, which leaves the
					// position where the caller put it.
					if (method.getName().equals("glGenBuffers"))
						((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), 1);
					return zero(method.getReturnType());
				});
		Gdx.gl = (GLCommon) gl;
		Gdx.gl10 = (GL11) gl;
		Gdx.gl11 = (GL11) gl;
		// With gl20 null, isGL11Available true and isGL20Available false (the default branch),
		// only the GL1.x objects exist.
		Gdx.gl20 = null;
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Graphics.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getWidth": return 480;
					case "getHeight": return 800;
					// A fixed step of 1/30 s, so 30 frames are one second of game time in every
					// test.
					case "getDeltaTime": return 1 / 30f;
					case "isGL11Available": return true;
					default: return zero(method.getReturnType());
					}
				});
		// Robolectric's MediaPlayer opens a file only when told how long it plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	protected GameApp game() {
		return (GameApp) BaseGame.instance;
	}

	/** Runs the Android main looper, then what was posted to the game thread, then one frame. */
	@SuppressWarnings("unchecked")
	protected void frame() {
		ShadowLooper.idleMainLooper();
		try {
			// AndroidApplication keeps its posted runnables in a private field. The list is copied
			// and cleared before any runnable runs, so anything posted during the run waits for
			// the next frame and the list is not changed while it is iterated.
			Field field = AndroidApplication.class.getDeclaredField("runnables");
			field.setAccessible(true);
			Array<Runnable> runnables = (Array<Runnable>) field.get(activity);
			Array<Runnable> posted = new Array<Runnable>(runnables);
			runnables.clear();
			for (Runnable runnable : posted)
				runnable.run();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		game().render();
	}

	/** Makes the call from a thread of its own, as the game makes its calls to the host from the GL thread. */
	protected static void onGameThread(Runnable call) {
		// A one-slot array carries the failure out of the lambda. The join makes the call
		// synchronous, and the failure is rethrown on the test thread.
		Throwable[] failure = new Throwable[1];
		Thread thread = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}

	/** GameApp.create, as in a new process, and the frames until the title screen shows. */
	protected void bootToTitle() {
		// Clears the statics that create fills, so that it runs as in a fresh process.
		Assets.manager = null;
		AnimationManager.animations.clear();
		PrefsStore.instance = null;
		game().create();
		// Up to 5000 frames (about 167 s of game time) until the LogoScreen shows, then one more
		// frame. If the LogoScreen never shows, it goes on without failing.
		for (int i = 0; i < 5000 && !(game().getScreen() instanceof LogoScreen); i++)
			frame();
		frame();
	}

	/**
	 * A tap on the title screen. The main menu exits unless the preference pub_my_kk starts with
	 * "jmsign": the test writes it itself.
	 */
	protected MainMenu tapToMainMenu() {
		// The tap is at the centre of the 480x800 screen, and 30 frames give one second. The cast
		// throws if the screen is not a MainMenu.
		PrefsStore.getInstance().putText("pub_my_kk", "jmsign-test");
		tap(240, 400);
		frames(30);
		return (MainMenu) game().getScreen();
	}

	/** A tap in stage coordinates: the headless renderer's matrices cannot map screen ones. */
	protected static void tap(float x, float y) {
		// hit with touchable true. If nothing touchable is at the point, target is null and fire
		// throws. Down and up at the same point make a click for ClickListener.
		Actor target = StageManager.getStage().hit(x, y, true);
		touch(target, InputEvent.Type.touchDown, x, y);
		touch(target, InputEvent.Type.touchUp, x, y);
	}

	/** A touch event at a stage point, fired at the target. */
	protected static void touch(Actor target, InputEvent.Type type, float x, float y) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(StageManager.getStage());
		event.setStageX(x);
		event.setStageY(y);
		target.fire(event);
	}

	/** The text of the game's own toast while it shows, else null. */
	protected static String toast() {
		// Null when there is no toast or it has left the stage. Otherwise returns the text of its
		// first Label child.
		if (PopupManager.toast == null || PopupManager.toast.getStage() == null)
			return null;
		for (Actor actor : PopupManager.toast.getChildren())
			if (actor instanceof Label)
				return ((Label) actor).getText().toString();
		return null;
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	// A proxy for any interfaces whose every method answers the zero of its return type.
	public static Object defaults(Class<?>... types) {
		return Proxy.newProxyInstance(GameTest.class.getClassLoader(), types,
				(proxy, method, args) -> zero(method.getReturnType()));
	}

	// Void methods and all reference types get null, which a proxy handler must return for void
	// anyway.
	static Object zero(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == double.class) return 0d;
		if (type == long.class) return 0L;
		if (type == int.class) return 0;
		if (type == short.class) return (short) 0;
		if (type == byte.class) return (byte) 0;
		if (type == char.class) return (char) 0;
		return null;
	}
}

/*
 * A test loop drives both sides in turn. Each 10 ms pass idles the Android main looper, prints any
 * new toast, mirrors the newest showing alert dialog through one DesktopDialog at a time, and
 * closes the window once the activity finishes. DesktopDialog builds its Swing frame on the AWT
 * thread but queues clicks so they run on the test thread in follow(), where the Android views are
 * used. Device rewraps the game's input processor in BackKey whenever the game swaps it, so Escape
 * keeps arriving as Back. An uncaught exception from any thread is kept in failure and rethrown
 * after the window closes.
 */
package window;

import static org.robolectric.Shadows.shadowOf;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lwjgl.opengl.Display;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * toasts are printed on the console and Android's dialogs open as Swing dialogs beside the
 * window. Escape is the Back key. It ends when the window closes or the game exits.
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
		// Robolectric starts headless; the desktop dialogs need AWT.
		System.setProperty("java.awt.headless", "false");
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
		DesktopDialog desktop = null;
		while (window.isOpen()) {
			ShadowLooper.idleMainLooper();
			// Android's toasts have no place in the window: they are shown on the console.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
			}
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && latest.isShowing() && (desktop == null || desktop.dialog != latest)) {
				if (desktop != null)
					desktop.close();
				desktop = new DesktopDialog(latest);
			}
			if (desktop != null && !desktop.follow())
				desktop = null;
			// MainActivity.exitGame finishes the activity.
			if (activity.isFinishing())
				window.exit();
			Thread.sleep(10);
		}
		if (desktop != null)
			desktop.close();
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

	/**
	 * The Android dialog that shows, as a Swing dialog beside the window: its title, a text field
	 * for its EditText and its buttons. Swing only hands the typed text and the clicks over; they
	 * reach the Android dialog on the looper's thread, in follow().
	 */
	static class DesktopDialog {
		static final int[] BUTTONS = { DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_POSITIVE };
		final AlertDialog dialog;
		final EditText edit;
		final Queue<Runnable> clicks = new ConcurrentLinkedQueue<Runnable>();
		String text;
		JDialog frame;
		JTextField field;

		DesktopDialog(AlertDialog dialog) {
			this.dialog = dialog;
			View view = shadowOf(dialog).getView();
			edit = view instanceof EditText ? (EditText) view : null;
			String shown = text = edit == null ? null : edit.getText().toString();
			CharSequence title = shadowOf(dialog).getTitle();
			String titleText = title == null ? null : title.toString();
			String[] labels = new String[BUTTONS.length];
			for (int i = 0; i < BUTTONS.length; i++) {
				Button button = dialog.getButton(BUTTONS[i]);
				if (button != null && button.getVisibility() == View.VISIBLE)
					labels[i] = button.getText().toString();
			}
			// Beside the game's window: under Xvfb no window manager places it.
			int x = Display.getX() + Display.getWidth() + 10, y = Display.getY();
			SwingUtilities.invokeLater(() -> {
				frame = new JDialog((Frame) null, titleText);
				frame.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				frame.setLayout(new GridLayout(0, 1));
				// Also inside the dialog: without a window manager (Xvfb) it has no title bar.
				frame.add(new JLabel(titleText));
				if (edit != null)
					frame.add(field = new JTextField(shown, 16));
				for (int i = 0; i < BUTTONS.length; i++) {
					if (labels[i] == null)
						continue;
					int kind = BUTTONS[i];
					JButton button = new JButton(labels[i]);
					button.addActionListener(event -> {
						String typed = field == null ? null : field.getText();
						clicks.add(() -> click(kind, typed));
					});
					frame.add(button);
				}
				frame.pack();
				frame.setLocation(x, y);
				frame.setVisible(true);
			});
		}

		void click(int kind, String typed) {
			if (edit != null) {
				edit.setText(typed);
				text = typed;
			}
			dialog.getButton(kind).performClick();
		}

		/** Runs the handed-over clicks and shows the EditText's new text; false once it is dismissed. */
		boolean follow() {
			for (Runnable click; (click = clicks.poll()) != null;)
				click.run();
			if (!dialog.isShowing()) {
				close();
				return false;
			}
			if (edit != null && !edit.getText().toString().equals(text)) {
				String shown = text = edit.getText().toString();
				SwingUtilities.invokeLater(() -> field.setText(shown));
			}
			return true;
		}

		void close() {
			SwingUtilities.invokeLater(() -> frame.dispose());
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

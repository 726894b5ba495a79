/*
 * Checks the Android host under Robolectric. Starting the activity wires it into libGDX and the
 * game's statics. The Back key reaches the game only once libGDX input processing runs. Texts from
 * the game thread become Android toasts after the main looper runs. The three rewarded-video
 * buttons refuse with a toast when there is no network or no ready video. The After method resets
 * the statics the tests change.
 */
package com.mm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.thunder.activity.MainActivity;
import com.thunder.er.Thunder;

import app.flow.BaseScreen;
import app.flow.Haptics;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.game.GameApp;
import app.game.BackKeyHandler;
import app.game2.AdRewardClickListener;
import app.loading.MainMenu;
import app.loading.StartButtonListener;
import app.menu.AndroidPlatform;
import app.scene.VideoAdClickListener;
import testsupport.GameTest;

public class WJYActivityTest extends GameTest {

	@After
	public void leaveTheMainMenu() {
		// Reset after every test, because these statics outlive each activity.
		GameApp.screenState = -1;
		StageFlow.skipEffects = false;
		SoundManager.soundsMuted = false;
	}

	@Test
	public void startRunsTheGameOnTheAndroidPlatform() {
		assertSame(activity, Gdx.app);
		assertSame(game(), activity.getApplicationListener());
		assertSame(activity, MainActivity.instance);
		assertSame(activity, Thunder.instance2);
		assertTrue(GameApp.platform instanceof AndroidPlatform);
		// The main menu shows "v" and the manifest's versionName.
		assertEquals("v1.0", GameApp.platform.getVersion());
		// Pay type 0 is the billing build: no ads are offered.
		assertTrue(WJYActivity.offlineMode);
	}

	@Test
	public void backKeyGoesToTheGameWhichEndsItFromTheMainMenu() throws ReflectiveOperationException {
		// create() begins so once the GL surface exists (Robolectric has none); its loading
		// screen would need the assets.
		Haptics.setListener(new BackKeyHandler(game(), false, true));
		game().setupViewport();
		// An empty screen gives render something to show without loading assets.
		game().showScreen(new BaseScreen() {
		});
		frame();
		GameApp.screenState = 1;
		StageFlow.skipEffects = true;
		// Down, then up, as a real press sends. At this point the game only queues the key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		// Not finishing yet, because the key waits in the input queue until processEvents runs.
		assertFalse(activity.isFinishing());
		// The GL thread hands the caught key to the game at its next frame.
		Method processEvents = AndroidInput.class.getDeclaredMethod("processEvents");
		processEvents.setAccessible(true);
		processEvents.invoke(Gdx.input);
		// The finish that the game asks for is posted to the main thread, so the looper runs again
		// before the check.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void platformTextsShowAsToastsOnTheUiThread() {
		onGameThread(() -> {
			GameApp.platform.showToast("第1周目第2关");
			GameApp.platform.showText("宝石X10000");
		});
		// Nothing shows until the main looper runs, because both calls post their toasts to the UI
		// thread.
		assertEquals(0, ShadowToast.shownToastCount());
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast("第1周目第2关"));
		assertTrue(ShadowToast.showedToast("宝石X10000"));
	}

	@Test
	public void rewardedVideoButtonsRefuseWithoutNetworkOrReadyVideo() {
		SoundManager.soundsMuted = true;
		List<ClickListener> buttons = List.of(new StartButtonListener(null), new VideoAdClickListener(),
				new AdRewardClickListener(null));
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Removing the active network gives the first refusal. The original network info is then
		// restored for the second refusal, where only the video is missing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertRefusals(buttons, "网络异常，请稍后重试!");
		shadowOf(connectivity).setActiveNetworkInfo(network);
		assertRefusals(buttons, "视频广告正在加载中，请稍后重试!");
		// Refusals leave both the double-reward flag and the busy flag unset.
		assertFalse(MainMenu.doubleReward);
		assertFalse(StageFlow.busy);
	}

	/**
	 * Resets the toast count, clicks each button from a thread of its own, and expects exactly one
	 * toast with the given text. The toast shows only after the main looper runs.
	 */
	private static void assertRefusals(List<ClickListener> buttons, String toast) {
		for (ClickListener button : buttons) {
			ShadowToast.reset();
			onGameThread(() -> button.clicked(null, 0, 0));
			assertEquals(0, ShadowToast.shownToastCount());
			ShadowLooper.idleMainLooper();
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
	}
}

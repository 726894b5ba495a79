package app.game;

import app.game.core.flow.BaseGame;
import app.flow.BaseScreen;
import app.flow.Haptics;
import app.flow.StageManager;
import ui.particle.EffectBuilder;
import app.game2.ClassPool;
import app.loading.AchievementScreen;
import app.loading.CgScreen;
import app.loading.GameScreen;
import app.loading.LoadScreen;
import app.loading.LogoScreen;
import app.loading.MainMenu;
import app.loading.MissionScreen;
import app.loading.PlaneSelectScreen;
import app.loading.PlaneSelectScreen2;
import app.loading.PlaneStrengthen;
import app.game.play.loading.PlatformBridge;
import app.loading.RankScreen;
import app.loading.RankSelectScreen;
import app.loading.RankUpScreen;
import app.loading.SelectRankScreen;
import app.loading.StoryScreen;

import com.badlogic.gdx.Gdx;

/**
 * Quá trình chơi chính
 */
public class GameApp extends BaseGame {

	public static PlatformBridge platform; // Lưu trữ callback nền tảng Android
	public static boolean showHitBoxes;
	public static int scaledHeight;
	/**
	 * Stays -1 until setScreenState is called, and -1 matches no case in BackKeyHandler.update.
	 */
	public static int screenState = -1;

	public static BaseScreen createAchievementScreen() {
		return new AchievementScreen();
	}

	public static BaseScreen createStoryScreen() {
		return new StoryScreen();
	}

	public static BaseScreen createMissionScreen() {
		return new MissionScreen();
	}

	public static BaseScreen createGameScreen() {
		return new GameScreen();
	}

	public static BaseScreen createLoadScreen() {
		return new LoadScreen();
	}

	public static BaseScreen createPlaneSelectScreen2() {
		return new PlaneSelectScreen2();
	}

	public static BaseScreen createMainMenu() {
		return new MainMenu();
	}

	public static BaseScreen createLogoScreen() {
		return new LogoScreen();
	}

	public static BaseScreen createRankScreen() {
		return new RankScreen();
	}

	public static BaseScreen createRankUpScreen() {
		return new RankUpScreen();
	}

	public static BaseScreen createRankSelectScreen() {
		return new RankSelectScreen();
	}

	public static BaseScreen createPlaneSelectScreen() {
		return new PlaneSelectScreen();
	}

	public static BaseScreen createSelectRankScreen() {
		return new SelectRankScreen();
	}

	public static BaseScreen createPlaneStrengthen() {
		return new PlaneStrengthen();
	}

	public static BaseScreen createCgScreen() {
		return new CgScreen();
	}

	@Override
	public void create() {
		Haptics.setListener(new BackKeyHandler(this, false, true));
		// The viewport is set up before LoadScreen is shown, so StageManager is initialized
		// first.
		setupViewport();
		showScreen(createLoadScreen());
		LoadScreen.showLogo();
	}

	@Override
	public void dispose() {
		System.out.println("############## gmain dispose");
		// Pool info is dumped before effects and the base game are disposed.
		ClassPool.dumpPoolInfo();
		EffectBuilder.disposeAll();
		super.dispose();
	}

	// World width is fixed at 480; the height follows the screen's aspect ratio.
	public final void setupViewport() {
		float ratio = (float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		float worldHeight;
		// Example: a 720x1280 screen gives ratio 0.5625, height 853.33 and scaledHeight 853. A zero
		// width falls back to 848 and leaves scaledHeight unchanged.
		if (ratio != 0.0F) {
			worldHeight = 480.0F / ratio;
			// Adding 0.5 before the int cast rounds to the nearest value.
			scaledHeight = (int)(0.5F + worldHeight);
		} else {
			worldHeight = 848.0F;
		}
		StageManager.initialize(480.0F, worldHeight, 0.0F, 0.0F, new BoundsRenderer(this));
	}

	public static void setScreenState(int state) {
		screenState = state;
	}
}

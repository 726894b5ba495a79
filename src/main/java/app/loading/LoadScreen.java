/*
 * Holds the loading UI shared by both loading effects as static fields, and starts the two loading
 * sequences. showLogo creates the overlay once and registers a LoadingStage for the first startup
 * load. showLoading later registers a FadeTransition under the same "loadService" key and queues
 * the assets for its mode. initForMode and switchToScreenForMode map the same mode numbers, 0 to
 * 2, to the assets to queue and to the screen shown afterwards. The most recently constructed
 * instance is kept for screen switching until dispose clears it.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.flow.BaseScreen;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.game.GameApp;
import app.scene.GameStage;
import app.scene.LevelScene;
import app.scene.SupplyPanel;
import ui.particle.ParticleGroup;
import ui.widget.DigitLabel;
import ui.widget.ShapeGroup;

public class LoadScreen extends BaseScreen {
	/**
	 * Read by switchToScreenForMode and LoadingStage; it is null after dispose.
	 */
	public static LoadScreen instance;
	public static Group stage = new Group();
	/**
	 * The most recent effect handed to StageManager under "loadService".
	 */
	public static StageManager.TimedEffect loadingEffect;
	public static ShapeGroup overlay;
	/**
	 * progressLabel and progressBar stay null until the first update of LoadingStage creates them.
	 */
	public static DigitLabel progressLabel;
	public static ParticleGroup loadingAnim;
	public static Group progressBar;
	/**
	 * The first loading state queues this list, and cacheSounds walks the same list afterwards.
	 */
	public static final String[] soundFiles = { "bomb.ogg", "transform.ogg","boom_l.ogg","boom_m.ogg","boom_s.ogg","boom_user.ogg" ,
		"shield.ogg", "life.ogg", "powerup.ogg", "crystal.ogg", "laser.ogg", "warning.ogg", "rush.ogg",
		"boss_transform.ogg", "score.ogg", "entry.ogg", "mission_start.ogg", "mission_complete.ogg", "crash.mp3",
		"levelmax1.ogg", "levelmax2.ogg", "bullet1.ogg", "bullet2.ogg", "back.ogg", "sure.ogg", "planebigtosmall.ogg", 
		"select.ogg", "logo.ogg", "button.ogg","platrate.ogg", "pause.mp3","word.ogg",
        "count.ogg","unlockrank.ogg", "bs1.ogg", "bs2.ogg" };
	/**
	 * Each name is queued with ".pack" appended.
	 */
	public static final String[] atlasFiles = {"air", "boss1", "boss10", "boss11", "boss12", "boss1-ef", "boss2", "boss3", "boss4", "boss5", "boss6", "boss7", "boss8", "boss9"
	,"bossair1", "bossair10", "bossair2", "bossair4","diji02", "liaoji2", "liaoji3", "particleAtlas0", "particleAtlas1", "particleAtlas2",
	"player1", "player2", "player3", "sparks1", "sucai", "transform1", "transform2", "transform3", "wing1", "zuheji","erhaoji"};
	public static final boolean debugMode;
	public static final Color whiteColor;
	public static final float stepDelay;
	
	/**
	 * Each new instance replaces the previous one as instance.
	 */
	public LoadScreen() {
		instance = this;
	}
	
	/**
	 * overlay is created only in showLogo, so showLogo must have run before this. mode selects the
	 * assets here and, through FadeTransition, the screen chosen in switchToScreenForMode.
	 */
	public static Group showLoading(final int mode, final BaseScreen fromScreen) {
		// Half the scaled height; the effects and FadeTransition place their widgets around this
		// y.
		final int baseY = GameApp.scaledHeight / 2;
		LoadScreen.loadingEffect = new FadeTransition(baseY, fromScreen, mode);
		// Starts transparent; FadeTransition raises the alpha over its first second.
		LoadScreen.overlay.setColor(0.0f, 0.0f, 0.0f, 0.0f);
		LoadScreen.stage.addActor(LoadScreen.overlay);
		StageManager.addToLayer(Layer.top, LoadScreen.stage);
		initForMode(mode);
		GameStage.spawnEffect("zairu1", LoadScreen.stage, 240.0f, baseY, false);
		StageManager.setEffect("loadService", loadingEffect);
		return LoadScreen.stage;
	}
	
	public static void switchToLoadedScreen(final int mode) {
		switchToScreenForMode(mode);
	}
	
	public static String[] getAtlasNames() {
		return LoadScreen.atlasFiles;
	}
	
	public static String[] getSoundNames() {
		return LoadScreen.soundFiles;
	}
	
	public static void cacheLoadedSounds() {
		cacheSounds();
	}
	
	public static LoadScreen getInstance() {
		return LoadScreen.instance;
	}
	
	public static Group showLogo() {
		final int baseY = GameApp.scaledHeight / 2;
		// Created only once and then reused: a rectangle 480 wide that covers the full scaled
		// height.
		if (LoadScreen.overlay == null) {
			LoadScreen.overlay = new ShapeGroup();
			LoadScreen.overlay.configureRect(true, 0.0f, 0.0f, 480.0f, GameApp.scaledHeight);
		}
		LoadScreen.overlay.setColor(0.0f, 0.0f, 0.0f, 0.0f);
		LoadScreen.stage.addActor(LoadScreen.overlay);
		StageManager.setEffect("loadService", loadingEffect = new LoadingStage(baseY));
		return LoadScreen.stage;
	}
	
	public static void cacheSounds() {
		// Runs after LoadingStage has queued this same list in Assets, in the same order.
		for (String soundFile : soundFiles) {
			SoundManager.loadSound(soundFile);
		}
	}
	
	@Override
	public void hide() {
	}
	
	@Override
	public void show() {
		// show puts the shared stage on the ui layer, and dispose clears that whole layer.
		StageManager.addToLayer(Layer.ui, LoadScreen.stage);
	}
	
	@Override
	public void dispose() {
		StageManager.clearLayer(Layer.ui);
		LoadScreen.instance = null;
	}
	
	public static void initForMode(final int mode) {
		// Modes other than 0, 1 and 2 queue nothing.
		switch (mode) {
			case 0: {
				LevelScene.loadAssets();
				SupplyPanel.preloadPacks();
				break;
			}
			case 1: {
				RankSelectScreen.loadPacks();
				break;
			}
			case 2: {
				SelectRankScreen.loadResources();
				break;
			}
		}
	}
	
	/**
	 * Needs instance set. dispose clears it, and unknown modes switch nothing.
	 */
	public static void switchToScreenForMode(final int mode) {
		switch (mode) {
			case 0: {
				LoadScreen.instance.switchTo(GameApp.createGameScreen());
				break;
			}
			case 1: {
				LoadScreen.instance.switchTo(GameApp.createRankSelectScreen());
				break;
			}
			case 2: {
				LoadScreen.instance.switchTo(GameApp.createSelectRankScreen());
				break;
			}
		}
		// Requests a garbage collection once the new screen is in place; the JVM may ignore the
		// request.
		System.gc();
	}
	
	
	static {
		debugMode = StageFlow.useTrail;
		whiteColor = Color.WHITE;
		stepDelay = StageFlow.useTrail ? 0.1f : 0.1f;
	}
}

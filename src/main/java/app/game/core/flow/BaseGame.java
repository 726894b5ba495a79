/*
 * Keeps one active screen and drives it through the libGDX lifecycle callbacks. showScreen only
 * records a pending screen and optional transition, and render applies that request before
 * updating the screen and drawing the shared stage. Each switch replaces the root's listeners with
 * fresh input, gesture and key dispatchers bound to the new screen, shows it, and may then animate
 * the ui layer in. pause, resume and dispose forward to the current screen when there is one, and
 * dispose then releases the shared assets, stage and batch.
 */
package app.game.core.flow;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.GestureDispatcher;
import app.flow.Haptics;
import app.flow.InputDispatcher;
import app.flow.Layer;
import app.flow.StageManager;
import app.tween.TweenConfig;

/**
 * The frame loop. A screen switch asked for during a frame is applied at the start of the next
 * one: the old screen is hidden and disposed before the new one is shown.
 */
public abstract class BaseGame implements ApplicationListener {
	/**
	 * Assigned by the constructor, so it always refers to the most recently constructed game.
	 */
	public static BaseGame instance;

	public BaseScreen screen;
	public BaseScreen nextScreen;
	public TweenConfig nextConfig;

	public BaseGame() {
		instance = this;
	}

	@Override
	public abstract void create();

	public void showScreen(BaseScreen screen) {
		showScreen(screen, null);
	}

	/**
	 * A second request before the next frame overwrites the first, so only the last screen and
	 * config are applied.
	 */
	public void showScreen(BaseScreen screen, TweenConfig config) {
		nextScreen = screen;
		nextConfig = config;
	}

	public BaseScreen getScreen() {
		return screen;
	}

	/**
	 * next is used without a null check, so this must only run while nextScreen is set, which
	 * render ensures.
	 */
	public void applyScreenSwitch() {
		BaseScreen next = nextScreen;
		TweenConfig config = nextConfig;
		// Cleared before hide and show run, so a showScreen call made from inside them survives
		// and is applied on the following frame.
		nextScreen = null;
		if (screen != null) {
			screen.hide();
			screen.dispose();
		}
		StageManager.clearListeners();
		screen = next;
		Group root = StageManager.getRoot();
		root.addListener(new InputDispatcher(next));
		root.addListener(new GestureDispatcher(next));
		root.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return Haptics.keyDown(keycode);
			}
		});
		next.show();
		if (config != null)
			playTransition(config);
	}

	/**
	 * Type 0 fades the ui layer in; type 2 slides it in from config.amount to the right.
	 */
	public void playTransition(TweenConfig config) {
		Group ui = StageManager.getLayerGroup(Layer.ui);
		// Stopping running actions and resetting position and alpha first makes a new transition
		// start from the same state even if the previous one has not finished.
		ui.clearActions();
		ui.setPosition(0, 0);
		ui.getColor().a = 1;
		if (config.type == 2) {
			ui.setX(config.amount);
			ui.addAction(Actions.moveTo(0, 0, config.duration, config.interpolation));
		} else {
			ui.getColor().a = 0;
			ui.addAction(Actions.fadeIn(config.duration, config.interpolation));
		}
	}

	@Override
	public void render() {
		// Applying the switch before update means the new screen receives its first update in the
		// same frame it is shown.
		if (nextScreen != null)
			applyScreenSwitch();
		if (screen != null)
			screen.update();
		StageManager.render();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		if (screen != null)
			screen.pause();
	}

	@Override
	public void resume() {
		if (screen != null)
			screen.resume();
	}

	@Override
	public void dispose() {
		if (screen != null)
			screen.dispose();
		Haptics.setListener(null);
		Assets.dispose();
		StageManager.stage.dispose();
		StageManager.batch.dispose();
	}
}

/*
 * Base class for screens. Every hook is empty except pause and resume, which pause and resume all
 * sounds, so overrides of those should call super to keep sound in step. The boolean input hooks
 * return false, which leaves the event unhandled.
 */
package app.flow;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.game.core.flow.BaseGame;
import app.tween.TweenConfig;

/**
 * A screen of the game. While it is current, the stage root's input and gesture events reach its
 * on* hooks; show and hide run when it becomes or stops being current, and update once a frame.
 */
public class BaseScreen {

	public void show() {
	}

	public void hide() {
	}

	public void update() {
	}

	public void dispose() {
	}

	public void pause() {
		SoundManager.pauseAll();
	}

	public void resume() {
		SoundManager.resumeAll();
	}

	/**
	 * Rebuilds the screen after outside data changed; it runs on the game thread.
	 */
	public void refresh() {
	}

	/**
	 * Replaces the game's current screen, whatever screen this is called on, at the next frame.
	 */
	public void switchTo(BaseScreen screen) {
		// Reads TweenConfig.defaults at call time, so a caller can set the defaults just before
		// switching, as the back-key handling does.
		switchTo(screen, TweenConfig.defaults);
	}

	public void switchTo(BaseScreen screen, TweenConfig config) {
		// Needs BaseGame.instance to be set; the screen change itself is left to the game.
		BaseGame.instance.showScreen(screen, config);
	}

	public void onEnter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
	}

	public void onExit(InputEvent event, float x, float y, int pointer, Actor toActor) {
	}

	public boolean onKeyDown(int keycode) {
		return false;
	}

	public boolean onKeyTyped(char character) {
		return false;
	}

	public boolean onKeyUp(int keycode) {
		return false;
	}

	public boolean onMouseMoved(InputEvent event, float x, float y) {
		return false;
	}

	public boolean onScrolled(InputEvent event, float x, float y, int amount) {
		return false;
	}

	/**
	 * The touch hooks take integer coordinates, unlike the InputEvent hooks above.
	 */
	public boolean onTouchDown(int x, int y, int pointer, int button) {
		return false;
	}

	public void onTouchDragged(int x, int y, int pointer) {
	}

	public void onTouchUp(int x, int y, int pointer, int button) {
	}

	public void onFling(float velocityX, float velocityY, int button) {
	}

	public boolean onLongPress(float x, float y) {
		return false;
	}

	public void onPan(float x, float y, float deltaX, float deltaY) {
	}

	public void onPinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
	}

	public void onTap(float x, float y, int count, int button) {
	}

	public void onZoom(float initialDistance, float distance) {
	}
}

/*
 * Holds the game's single Stage, its SpriteBatch and per-frame state as static fields, and drives
 * each frame. initialize must run first: it builds the batch and stage, sets the camera so y grows
 * downward, shifts it by the offsets, sends input to the stage and creates one PausableGroup per
 * Layer. render then clears the screen, re-sorts layers that have comparators, steps the timed
 * effects, acts and draws the stage, and lets the optional LayerRenderer draw on top. Actors reach
 * their group through the Layer value, which holds it.
 */
package app.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Sort;

import app.game2.ClassPool;

import java.util.Comparator;

public final class StageManager {

	public static SpriteBatch batch;
	public static Stage stage;
	public static com.badlogic.gdx.utils.StringBuilder textBuilder = new com.badlogic.gdx.utils.StringBuilder();
	public static int targetFps = 60;
	public static long frameCount = 0;
	public static boolean paused = false;
	public static float delta;
	/**
	 * About one thirtieth of a second. Nothing here changes it, unlike delta, which render
	 * refreshes every frame.
	 */
	public static float frameTime = 0.03333334F;
	/**
	 * Maps a name to a TimedEffect. setEffect replaces or removes by name, so each name holds at
	 * most one effect.
	 */
	static public ObjectMap effects = new ObjectMap();
	public static float offsetX;
	public static float offsetY;
	public static LayerRenderer renderer;
	public static Color clearColor = Color.BLACK;
	public static double elapsedTime;// 游戏运行时间
	public static ShaderProgram shader;

	public static void addToLayer(Layer key, Actor actor) {
		getLayerGroup(key).addActor(actor);
	}

	public static void clearListeners() {
		getRoot().clearListeners();
	}

	public static OrthographicCamera getCamera() {
		return (OrthographicCamera) stage.getCamera();
	}

	public static float getDeltaTime() {
		return delta;
	}

	public static float getFrameTime() {
		return frameTime;
	}

	public static Stage getStage() {
		return stage;
	}

	public static float getStageHeight() {
		return stage.getHeight();
	}

	public static Group getRoot() {
		return stage.getRoot();
	}

	public static void initLayers() {
		Layer[] layers = Layer.values();
		for (int i = 0; i < layers.length; i++) {
			initLayer(layers[i]);
		}
	}

	public static void render() {
		Color c = clearColor;
		Gdx.gl.glClearColor(c.r, c.g, c.b, c.a);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		delta = Gdx.graphics.getDeltaTime();

		// Sorting before act and draw means this frame already draws each sorted layer's children
		// in comparator order.
		sortLayers();
		updateEffects(delta);
		stage.act(delta);

		stage.draw();
		// Runs after stage.draw, so the renderer's output lands over the stage. drawBefore gets
		// the viewport height with offsetX, and drawAfter gets the viewport width with offsetY.
		if (renderer != null) {
			batch.begin();
			renderer.drawBefore(batch, getCamera().viewportHeight, offsetX);
			renderer.drawAfter(batch, getCamera().viewportWidth, offsetY);
			batch.end();
		}

		// Adds the delta even while paused, because paused only stops updateEffects.
		elapsedTime += delta;
	}

	public static void sortLayers() {
		Layer[] layers = Layer.values();
		for (int i = 0; i < layers.length; i++) {
			if (layers[i].getComparator() != null) {
				sortLayer(layers[i]);
			}
		}
	}

	/**
	 * Empties every layer group, then calls ClassPool.freeAllObjects and asks the JVM to collect
	 * garbage.
	 */
	public static void clearAll() {
		Layer[] layers = Layer.values();
		for (int i = 0; i < layers.length; i++) {
			clearLayer(layers[i]);
		}
		
		ClassPool.freeAllObjects();

		System.gc();
	}

	/**
	 * Each group goes onto the stage as it is made, and initLayers walks Layer.values() in order,
	 * so later Layer values draw over earlier ones.
	 */
	public static void initLayer(Layer pLayer) {
		PausableGroup group = new PausableGroup();
		pLayer.init(group);
		stage.addActor(group);

	}

	public static PausableGroup getLayerGroup(Layer pLayer) {
		return pLayer.getGroup();
	}

	public static void sortLayer(Layer pLayer) {
		StageManager.sortGroup(StageManager.getLayerGroup(pLayer), pLayer.getComparator());
	}

	public static void removeFromLayer(Layer pLayer, Actor actor) {
		StageManager.getLayerGroup(pLayer).removeActor(actor);
	}

	public static void clearLayer(Layer pLayer) {
		StageManager.getLayerGroup(pLayer).clear();
	}

	public static void postInit() {
	}

	public static void initialize(float screenWidth, float screenHeight, float offsetX, float offsetY, LayerRenderer renderer) {
		// Set before the batch is built, so the meshes created for it afterwards use vertex buffer
		// objects.
		Mesh.forceVBO = true;

		if (Gdx.graphics.isGL20Available()) {
			shader = SpriteBatch.createDefaultShader();
		}

		StageManager.offsetX = offsetX;
		StageManager.offsetY = offsetY;
		StageManager.renderer = renderer;

		// Room for up to 3000 sprites per flush, with a single buffer.
		batch = new SpriteBatch(3000, 1);
		// The stage shares this batch with the LayerRenderer pass in render, and its aspect ratio
		// is not kept.
		stage = new Stage(screenWidth, screenHeight, false,
				batch);
		StageManager.getCamera().setToOrtho(true, screenWidth, screenHeight);
		StageManager.getCamera().translate(offsetX, offsetY);
		Gdx.input.setInputProcessor(stage);
		initLayers();
		StageManager.postInit();
	}

	/**
	 * Passing null removes any effect stored under that name.
	 */
	public static void setEffect(String pName, TimedEffect pEffect) {
		if (pEffect != null) {
			effects.put(pName, pEffect);
		} else {
			effects.remove(pName);
		}
	}

	public static void setClearColor(Color color) {
		clearColor = color;
	}

	/**
	 * Reorders the group's children array in place, which changes their draw and hit order.
	 */
	public static void sortGroup(Group group, Comparator comparator) {
		Sort.instance().sort(group.getChildren(), comparator);
	}

	/**
	 * Pausing stops only effects; stage.act still advances actors. A finished effect is removed
	 * through the iterator, so the walk visits every other effect.
	 */
	public static void updateEffects(float dt) {
		if (paused) {
			return;
		}
		ObjectMap.Values<TimedEffect> values = effects.values();
		for (TimedEffect effect : values) {
			// update returns true once the effect is done. For example, an effect that first
			// returns true on its third call is stepped for three unpaused frames and is then
			// dropped.
			if (effect.update(dt)) {
				values.remove();
			}
		}
	}

	/**
	 * Stepped once per unpaused frame with that frame's delta. Returning true removes it.
	 */
	public static interface TimedEffect {
		boolean update(float delta);
	}

	/**
	 * Both methods are called inside one batch begin/end pair after the stage draws, drawBefore
	 * first.
	 */
	public static interface LayerRenderer {
		void drawBefore(SpriteBatch pBatch, float pWorldHeight, float offsetX);

		void drawAfter(SpriteBatch pBatch, float pWorldWidth, float offsetY);
	}
}

/*
 * Builds and holds a static registry of parsed animations keyed by "basePath@name", filled from
 * one JSON file per base path. load reads the file's array of animation objects. For each name not
 * yet registered, it turns the frames, per-frame element lists and script strings into
 * AnimationData, FrameData and ElementData, using parseElement for each element and parseScripts
 * for each script list. The maps and listener fields are static, so every caller shares one
 * registry. unload drops every entry under a base path and asks Assets to release the packs
 * recorded for it and the base path itself.
 */
package animation;

import android.util.Log;

import app.flow.Assets;
import app.flow.FileUtil;
import app.flow.StringUtils;
import app.script.actions.EventScriptLoader;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public final class AnimationManager {

	public static ScriptListener eventListener;

	public static ScriptListener actionListener;

	/**
	 * Maps a base path to its pack names; load replaces the entry with a new empty Array each time
	 * it registers an animation under that path.
	 */
	public static ObjectMap packNames = new ObjectMap<String, Array<String>>();

	public static ObjectMap<String, AnimationData> animations = new ObjectMap<String, AnimationData>();

	/**
	 * Keys join the base path and name with "@", e.g. ("fx/boom", "hit") gives "fx/boom@hit".
	 */
	public static String makeKey(String basePath, String name) {
		return new StringBuilder().append(basePath).append("@").append(name).toString();
	}

	/**
	 * Returns full "basePath@name" keys, not bare names, in the map's iteration order.
	 */
	public static String[] getAnimationNames() {
		return animations.keys().toArray().toArray(String.class);
	}

	public static ScriptListener getEventListener() {
		return eventListener;
	}

	public static boolean hasAnimationsFrom(String basePath) {
		for (AnimationData data : animations.values()) {
			if (data.basePath.equals(basePath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载动画
	 */
	public static void load(String basePath) {
		try {
			// The whole file is skipped once any one of its animations is registered, so a second
			// call for the same path does no parsing.
			if (hasAnimationsFrom(basePath)) {
				return;
			}
			// The file read is the resolved path of basePath with ".json" appended, and its root
			// is walked as an array of animation objects.
			JsonValue root = new JsonReader().parse(FileUtil.readText(FileUtil.getFileHandle(FileUtil.getPath(basePath) + ".json")));

			for (int i = 0, len = root.size; i < len; i++) {
				JsonValue animation = root.get(i);
				String name = animation.getString("name");
				// A name that appears twice keeps its first definition; the later one is ignored.
				if (!isDataLoaded(makeKey(basePath, name))) {
					float originX = animation.getFloat("originX");
					float originY = animation.getFloat("originY");
					float w = animation.getFloat("w");
					float h = animation.getFloat("h");
					JsonValue frames = animation.get("frames");

					int F = frames.size;
					FrameData[] frameDatas = new FrameData[F];
					// elementDatas[j] holds the elements of frame j, so it stays parallel to
					// frameDatas.
					ElementData[][] elementDatas = new ElementData[F][];

					JsonValue script = null;
					// With no "script" key, script stays null and parseScripts turns that into a
					// null script table.
					try {
						script = animation.get("script");
					} catch (Exception e) {}
					String[] scripts = script == null ? null : StringUtils.toStringArray(script);

					for (int j = 0; j < F; j++) {
						JsonValue currentFrame = frames.get(j);
						float delay = currentFrame.getFloat("delay");
						JsonValue elements = currentFrame.get("elements");
						int E = elements.size;
						elementDatas[j] = new ElementData[elements.size];
						for (int k = 0; k < E; k++) {
							JsonValue currentElement = elements.get(k);
							elementDatas[j][k] = parseElement(basePath, currentElement);
						}
						JsonValue eventScripts = null;
						try {
							eventScripts = currentFrame.get("script");
						} catch (Exception e) {}
						String[] es = eventScripts == null ? null : StringUtils.toStringArray(eventScripts);
						// The cast truncates the delay, e.g. 2.7 becomes 2; FrameTracker reads
						// this as the number of slots the frame fills.
						frameDatas[j] = new FrameData((int)delay, parseScripts(es));
					}

					animations.put(
							makeKey(basePath, name),
							new AnimationData(basePath, name, originX, originY, w, h, parseScripts(scripts), frameDatas, elementDatas)
					);
					packNames.put(basePath, new Array<String>());
				}
			}
		} catch (Exception e) {
			// Any read or parse failure is logged and swallowed; animations registered before the
			// failure stay in the map.
			Log.i("GAnimationManager加载......",e.toString());
		}
	}

	public static void unload(String basePath) {
		try{
		ObjectMap.Keys<String> keys = animations.keys();
		for (String key : keys) {
			// Matches the "basePath@" prefix of makeKey, so only this basePath's keys are removed.
			if (key.startsWith(makeKey(basePath, ""))) {
				keys.remove();
			}
		}
		// Each recorded pack is unloaded as "<pack>.pack" before the base path itself is released.
		for (String pack : (Array<String>) getPackNames(basePath)) {
			Assets.unload(pack + ".pack");
			System.out.println("animation unload texture _____________ " + pack + ".pack");
		}
		System.out.println("animation unload _____________ " + FileUtil.getPath(basePath));
		Assets.unload(basePath);
		}catch(Exception e){Log.i("上传类.....",e.toString());}
	}

	public static ScriptListener getActionListener() {
		return actionListener;
	}

	public static AnimationData getData(String name) {
		return animations.get(name);
	}

	public static boolean isDataLoaded(String name) {
		return animations.containsKey(name);
	}

	public static Array getPackNames(String basePath) {
		return (Array)packNames.get(basePath);
	}

	public static AnimationData getData(String basePath, String name) {
		return getData(makeKey(basePath, name));
	}

	/**
	 * elements is indexed by frame, parallel to frames; script is null when the animation has no
	 * scripts.
	 */
	static class AnimationData {

		/**
		 * 资源目录名
		 */
		public String basePath;

		/**
		 * 动画名
		 */
		public String name;

		/**
		 * 动画原点设置位置
		 */
		public float originX, originY;

		/**
		 * 动画边界
		 */
		public float width, height;

		/**
		 * 动画级脚本
		 */
		public String[][] script;

		/**
		 * 帧数据
		 */
		public FrameData[] frames;

		/**
		 * 元素数据
		 */
		public ElementData[][] elements;

		public AnimationData(String basePath, String name, float originX, float originY,
							 float width, float height, String[][] script, FrameData[] frames, ElementData[][] elements) {
			super();
			this.basePath = basePath;
			this.name = name;
			this.originX = originX;
			this.originY = originY;
			this.width = width;
			this.height = height;
			this.script = script;
			this.frames = frames;
			this.elements = elements;
		}

	}

	/**
	 * delay is the frame's length in tracker slots; scripts is null when the frame has none.
	 */
	static class FrameData {

		public String[][] scripts;
		public int delay;

		public FrameData(int delay, String[][] scripts) {
			this.delay = delay;
			this.scripts = scripts;
		}
	}

	static class ElementData {

		public String resDir;
		public String resName;
		public byte resType;
		public short curFrame;

		public String name;
		public float posX, posY, width, height, originX, originY, scaleX, scaleY, rotation;
		public byte transMode;
		public int argb;

		public String[] script;

		/**
		 * Copies every field from e, sharing the same script array. A null e leaves all fields at
		 * their defaults, which parseElement uses as a blank element.
		 */
		public ElementData(ElementData e) {
			if (e == null) return;

			this.resDir = e.resDir;
			this.resName = e.resName;
			this.resType = e.resType;
			this.curFrame = e.curFrame;

			this.transMode = e.transMode;
			this.script = e.script;
			this.name = e.name;
			this.originX = e.originX;
			this.originY = e.originY;
			this.posX = e.posX;
			this.posY = e.posY;
			this.width = e.width;
			this.height = e.height;
			this.scaleX = e.scaleX;
			this.scaleY = e.scaleY;
			this.rotation = e.rotation;
			this.argb = e.argb;
		}

		/**
		 * Bit 0x01 flips horizontally and 0x02 vertically. Each flip mirrors the origin inside the
		 * element's size and turns rotation into 360 minus it, e.g. width 100, originX 20 and
		 * rotation 30 become originX 80 and rotation 330. With both bits set, the rotation returns
		 * to 30. A second call undoes the first.
		 */
		public void applyFlips() {
			if (transMode != 0) {
				boolean hFlip = (transMode & 0x01) != 0;
				boolean vFlip = (transMode & 0x02) != 0;
				if (hFlip) {
					rotation = 360f - rotation;
					originX = width - originX;
				}
				if (vFlip) {
					rotation = 360f - rotation;
					originY = height - originY;
				}
			}
		}
	}

	public interface PathResolver {

		public String resolvePath(String basePath, String path);
	}

	public interface ScriptListener {

		public void onEvent(Actor target, String[][] event);
	}

	public interface ActorListener {

		public void onAnimationFinished(Actor targetActor);
	}

	/**
	 * A missing required key makes libGDX throw, which ends the enclosing load. An element with
	 * res_type 2 takes the animation's base path as its resource directory instead of res_dir.
	 */
	public static ElementData parseElement(String basePath, JsonValue element) {
		ElementData currentElementData = new ElementData(null);
		currentElementData.resDir = element.getString("res_dir");
		currentElementData.resName = element.getString("res_name");
		currentElementData.resType = (byte)element.getInt("res_type");
		if (currentElementData.resType == 2) {
			currentElementData.resDir = basePath;
		}
		currentElementData.name = element.getString("name");
		currentElementData.curFrame = (short)element.getInt("curFrame");
		currentElementData.posX = element.getFloat("x");
		currentElementData.posY = element.getFloat("y");
		currentElementData.width = element.getFloat("w");
		currentElementData.height = element.getFloat("h");
		currentElementData.originX = element.getFloat("originX");
		currentElementData.originY = element.getFloat("originY");
		currentElementData.scaleX = element.getFloat("scaleX");
		currentElementData.scaleY = element.getFloat("scaleY");
		currentElementData.rotation = element.getFloat("rotation");
		currentElementData.transMode = (byte)element.getInt("transMode");
		currentElementData.argb = element.getInt("argb");

		JsonValue eventScripts = element.get("script");
		currentElementData.script = StringUtils.toStringArray(eventScripts);
		// Runs last because it reads the width, height, origin and rotation set above.
		currentElementData.applyFlips();
		return currentElementData;
	}

	/**
	 * Returns null for null or empty input rather than an empty table. Entries that
	 * EventScriptLoader.splitArgs returns null for are dropped, so the result can be shorter than
	 * es, or empty when every entry is dropped.
	 */
	public static String[][] parseScripts(String[] es) {
		if (es == null || es.length == 0) return null;
		Array<String[]> compiled = new Array<String[]>();
		for (int i = 0; i < es.length; i++) {
			String script = es[i];
			String[] c = EventScriptLoader.splitArgs(script);
			if (c != null) {
				compiled.add(c);
			}
		}
		return compiled.toArray(String[].class);
	}
}

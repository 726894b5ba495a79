/*
 * Builds asset paths under data/ and offers small helpers for internal file handles, UTF-8 text
 * and atlas sub-regions.
 */
package app.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Where the game's files are, relative to the assets folder, and small file helpers. Data files
 * sit in data/, level maps in data/map/, bonus layouts in data/bonus/ and decoration layers in
 * data/stage/.
 */
public class FileUtil {
	public static final String DATA_DIR = "data/";

	/**
	 * resolve, resolveDir and getPath all give data/ followed by the name.
	 */
	public static String resolve(String name) {
		return DATA_DIR + name;
	}

	public static String resolveDir(String name) {
		return DATA_DIR + name;
	}

	public static String getPath(String name) {
		return DATA_DIR + name;
	}

	public static String mapPath(String mapFile) {
		return DATA_DIR + "map/" + mapFile;
	}

	public static String bonusPath(String id) {
		// For id 3 this gives data/bonus/3.json.
		return DATA_DIR + "bonus/" + id + ".json";
	}

	public static String stagePath(String layerId) {
		return DATA_DIR + "stage/" + layerId + ".json";
	}

	public static FileHandle getFileHandle(String path) {
		return Gdx.files.internal(path);
	}

	public static String readText(FileHandle file) {
		return file.readString("UTF-8");
	}

	/**
	 * A region for a rectangle inside src, in src's unflipped pixel coordinates; it keeps src's
	 * flip.
	 */
	public static AtlasRegion subRegion(AtlasRegion src, int x, int y, int width, int height) {
		AtlasRegion region = new AtlasRegion(src);
		// The smaller of u and u2 is src's left pixel whatever its flip. With u 0.25 on a
		// 1024-wide texture, left is 256, and x 10 starts the new region at 266.
		int left = Math.round(Math.min(src.getU(), src.getU2()) * src.getTexture().getWidth());
		int top = Math.round(Math.min(src.getV(), src.getV2()) * src.getTexture().getHeight());
		region.setRegion(left + x, top + y, width, height);
		// setRegion clears the flip, so src's flip is applied again.
		region.flip(src.isFlipX(), src.isFlipY());
		// Sizes and offsets are reset, so the region draws as an untrimmed image of exactly width
		// by height.
		region.packedWidth = width;
		region.packedHeight = height;
		region.originalWidth = width;
		region.originalHeight = height;
		region.offsetX = 0;
		region.offsetY = 0;
		return region;
	}
}

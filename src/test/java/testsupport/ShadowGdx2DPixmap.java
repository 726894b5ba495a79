/*
 * Shadows Gdx2DPixmap's native calls. Loading reads only the image size from the PNG header and
 * returns a zero-filled buffer of four bytes per pixel. The format argument is ignored.
 */
package testsupport;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

/** Headless renderer: a pixmap of the PNG's size with blank pixels. */
@Implements(Gdx2DPixmap.class)
public class ShadowGdx2DPixmap {
	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int format) {
		// Width and height are the big-endian ints of the PNG header at bytes 16 and 20.
		int width = readInt(buffer, offset + 16), height = readInt(buffer, offset + 20);
		return newPixmap(nativeData, width, height, format);
	}

	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		nativeData[0] = 1;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = 4;
		// Four bytes per pixel, so a 64x32 image gets 8192 bytes, all zero.
		return ByteBuffer.allocateDirect(width * height * 4);
	}

	private static int readInt(byte[] b, int i) {
		return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
	}
}

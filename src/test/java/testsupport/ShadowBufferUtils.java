/*
 * Shadows BufferUtils.newDisposableByteBuffer with a direct buffer in the platform's byte order,
 * so no native allocation runs.
 */
package testsupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.utils.BufferUtils;

/** Headless renderer: libGDX's native buffer allocation, as a direct buffer. */
@Implements(BufferUtils.class)
public class ShadowBufferUtils {
	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int size) {
		return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
	}
}

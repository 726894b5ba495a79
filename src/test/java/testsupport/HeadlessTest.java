package testsupport;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.graphics.GL11;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Base of tests that need libGDX without GL or natives: Robolectric turns libGDX's native
 * methods into no-ops, GL calls answer default values, the screen is 480x800 and files are read
 * from assets/ and written to the app's files folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.badlogic.gdx.math", "com.badlogic.gdx.utils", "com.badlogic.gdx.graphics.g2d"},
		shadows = {ShadowBufferUtils.class, ShadowGdx2DPixmap.class})
public abstract class HeadlessTest {
	static {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Before
	public void setUpGdx() {
		Object gl = defaults(GL11.class, GL20.class, GLCommon.class);
		Gdx.gl = (GLCommon) gl;
		Gdx.gl10 = (GL11) gl;
		Gdx.gl11 = (GL11) gl;
		Gdx.gl20 = null;
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Graphics.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getWidth": return 480;
					case "getHeight": return 800;
					case "getDeltaTime": return 1 / 30f;
					case "isGL11Available": return true;
					default: return zero(method.getReturnType());
					}
				});
		Gdx.input = (Input) defaults(Input.class);
		Gdx.files = new AndroidFiles(RuntimeEnvironment.getApplication().getAssets(),
				RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/");
	}

	public static Object defaults(Class<?>... types) {
		return Proxy.newProxyInstance(HeadlessTest.class.getClassLoader(), types,
				(proxy, method, args) -> zero(method.getReturnType()));
	}

	static Object zero(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == double.class) return 0d;
		if (type == long.class) return 0L;
		if (type == int.class || type == short.class || type == byte.class || type == char.class)
			return type == int.class ? (Object) 0 : type == short.class ? (Object) (short) 0 : type == byte.class ? (Object) (byte) 0 : (Object) (char) 0;
		return null;
	}
}

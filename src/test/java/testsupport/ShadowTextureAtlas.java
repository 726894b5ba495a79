/*
 * Shadows TextureAtlas.findRegion to record, in a shared sorted set, each region name that an
 * atlas lacks, labelled with the atlas's file name. The lookup itself is still done by the real
 * method. Nothing here clears the set, so it gathers across every test in the run.
 */
package testsupport;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.Set;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import app.flow.Assets;

/** Records every region name the code looks up in an atlas that has no such region. */
@Implements(TextureAtlas.class)
public class ShadowTextureAtlas {
	public static final Set<String> missing = new TreeSet<String>();

	@RealObject
	TextureAtlas atlas;

	@Implementation
	protected AtlasRegion findRegion(String name) {
		// @Direct calls the real findRegion and not this shadow, which would otherwise recurse.
		AtlasRegion region = reflector(Real.class, atlas).findRegion(name);
		if (region == null)
			missing.add("region " + Assets.getManager().getAssetFileName(atlas) + ": " + name);
		return region;
	}

	@ForType(TextureAtlas.class)
	interface Real {
		@Direct
		AtlasRegion findRegion(String name);
	}
}

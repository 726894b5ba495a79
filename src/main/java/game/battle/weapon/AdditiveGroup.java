package game.battle.weapon;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * {@link Group} that renders its children with additive blending (re-set to
 * default alpha-blend afterwards). Transform is disabled.
 */
public class AdditiveGroup extends Group {
    public AdditiveGroup() {
        // With transform off, children draw in parent coordinates without a pushed matrix.
        setTransform(false);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // 770 and 1 are GL_SRC_ALPHA and GL_ONE, which is additive. 771 is GL_ONE_MINUS_SRC_ALPHA,
        // the normal blend restored for later draws.
        batch.setBlendFunction(770, 1);
        super.drawChildren(batch, parentAlpha);
        batch.setBlendFunction(770, 771);
    }
}

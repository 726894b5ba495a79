package game.battle.weapon;

import com.badlogic.gdx.graphics.GL20;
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
        // GL_ONE makes the blend additive; GL_ONE_MINUS_SRC_ALPHA is the normal blend restored
        // for later draws.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        super.drawChildren(batch, parentAlpha);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
}

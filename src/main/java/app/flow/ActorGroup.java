/*
 * Clipping group: draw flushes the batch, pushes a scissor rectangle, draws the children, flushes
 * again and pops the rectangle.
 */
package app.flow;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group whose children are drawn only inside a rectangle given in its own coordinates.
 */
public class ActorGroup extends Group {
	/**
	 * These are all zero until setClipBounds is called, and a zero-size rectangle draws no
	 * children.
	 */
	public float clipX, clipY, clipWidth, clipHeight;

	public void setClipBounds(float x, float y, float width, float height) {
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		boolean transform = isTransform();
		// Without a transform the children are drawn at this group's stage position.
		float offsetX = transform ? 0 : getX(), offsetY = transform ? 0 : getY();
		if (transform)
			applyTransform(batch, computeTransform());
		// Flushes the sprites drawn before this group, so the scissor does not clip them.
		batch.flush();
		if (clipBegin(offsetX + clipX, offsetY + clipY, clipWidth, clipHeight)) {
			drawChildren(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
		if (transform)
			resetTransform(batch);
	}
}

/*
 * Draws rectangles between SpriteBatch draws. It pauses the batch, draws with one shared
 * ShapeRenderer that copies the batch's projection and transform matrices, and then restarts the
 * batch. Callers must be between batch.begin() and batch.end(), and beginShape and endShape must
 * be called in pairs.
 */
package app.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

/**
 * Class which has static utility methods to use
 * a shape renderer to draw basic shapes.
 */
public class ShapeDrawer
{
    /**
     * Shared renderer created with room for 1000 vertices.
     */
    public static ShapeRenderer renderer = new ShapeRenderer(1000);

    public static void beginShape(SpriteBatch batch, ShapeType type, Color color) 
    {
        // Ending the batch draws its queued sprites first, so the shapes appear on top of them.
        batch.end();
        // Source-alpha blending lets the color's alpha make the shapes see-through.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.setProjectionMatrix(batch.getProjectionMatrix());
        renderer.setTransformMatrix(batch.getTransformMatrix());
        renderer.setColor(color);
        renderer.begin(type);
    }
    
    /**
     * Rotates by the given degrees around the point at originX, originY, measured relative to x,
     * y.
     */
    public static void drawRotatedRect(SpriteBatch batch, Color color, float x, float y, float originX, float originY, float width, float height, float rotation, boolean fill)
    {
        beginShape(batch, fill ? ShapeType.Filled : ShapeType.Line, color);
        ShapeDrawer.getRenderer().rect(x, y, originX, originY, width, height, rotation);
        endShape(batch);
    }
    
    public static void drawRect(SpriteBatch batch, Color color, float x, float y, float width, float height, boolean fill)
    {
        beginShape(batch, fill ? ShapeType.Filled : ShapeType.Line, color);
        ShapeDrawer.getRenderer().rect(x, y, width, height);
        endShape(batch);
    }
    
    public static void endShape(SpriteBatch batch)
    {
        renderer.end();
        batch.begin();
    }

    public static ShapeRenderer getRenderer() {
        return renderer;
    }
}

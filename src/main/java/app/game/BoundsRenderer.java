/*
 * Fills the screen margins outside the 480-wide, 848-high play area with green bands;
 * GameApp.setupViewport hands it to StageManager.initialize as the layer renderer, and drawBefore
 * paints the side bands while drawAfter paints the bottom and top ones.
 */
package app.game;

import app.flow.ShapeDrawer;
import app.flow.StageManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BoundsRenderer implements StageManager.LayerRenderer {
   public final GameApp game;

   public BoundsRenderer(GameApp game) {
      this.game = game;
   }

   @Override
   public void drawBefore(SpriteBatch batch, float worldHeight, float offsetX) {
      ShapeDrawer.drawRect(batch, Color.GREEN, offsetX, 0.0f, -offsetX, worldHeight, true);
      // With offsetX -40 the two side bands span x -40 to 0 and 480 to 520.
      ShapeDrawer.drawRect(batch, Color.GREEN, 480.0f, 0.0f, -offsetX, worldHeight, true);
   }

   @Override
   public void drawAfter(SpriteBatch batch, float worldWidth, float offsetY) {
      ShapeDrawer.drawRect(batch, Color.GREEN, 0.0f, offsetY, worldWidth, -offsetY, true);
      ShapeDrawer.drawRect(batch, Color.GREEN, 0.0f, 848.0f, worldWidth, -offsetY, true);
   }
}

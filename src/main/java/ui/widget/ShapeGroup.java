/*
 * Draws one primitive shape as a scene2d actor by pausing the sprite batch and using the shared
 * ShapeRenderer from ShapeDrawer. The group holds a single ShapeActor child and passes
 * configureRect and setColor to it. draw picks the primitive from shapeKind and reads its geometry
 * from the actor's bounds and extra fields. Only rectangles have a setup method, so other kinds
 * need the fields on shape set directly.
 */
package ui.widget;

import app.flow.ShapeDrawer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ShapeGroup extends Group {
	private 	class ShapeActor extends Actor {
		
	
		/**
		 * Stays null until configured. configureRect sets it to Filled or Line.
		 */
		public ShapeType	shapeType = null;
		/** 	Shape to draw:
		0: point, 1: line, 2: triangle, 3: rectangle, 4: circle,
		5: curve, 6: polygon, 7: polyline, 8: ellipse, 9: arc,
		10: box, 11: x, 12: cone; negative: not set
		*/
		public int	shapeKind = -1;
		
		public float x2;
		public float y2;
		public float x3;
		public float y3;
		
		public float radius;
		public float p1x, p1y;
		public float p2x, p2y;
		public float vertices[];
		
		public ShapeActor() {}
		
		public final void configureRect(boolean filled,float x, float y, float width, float height) {
			shapeType = filled ? ShapeType.Filled : ShapeType.Line;
			shapeKind = 3;
			setBounds(x, y, width, height);
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// Any negative kind prints a message and returns before the batch is touched.
			if(shapeKind < 0) {
				System.out.println("no set shape !!!!!!!!  " + shapeKind);
				return;
			}
				
			ShapeRenderer shapeRenderer = ShapeDrawer.getRenderer();

			// The batch must be ended before the ShapeRenderer begins and restarted afterwards, so
			// that later actors draw normally.
			batch.end();
			
			
			// Standard alpha blending lets the colour's alpha, multiplied by parentAlpha, fade the
			// shape.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			// Copying the batch matrices puts shapes in the same space as sprites.
			shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
			shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
			
			
			Color c = getColor();
			
			shapeRenderer.setColor(c.r, c.g, c.b, parentAlpha * c.a);
			shapeRenderer.begin(shapeType);
			
			
			float x = getX();
			float y = getY();
			float w = getWidth();
			float h = getHeight();
			
			switch(shapeKind) {
			case 0:
				shapeRenderer.point(x, y, 0);
				break;
			case 1:
				shapeRenderer.line(x, y, x2, y2);
				break;
			case 2:
				shapeRenderer.triangle(x, y, x2, y2, x3, y3);
				break;
			case 3:
				shapeRenderer.rect(x, y, w, h);
				break;
			case 4:
				shapeRenderer.circle(x, y, radius);
				break;
			case 5:
				// With one segment the curve is drawn as a single line from (x, y) to (x2, y2).
				shapeRenderer.curve(x, y, p1x, p1y, p2x, p2y, x2, y2, 1);
				break;
			case 6:
				// vertices must hold x, y pairs before kind 6 or 7 is drawn.
				shapeRenderer.polygon(vertices);
				break;
			case 7:
				shapeRenderer.polyline(vertices);
				break;
			case 8:
				shapeRenderer.ellipse(x, y, w, h);
				break;
			case 9:
				// p1x is the start angle and p1y the span in degrees.
				shapeRenderer.arc(x, y, radius, p1x, p1y);
				break;
			case 10:
				// The box has zero depth at z 0, so it is drawn flat.
				shapeRenderer.box(x, y, 0, w, h, 0);
				break;
			case 11:
				shapeRenderer.x(x, y, radius);
				break;
			case 12:
				shapeRenderer.cone(x, y, 0, radius, h);
				break;
			default:
				break;
			}
			shapeRenderer.end();
			batch.begin();
		}

	}
	
	public ShapeActor		shape;
	
	public ShapeGroup() {
		shape = new ShapeActor();
		addActor(shape);
	}
	
	public void configureRect(boolean filled,float x, float y, float width, float height) {
		shape.configureRect(filled, x, y, width, height);
	}
	
	@Override
	public void setColor(float red, float green, float blue, float alpha) {
		// The colour goes to the shape child, and the group's own colour stays unchanged.
		shape.setColor(red,green,blue,alpha);
	}
	
	@Override
	public void setColor(Color c) {
		shape.setColor(c);
	}
}

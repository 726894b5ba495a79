/*
 * Geometry helpers for scene2d actors that work in static scratch arrays rather than allocating.
 * The point array is a shared input and output buffer: setPoint fills it, transformPoint reads and
 * overwrites it, intersectsSegment writes it on a hit, and getPointX and getPointY read it, so a
 * result must be used before the next call replaces it. rectToVertices builds four corners from a
 * rectangle and maps them through transformVertices, which scales and rotates them about the
 * actor's origin and places them in the actor's parent space. The parseInts overloads turn split
 * text into ints for AnimData.
 */
package app.game2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import game.actor.base.PooledActor;

public class GeomUtil {
	public static float[] localX = new float[4], localY = new float[4];
	public static final float[] point = new float[2];

	public static final float[] vertices = new float[8];

	public static float[] offsetX = new float[4], offsetY = new float[4];

	/**
	 * Gives the direction from start to end in degrees in [0, 360): acos of the x component yields
	 * 0 to 180, and a positive y mirrors it to 360 minus that. For (0,0) to (0,1), acos(0) is 90
	 * and y > 0, so 270. The constant converts radians to degrees; equal points return 0 before
	 * dist could be zero.
	 */
	public static float angleDeg(float angleStartX, float angleStartY, float angleEndX, float angleEndY) {

		if (angleStartX == angleEndX && angleStartY == angleEndY) {
			return 0;
		}
		float x = angleEndX - angleStartX;
		float y = angleEndY - angleStartY;
		float dist = (float) Math.sqrt(x * x + y * y);
		float ret = 57.29578F * (float) Math.acos(x / dist);
		if (y > 0) {
			return 360 - ret;
		}

		return ret;
	}

	/**
	 * Corners are written as (x,y), (x+w,y), (x+w,y+h), (x,y+h); {2,3,10,5} gives (2,3), (12,3),
	 * (12,8), (2,8) before transforming. The origin is zeroed so the transform pivots on the
	 * actor's position, then restored so the actor is left unchanged.
	 */
	public static float[] rectToVertices(PooledActor actor, int[] arg, float[] vertice) {
		vertice[0] = vertice[6] = arg[0];
		vertice[1] = vertice[3] = arg[1];
		vertice[4] = vertice[2] = vertice[0] + arg[2];
		vertice[7] = vertice[5] = vertice[1] + arg[3];
		float originX = actor.getOriginX();
		float originY = actor.getOriginY();
		actor.setOrigin(0, 0);
		transformVertices(actor, vertice);

		actor.setOrigin(originX, originY);
		return vertice;
	}

	/**
	 * Treats point as a local coordinate in the actor and returns it in parent space. Example:
	 * actor at (10,20), origin (5,5), scale 2, no rotation, point (7,5): pivot (15,25), offset
	 * (2,0) scaled to (4,0), result (19,25).
	 */
	public static float[] transformPoint(Actor point2) {
		float x = point2.getX() + GeomUtil.point[0];
		float y = point2.getY() + GeomUtil.point[1];

		float offsetX = point2.getOriginX() - GeomUtil.point[0];
		float offsetY = point2.getOriginY() - GeomUtil.point[1];

		final float scaleX = point2.getScaleX();
		final float scaleY = point2.getScaleY();

		final float rotation = point2.getRotation();

		// After negation the offset is point minus origin and x, y equal actor position plus
		// origin, the pivot.
		offsetX = -offsetX;
		offsetY = -offsetY;
		x = x - offsetX;
		y = y - offsetY;

		if (scaleX != 1 || scaleY != 1) {
			offsetX *= scaleX;
			offsetY *= scaleY;
		}
		if (rotation != 0) {
			final float cos = MathUtils.cosDeg(rotation);
			final float sin = MathUtils.sinDeg(rotation);

			GeomUtil.point[0] = x + (offsetX * cos - offsetY * sin);
			GeomUtil.point[1] = y + (offsetX * sin + offsetY * cos);
		} else {
			GeomUtil.point[0] = x + offsetX;
			GeomUtil.point[1] = y + offsetY;
		}

		return GeomUtil.point;
	}

	public static float getPointX() {
		return GeomUtil.point[0];
	}

	public static boolean intersectsSegment(float pointX0, float pointY0, float pointX1, float pointY1, float endX,
			float endY, float startX, float startY) {
		return intersectSegment(GeomUtil.point, pointX0, pointY0, pointX1, pointY1, endX, endY, startX, startY);
	}

	// Intersects the lines through the two segments' bounding corners and stores the crossing in point
	// when it lies within one unit of both boxes.
	public static boolean intersectSegment(float[] point, float pointX0, float pointY0, float pointX1, float pointY1,
			float endX, float endY, float startX, float startY) {

		float minX4, maxX4, minY4, maxY4;
		float minX43, maxX43, minY43, maxY43;
		if (pointX0 > pointX1) {
			minX4 = pointX1;
			maxX4 = pointX0;
		} else {
			minX4 = pointX0;
			maxX4 = pointX1;
		}

		if (pointY0 > pointY1) {
			minY4 = pointY1;
			maxY4 = pointY0;
		} else {
			minY4 = pointY0;
			maxY4 = pointY1;
		}

		if (endX > startX) {
			minX43 = startX;
			maxX43 = endX;
		} else {
			minX43 = endX;
			maxX43 = startX;
		}

		if (endY > startY) {
			minY43 = startY;
			maxY43 = endY;
		} else {
			minY43 = endY;
			maxY43 = startY;
		}

		// These are the boxes' extents as min minus max; the denominator is zero when the two
		// diagonal lines are parallel, and then no point is written.
		float n2 = minX4 - maxX4;
		float n3 = minX43 - maxX43;
		float dy4 = minY4 - maxY4;
		float dy43 = minY43 - maxY43;
		float cross4 = dy4 * n3;
		float cross43 = dy43 * n2;
		float denominator = cross4 - cross43;

		if (denominator == 0.0F)
			return false;

		// Solves the two line equations, each through its box's minimum corner with slope dy over
		// dx.
		float x = ((minY43 - minY4) * n2 * n3 + cross4 * minX4 - cross43 * minX43) / denominator;
		float y;

		// When the first line is vertical its slope is undefined, so y comes from the second line.
		if (n2 != 0) {
			y = dy4 * (x - minX4) / n2 + minY4;
		} else {
			y = minY43 + dy43 * (x - minX43) / n3;
		}

		// A one-unit tolerance lets a crossing just outside either box still count as a hit.
		if ((minX4 - x > 1) || (x - maxX4 > 1) || (minY4 - y > 1) || (y - maxY4 > 1) || (minX43 - x > 1)
				|| (x - maxX43 > 1) || (minY43 - y > 1) || (y - maxY43 > 1)) {

			return false;
		}

		point[0] = x;
		point[1] = y;
		return true;
	}

	public static void setPoint(float posX, float posY) {
		GeomUtil.point[0] = posX;
		GeomUtil.point[1] = posY;
	}

	public static float getPointY() {
		return GeomUtil.point[1];
	}

	public static int[] parseInts(String[] split) {
		return parseInts(split, 0, split.length);
	}

	public static int[] parseInts(String[] split, int from) {
		return parseInts(split, from, split.length);
	}

	/**
	 * Parses split[start] up to but not including split[end]; ({"a","1","2"}, 1) gives {1,2}.
	 * Non-numeric text throws NumberFormatException and an empty range gives an empty array.
	 */
	public static int[] parseInts(String[] split, final int start, final int end) {
		int[] ret = new int[end - start];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = Integer.parseInt(split[i + start]);
		}
		return ret;
	}

	/**
	 * Each corner is stored relative to the origin in localX/localY, and offsetX/offsetY hold the
	 * pivot, actor position plus origin; the scaled local values are then rotated and the pivot
	 * added back. Only the first four vertex pairs are read.
	 */
	public static float[] transformVertices(Actor point2, float[] vertices) {
		final float scaleX = point2.getScaleX();
		final float scaleY = point2.getScaleY();

		final float rotation = point2.getRotation();

		for (int i = 0; i < 4; i++) {
			final int vi = i * 2;
			float localX, localY;
			localX = vertices[vi];
			localY = vertices[vi + 1];

			GeomUtil.localX[i] = (localX - point2.getOriginX());
			GeomUtil.localY[i] = (localY - point2.getOriginY());
			offsetX[i] = (localX + point2.getX() - GeomUtil.localX[i]);
			offsetY[i] = (localY + point2.getY() - GeomUtil.localY[i]);
			if (scaleX != 1 || scaleY != 1) {
				GeomUtil.localX[i] *= scaleX;
				GeomUtil.localY[i] *= scaleY;
			}
		}

		if (rotation == 0) {
			for (int i = 0; i < 4; i++) {
				final int vi = i * 2;
				vertices[vi] = (localX[i] + offsetX[i]);
				vertices[vi + 1] = (localY[i] + offsetY[i]);
			}
		}

		final float cos = MathUtils.cosDeg(rotation);
		final float sin = MathUtils.sinDeg(rotation);

		for (int i = 0; i < 4; i++) {
			final int vi = i * 2;
			vertices[vi] = (localX[i] * cos - localY[i] * sin + offsetX[i]);
			vertices[vi + 1] = (localX[i] * sin + localY[i] * cos + offsetY[i]);
		}

		return vertices;
	}

}

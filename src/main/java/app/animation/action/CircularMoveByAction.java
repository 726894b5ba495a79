/*
 * Moves an actor along a circular arc from where it stands at begin to a point offset by the move
 * amount, bending through a control point that is also given relative to the start. begin records
 * the start, then finds the circle's center, its radius, the start angle and the signed arc span,
 * in that order, because each step uses the one before. updateRelative then turns the actor
 * through its interpolated share of that span each frame. It translates by the change of position,
 * so other movement can combine with it.
 */
package app.animation.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

public class CircularMoveByAction extends MoveByAction {
    public static CircularMoveByAction create(float x, float y, float cx, float cy, float duration, Interpolation interpolation) {
        CircularMoveByAction circleAction = Actions.action(CircularMoveByAction.class);
        circleAction.setAmount(x, y);
        circleAction.setControl(cx, cy);
        circleAction.setDuration(duration);
        circleAction.setInterpolation(interpolation);
        return circleAction;
    }

    public float centerX;
    public float centerY;
    public float radius;
    public float startX;
    public float startY;
    public float controlX;
    public float controlY;
    public float angle;
    public float arcSpan;

    @Override
    public void begin() {
        // Lets MoveByAction's own begin run before the arc is set up.
        super.begin();
        startX = actor.getX();
        startY = actor.getY();
        solveCircle();
        computeRadius();
        computeAngles();
    }

    // Center of the circle through the start point and the control and end points, both given relative to the start
    public void solveCircle() {
        float amountX = getAmountX();
        float amountY = getAmountY();
        float toEndX = amountX - controlX;
        float toEndY = amountY - controlY;
        float controlTerm = (startY * 2 + controlY) * controlY + (startX * 2 + controlX) * controlX;

        centerX = (((amountY + startY * 2 + controlY) * toEndY + (amountX + startX * 2 + controlX) * toEndX) * controlY - toEndY * controlTerm) / ((toEndX * controlY - toEndY * controlX) * 2);
        // This line divides by controlY and the line above by a term that is zero for three points
        // on one line; either case gives an infinite or NaN center.
        centerY = -controlX * centerX / controlY + controlTerm / (controlY * 2);
    }

    public void computeRadius() {
        radius = (float)Math.sqrt((centerX - startX) * (centerX - startX) + (centerY - startY) * (centerY - startY));
    }

    @Override
    public void updateRelative (float percentDelta) {
        // This frame's rotation is its progress share times the whole span; e.g. 0.25 of a 90
        // degree span turns 22.5 degrees.
        float degreesRotated = percentDelta * arcSpan;
        // The move is the difference between the new and old points on the circle, with y
        // subtracted to match the angle convention of computeAngles.
        float dx = radius * (MathUtils.cosDeg(angle + degreesRotated) - MathUtils.cosDeg(angle));
        float dy = -radius * (MathUtils.sinDeg(angle + degreesRotated) - MathUtils.sinDeg(angle));
        angle = ((angle + degreesRotated) + 360) % 360;
        actor.translate(dx, dy);
    }

    public void computeAngles() {
        float endX = startX + getAmountX();
        float endY = startY + getAmountY();
        // These locals shadow the fields and hold the control point in absolute coordinates.
        float controlX = startX + this.controlX;
        float controlY = startY + this.controlY;

        // acos only returns 0 to 180 degrees. A point with larger y than the center is mapped to
        // 360 minus that, which fits y = center minus radius times sine.
        float startAngle = (float)(Math.acos((startX - centerX) / radius) * 180 / Math.PI);
        if (startY > centerY){
            startAngle = 360 - startAngle;
        }

        float endAngle = (float)(Math.acos((endX - centerX) / radius) * 180 / Math.PI);
        if (endY > centerY){
            endAngle = 360 - endAngle;
        }

        float controlAngle = (float)(Math.acos((controlX - centerX) / radius) * 180 / Math.PI);
        if (controlY > centerY){
            controlAngle = 360 - controlAngle;
        }

        // The span runs whichever way round passes the control point. E.g. start 0 and end 90 give
        // 90 with the control at 45, but -270 with the control at 200.
        if (endAngle >= startAngle){
            if (controlAngle >= startAngle && controlAngle <= endAngle){
                arcSpan = endAngle - startAngle;
            }
            else {
                arcSpan = -(360 - endAngle + startAngle);
            }
        }
        else{
            if (controlAngle >= endAngle && controlAngle <= startAngle){
                arcSpan = endAngle - startAngle;
            }
            else {
                arcSpan = 360 - startAngle + endAngle;
            }
        }

        // From here, angle follows the actor's current position as updateRelative advances it.
        angle = startAngle;
    }

    public void setControl (float x, float y) {
        controlX = x;
        controlY = y;
    }
}

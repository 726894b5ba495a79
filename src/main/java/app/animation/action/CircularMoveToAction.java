/*
 * Moves an actor along a circular arc from where it stands at begin to an absolute end point,
 * passing through a control point also given in absolute coordinates. begin finds the center, the
 * radius, fixed start and end angles and a signed span, in that order. update then sets the
 * position directly from the interpolated percent, so each frame lands exactly on the arc point
 * for that progress.
 */
package app.animation.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CircularMoveToAction extends TemporalAction {
    public static CircularMoveToAction create(float x, float y, float controlX, float controlY, float duration, Interpolation interpolation) {
        CircularMoveToAction circleAction = Actions.action(CircularMoveToAction.class);
        circleAction.setPosition(x, y);
        circleAction.setControl(controlX, controlY);
        circleAction.setDuration(duration);
        circleAction.setInterpolation(interpolation);
        return circleAction;
    }

    public float centerX;
    public float centerY;
    public float radius;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float controlX;
    public float controlY;
    public float startAngle;
    public float endAngle;
    public float arcSpan;

    @Override
    public void begin () {
        startX = actor.getX();
        startY = actor.getY();
        solveCircle();
        computeRadius();
        computeAngles();
    }

    // Center of the circle through the start, control and end points
    public void solveCircle() {
        // A and C are the offset from start to control; B and D are the offset from control to
        // end.
        float A = controlX - startX;
        float B = endX - controlX;
        float C = controlY - startY;
        float D = endY - controlY;
        float startToControl = (startY + controlY) * C + (startX + controlX) * A;
        float controlToEnd = (endY + controlY) * D + (endX + controlX) * B;

        // Solves 2A·x + 2C·y = startToControl and 2B·x + 2D·y = controlToEnd, the conditions of
        // equal distance to both point pairs. The divisor is zero for points on one line, and the
        // next line also divides by C.
        centerX = (controlToEnd * C - D * startToControl) / ((B * C - D * A) * 2);
        centerY = -A * centerX / C + startToControl / (C * 2);
    }

    public void computeRadius() {
        radius = (float)Math.sqrt((centerX - startX) * (centerX - startX) + (centerY - startY) * (centerY - startY));
    }

    public void setPosition (float x, float y) {
        endX = x;
        endY = y;
    }

    @Override
    public void update (float percent) {
        // The angle sweeps from startAngle to startAngle plus arcSpan as percent goes from 0 to 1;
        // y subtracts the sine to match computeAngles.
        float x = centerX + radius * MathUtils.cosDeg(startAngle + (percent * arcSpan));
        float y = centerY - radius * MathUtils.sinDeg(startAngle + (percent * arcSpan));
        actor.setPosition(x, y);
    }

    public void setControl (float x, float y) {
        controlX = x;
        controlY = y;
    }

    public void computeAngles() {
        // acos covers only 0 to 180, so points with larger y than the center take 360 minus it.
        startAngle = (float)(Math.acos((startX - centerX) / radius) * 180 / Math.PI);
        if (startY > centerY){
            startAngle = 360 - startAngle;
        }

        endAngle = (float)(Math.acos((endX - centerX) / radius) * 180 / Math.PI);
        if (endY > centerY){
            endAngle = 360 - endAngle;
        }

        float controlAngle = (float)(Math.acos((controlX - centerX) / radius) * 180 / Math.PI);
        if (controlY > centerY){
            controlAngle = 360 - controlAngle;
        }

        // The span goes the way that passes the control point; e.g. start 0, end 90 and control
        // 200 give -270.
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
    }
}

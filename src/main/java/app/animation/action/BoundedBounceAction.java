/*
 * Moves an actor along a heading like its parent action. After each step it reflects the heading
 * off the edges of a rectangle, so the actor keeps bouncing inside it.
 */
package app.animation.action;

import game.actor.base.PooledActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BoundedBounceAction extends AngleMoveAction {
    public static BoundedBounceAction create(float speed, float angle, float duration, float boundsX, float boundsY, float boundsWidth, float boundsHeight, Interpolation interpolation) {
        BoundedBounceAction action = Actions.action(BoundedBounceAction.class);
        action.setSpeed(speed);
        action.setAngle(angle);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        action.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        return action;
    }

    public float boundsX;
    public float boundsY;
    public float boundsWidth;
    public float boundsHeight;

    @Override
    public void updateRelative(float dt) {
        super.updateRelative(dt);
        bounce();
    }

    public void bounce() {
        // The cast requires the running actor to be a PooledActor.
        PooledActor actor = (PooledActor)this.actor;
        float x = actor.getX(), y = actor.getY();

        // Past the left edge while heading left, the heading is mirrored about the vertical; e.g.
        // 120 becomes (540 - 120) % 360 = 60. The right edge works the same way for headings
        // pointing right.
        if (x < boundsX && (angle > 90 && angle < 270)){
            angle = (540 - angle) % 360;
        }
        else if (x + actor.getWidth() > boundsX + boundsWidth && (angle < 90 || angle > 270)){
            angle = (540 - angle) % 360;
        }

        // Headings between 0 and 180 move toward lower y, so passing the bottom edge flips the
        // heading to 360 minus it; e.g. 45 becomes 315.
        if (y < boundsY && (angle > 0 && angle < 180)){
            angle = 360 - angle;
        }
        else if (y + actor.getHeight() > boundsY + boundsHeight && angle > 180 && angle < 360){
            angle = 360 - angle;
        }
    }

    public void setBounds(float boundsX, float boundsY, float boundsWidth, float boundsHeight) {
        this.boundsX = boundsX;
        this.boundsY = boundsY;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
    }
}

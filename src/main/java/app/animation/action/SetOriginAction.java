/*
 * Sets an actor's origin once and finishes on the first act. The origin is either explicit
 * coordinates or a spot on the actor's bounds picked by an alignment code.
 */
package app.animation.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SetOriginAction extends Action {
    public static Action createAt(float originX, float originY) {
        SetOriginAction action = Actions.action(SetOriginAction.class);
        action.originX = originX;
        action.originY = originY;
        // Resetting to -1 matters because a pooled instance could still hold a code set by
        // alignTo; -1 makes act use the coordinates.
        action.alignment = -1;
        return action;
    }

    public static Action alignTo(int alignment) {
        SetOriginAction action = Actions.action(SetOriginAction.class);
        // The stored coordinates are left as they are, since act ignores them for any code of zero
        // or more.
        action.alignment = alignment;
        return action;
    }

    public float originX;
    public float originY;
    public int alignment = -1;

    @Override
    public boolean act(float delta) {
        if (alignment < 0){
            actor.setOrigin(originX, originY);
        }
        else {
            applyAlignment(alignment);
        }
        return true;
    }

    // Codes: 0 center, 1-4 corners counter-clockwise from bottom left, 5-8 edge midpoints left, bottom, right, top
    public final void applyAlignment(int alignment) {
        // Starting from the current origin means an unknown code, 9 or more, leaves the origin
        // unchanged.
        float originX = actor.getOriginX(), originY = actor.getOriginY();
        switch (alignment) {
            case 0:
                // E.g. a 40 by 20 actor gets origin 20, 10.
                originX = actor.getWidth() / 2;  originY = actor.getHeight() / 2;
                break;
            case 1:
                originX = 0;               originY = 0;
                break;
            case 2:
                originX = actor.getWidth();
                originY = 0;
                break;
            case 3:
                originX = actor.getWidth();
                originY = actor.getHeight();
                break;
            case 4:
                originX = 0;
                originY = actor.getHeight();
                break;
            case 5:
                originX = 0;
                originY = actor.getHeight() / 2;
                break;
            case 6:
                originX = actor.getWidth() / 2;
                originY = 0;
                break;
            case 7:
                originX = actor.getWidth();
                originY = actor.getHeight() / 2;
                break;
            case 8:
                originX = actor.getWidth() / 2;
                originY = actor.getHeight();
                break;
            default:
                break;
        }
        actor.setOrigin(originX, originY);
    }
}

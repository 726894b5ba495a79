/*
 * Shakes whole layers for a set time. Every frame it moves each layer's group to a fresh random
 * whole-number offset from -3 to 3 on each axis. On finishing it moves them back by the last
 * offset, so they end where they started.
 */
package app.animation.action;

import app.flow.Layer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ShakeAction extends Action {
    public static ShakeAction create(float duration, Layer[] layers) {
        ShakeAction action = Actions.action(ShakeAction.class);
        action.duration = duration;
        action.groups = new Group[layers.length];
        for (int i = 0; i < layers.length; ++i){
            action.groups[i] = layers[i].getGroup();
        }
        action.elapsed = 0;
        return action;
    }

    public int lastOffsetX;
    public int lastOffsetY;
    public float duration;
    public float elapsed;
    public Group[] groups;

    public void begin() {
        lastOffsetX = 0;
        lastOffsetY = 0;
    }

    @Override
    public boolean act(float delta) {
        if (elapsed == 0){
            begin();
        }

        if (elapsed >= duration){
            // With zero duration this runs on the first frame and shifts by nothing.
            shift(-lastOffsetX, -lastOffsetY);
            return true;
        }

        int offsetX = MathUtils.random(-3, 3);
        int offsetY = MathUtils.random(-3, 3);

        // Shifting by the change from the previous offset keeps each group's net displacement
        // equal to the current offset instead of a growing sum.
        shift(offsetX - lastOffsetX, offsetY - lastOffsetY);
        lastOffsetX = offsetX;
        lastOffsetY = offsetY;
        elapsed += delta;

        return false;
    }

    public void shift(int offsetX, int offsetY) {
        for (Group group : groups){
            group.translate(offsetX, offsetY);
        }
    }
}

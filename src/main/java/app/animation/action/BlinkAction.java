/*
 * Makes an actor blink. It shows the actor for about interval seconds, hides it for about
 * extraDelay seconds, and ends on the hide that uses up the last count.
 */
package app.animation.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BlinkAction extends Action {
    public static BlinkAction create(float interval, float extraDelay, int count) {
        BlinkAction action = Actions.action(BlinkAction.class);
        action.timer = 0;
        action.interval = interval;
        action.extraDelay = extraDelay;
        action.count = count;
        return action;
    }

    public float interval;
    public float extraDelay;
    public float timer;
    public int count; // zero or less repeats forever

    @Override
    public boolean act(float delta) {
        if (timer >= -interval) {
            if (timer <= 0) {
                actor.setVisible(true);
            }
            timer -= delta;
            return false;
        } else {
            actor.setVisible(false);
            if (count > 0){
                --count;
                if (count == 0){
                    // The action ends with the actor left hidden.
                    return true;
                }
            }
            timer += interval + extraDelay;
            return false;
        }
    }
}

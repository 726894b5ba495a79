package app.animation.action;

import game.actor.base.PooledActor;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Waits for the delay, then starts the actor's components once. After that it finishes only when
 * the actor's action list holds nothing but the action that runs it.
 */
public class DelayedTriggerAction extends Action {
    public static DelayedTriggerAction create(float delay) {
        DelayedTriggerAction action = Actions.action(DelayedTriggerAction.class);
        action.setDelay(delay);
        action.finished = false;
        action.triggered = false;
        action.elapsed = 0;
        return action;
    }

    public float delay;
    public float elapsed;
    public boolean finished;
    public boolean triggered;

    @Override
    public boolean act(float delta) {
        // Once finished, it stays finished.
        if (finished){
            return true;
        }
        elapsed += delta;
        // The actor must be a PooledActor.
        PooledActor pooledActor = (PooledActor)actor;
        // triggered ensures startComponents runs only once.
        if (elapsed >= delay && !triggered){
            triggered = true;
            pooledActor.startComponents();
        }
        if (triggered){
            finished = pooledActor.getActions().size <= 1;
        }
        return finished;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }
}

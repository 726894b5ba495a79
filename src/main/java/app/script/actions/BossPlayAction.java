/*
 * Wraps a boss animation name as a script step that starts that animation whenever the step is
 * updated.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import app.enemy.Boss;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays the named animation on a Boss. Any other actor type throws ClassCastException. It is built
 * for bossAI lines.
 */
public final class BossPlayAction implements DelegateAction.ActionUpdater {
    /**
     * Passed unchanged to Boss.playAction on every update; the result is a constant true.
     */
    public final String name;

    public BossPlayAction(String name) {
        this.name = name;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        ((Boss) actor).playAction(name);
        return true;
    }
}

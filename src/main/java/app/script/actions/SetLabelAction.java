/*
 * Sets or drops a PooledActor's label from a script. Any text other than Null is shown as the
 * label at the stored offset, while Null releases the label instead.
 */
package app.script.actions;

import app.animation.action.DelegateAction;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class SetLabelAction implements DelegateAction.ActionUpdater {
    public final String text;
    public final int offsetX;
    public final int offsetY;

    public SetLabelAction(String text, int offsetX, int offsetY) {
        this.text = text;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public boolean update(float delta, Actor actor) {
        PooledActor pooled = (PooledActor) actor;
        // Only the exact, case-sensitive string "Null" releases the label, and the offsets are
        // then ignored. A null text throws NullPointerException.
        if (text.equals("Null")) {
            pooled.releaseLabel();
        } else {
            // setLabel comes before setLabelOffset, so the offset applies to the label just set,
            // for example text "x" with offsets 4, -2.
            pooled.setLabel(text);
            pooled.setLabelOffset(offsetX, offsetY);
        }
        return true;
    }
}

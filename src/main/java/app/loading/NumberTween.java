package app.loading;

import app.animation.action.DelegateAction;
import ui.widget.DigitLabel;
import com.badlogic.gdx.scenes.scene2d.Actor;

// 在 duration 内把数字从 fromValue 逐步变到 toValue
public final class NumberTween implements DelegateAction.ActionUpdater
{
    public final int toValue;
    public final float duration;
    public int difference;
    public final DigitLabel label;
    public final int fromValue;
    public float elapsed;

    public NumberTween(int toValue, int fromValue, float duration, DigitLabel label)
    {
        this.toValue = toValue;
        this.fromValue = fromValue;
        this.duration = duration;
        this.label = label;
        difference = toValue - fromValue;
    }

    @Override
    public boolean update(float delta, Actor target)
    {
        elapsed += delta;
        // The last update shows exactly toValue and ends the action. A duration of 0 ends it on the
        // first update.
        if (elapsed >= duration)
        {
            label.setValue(this.toValue);
            return true;
        }
        // Counting from fromValue 0 to toValue 100 over 2s shows 25 at 0.5s; the cast truncates.
        int newValue = (int) (fromValue + this.difference * elapsed / duration);
        label.setValue(newValue);
        return false;
    }
}

package app.loading;

import app.animation.action.DelegateAction;
import ui.widget.DigitLabel;
import com.badlogic.gdx.scenes.scene2d.Actor;

// 在 duration 内把数字从 endValue 逐步变到 startValue
public final class NumberTween implements DelegateAction.ActionUpdater
{
    public final int startValue;
    public final float duration;
    public int delta;
    public final DigitLabel label;
    public final int endValue;
    public float elapsed;

    public NumberTween(int startValue, int endValue, float duration, DigitLabel label)
    {
        this.startValue = startValue;
        this.endValue = endValue;
        this.duration = duration;
        this.label = label;
        delta = startValue - endValue;
    }

    @Override
    public boolean update(float delta, Actor target)
    {
        elapsed += delta;
        // The last update shows exactly startValue and ends the action. A duration of 0 ends it on
        // the first update.
        if (elapsed >= duration)
        {
            label.setValue(this.startValue);
            return true;
        }
        // this.delta is the field, not the frame time. Counting from endValue 0 to startValue 100
        // over 2s shows 25 at 0.5s; the cast truncates.
        int newValue = (int) (endValue + this.delta * elapsed / duration);
        label.setValue(newValue);
        return false;
    }
}

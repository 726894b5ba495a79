/*
 * Reveals text one character at a time into label, playing a sound for each character, and
 * finishes once the whole text is shown.
 */
package app.game2;

import app.animation.action.DelegateAction;
import app.flow.SoundManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

// 操作类 - 逐字显示文本
public final class TypewriterAction implements DelegateAction.ActionUpdater
{
    public final String text;
    public final float charDelay;
    public final Label label;
    public float timer;
    public int visibleChars;

    public TypewriterAction(String text, float charDelay, Label label)
    {
        this.text = text;
        this.charDelay = charDelay;
        this.label = label;
    }

    @Override
    public boolean update(float delta, Actor actor)
    {
        // The loop lets one frame reveal several characters: with charDelay 0.1 and timer 0.25 it
        // shows two and leaves 0.05, and visibleChars is capped at the text length.
        for (int i = 0; i < text.length(); i++)
        {
            if (timer > charDelay)
            {
                visibleChars++;
                visibleChars = Math.min(visibleChars, text.length());
                label.setText(text.substring(0, visibleChars));
                SoundManager.playSound("word.ogg");
                timer -= charDelay;
            }
        }
        timer += delta;
        return visibleChars >= text.length();
    }
}

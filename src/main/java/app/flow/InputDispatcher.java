/*
 * Forwards scene2d input listener callbacks to one BaseScreen. The event is passed through for
 * enter, exit, mouse movement and scrolling but not for key or touch callbacks. Touch coordinates
 * are narrowed to int, and each boolean the screen returns goes back to scene2d as the listener's
 * result.
 */
package app.flow;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Event dispatcher for {@link InputListener}s.
 * Delegates events to target screen.
 */
public class InputDispatcher extends InputListener
{

    /**
     * Screen that receives every forwarded callback, fixed at construction.
     */
    public final BaseScreen target;
    
    public InputDispatcher(BaseScreen screen)
    {
        this.target = screen;
    }
    
    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
    {
        target.onEnter(event, x, y, pointer, fromActor);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
    {
        target.onExit(event, x, y, pointer, toActor);
    }

    @Override
    public boolean keyDown(InputEvent event, int keycode)
    {
        return target.onKeyDown(keycode);
    }

    @Override
    public boolean keyTyped(InputEvent event, char character)
    {
        return target.onKeyTyped(character);
    }

    @Override
    public boolean keyUp(InputEvent event, int keycode)
    {
        return target.onKeyUp(keycode);
    }

    @Override
    public boolean mouseMoved(InputEvent event, float x, float y)
    {       
        return target.onMouseMoved(event, x, y);
    }

    @Override
    public boolean scrolled(InputEvent event, float x, float y, int amount)
    {
        return target.onScrolled(event, x, y, amount);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // The cast truncates toward zero, so 12.7 becomes 12 and -0.5 becomes 0. Returning true
        // here is what makes scene2d send the later touchDragged and touchUp calls to this
        // listener.
        return target.onTouchDown((int)x, (int)y, pointer, button);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer)
    {
        target.onTouchDragged((int)x, (int)y, pointer);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        target.onTouchUp((int)x, (int)y, pointer, button);
    }    
}

/*
 * Forwards scene2d gesture callbacks to the BaseScreen it was built with. It drops the InputEvent
 * and actor arguments and passes the remaining values on unchanged.
 */
package app.flow;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Gesture dispatcher, which delegates events to
 * its target screen.
 */
public class GestureDispatcher extends ActorGestureListener
{
    /**
     * Screen that receives every forwarded gesture, fixed at construction.
     */
    public final BaseScreen target;
    
    public GestureDispatcher(BaseScreen screen)
    {
        this.target = screen;
    }
    
    @Override
    public void fling(InputEvent event, float x, float y, int button)
    {
        target.onFling(x, y, button);
    }

    @Override
    public boolean longPress(Actor actor, float x, float y)
    {
        // The screen's boolean result is passed back to the listener as the long-press result.
        return target.onLongPress(x, y);
    }
    
    @Override
    public void pan(InputEvent event, float x, float y, float dx, float dy)
    {
        target.onPan(x, y, dx, dy);
    }

    @Override
    public void pinch(InputEvent event, Vector2 ip1, Vector2 ip2, Vector2 p1, Vector2 p2)
    {
        target.onPinch(ip1, ip2, p1, p2);
    }
    
    @Override
    public void tap(InputEvent event, float x, float y, int times, int button)
    {
        target.onTap(x, y, times, button);  
    }

    @Override
    public void zoom(InputEvent event, float initialDistance, float distance)
    {
        // initialDistance is the spacing of the two touch points when the gesture began, and
        // distance is the current spacing.
        target.onZoom(initialDistance, distance);
    }    
}

/*
 * Waits duration seconds as a DelegateAction updater, then turns off the static
 * PlaneSelectScreen2.layer and the owner's root.
 */
package app.loading;

import app.animation.action.DelegateAction;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PlaneTimerAction implements DelegateAction.ActionUpdater {

    public final float duration;

    public float elapsed;

	public final PlaneSelectScreen2 owner;

    public PlaneTimerAction( final PlaneSelectScreen2 owner,  final float duration) {
	
	this.owner = owner;
	this.duration = duration;
    }

    @Override
	public boolean update(float delta, Actor actor) {
	boolean bool=true;
	elapsed += delta;
	    // Returns false while time remains; after that each call deactivates both and returns
	    // true.
	    if (elapsed < duration) {
	        bool= false;
	    }
	    else{
	    	PlaneSelectScreen2.layer.setActive(false);
	    	owner.root.setActive(false);
	    }

	return bool;
    }

}

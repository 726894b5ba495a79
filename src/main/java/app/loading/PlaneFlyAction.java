/*
 * Advances a clipped reveal on targetPanel each frame, with icon following the moving edge. With
 * animateOut the clip's y slides from startY down to fillRatio times startY over duration;
 * otherwise the clip widens from nothing to width at endY while the icon travels along x. When the
 * widening ends, owner.planeImage is replaced by the next level's frame and faded in. elapsed
 * grows only after drawing, so the first frame renders at time zero.
 */
package app.loading;

import app.animation.action.DelegateAction;
import app.flow.ActorGroup;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui.particle.ParticleGroup;

public class PlaneFlyAction implements DelegateAction.ActionUpdater {

    public final boolean animateOut;
    public final ActorGroup targetPanel;
    public final float startX;
    public final float startY;
    public final float duration;

    public float elapsed;
    public final float width;
    public final ParticleGroup icon;

    public final float endY;

	public final PlaneSelectScreen2 owner;
    public PlaneFlyAction(final PlaneSelectScreen2 owner, final boolean animateOut,
	    final ActorGroup targetPanel, final float startX, final float startY, final float duration,
	    final float width, final ParticleGroup icon,  final float endY) {
	this.owner = owner;
	this.animateOut = animateOut;
	this.targetPanel = targetPanel;
	this.startX = startX;
	this.startY = startY;
	this.duration = duration;
	this.width = width;
	this.icon = icon;
	this.endY = endY;
    }

    @Override
	public boolean update(float dt, Actor actor) {
    	if (animateOut) {
    		 // With startY 200, fillRatio 0.25 and duration 2, the clip y after 1 s is 200 - 1 *
    		 // 150 / 2 = 125, reaching 50 at 2 s.
    		 targetPanel.setClipBounds(
				    startX,
				    startY - elapsed * (startY - owner.fillRatio * startY) / duration, width,
				    startY);
	    	 icon.setPosition(targetPanel.getX() + width / 2f,
				    targetPanel.getY() + startY - elapsed * (startY - owner.fillRatio * startY) / duration);
    	 } else {
    		 
    		 float tmp = elapsed * width / duration;
    		 // Keeps the width at least 1, so the first frame (elapsed 0) clips to width 1 rather
    		 // than 0.
    		 if(tmp<=1)
    			 tmp=1;
    		 targetPanel.setClipBounds(
				    startX,
				    endY, tmp,
				    startY);
	    	 icon.setPosition(startX + elapsed * width / duration,
	    			 endY + startY / 2);
    	 }
	    
		// True only on the first call, since elapsed grows right after this.
		if (elapsed == 0) {
		    targetPanel.addAction(Actions.visible(true));
		}
	boolean bool = false;
	elapsed += dt;
	// Only the lane fill moves the badge on; the slot reveal just ends.
	if (elapsed >= duration && animateOut) {
	    return true;
	}
	if (elapsed >= duration) {
	    Actor previous = owner.planeImage;
	    if (previous != null) {
		previous.remove();
	    }
	    // The badge moves on to the next level's picture.
	    owner.planeImage = new Image(owner.bgAtlas.findRegion(owner.frameNames[owner.currentLevel + 1]));
	    owner.planeImage.setPosition(35.0F, 130f);
	    owner.planeImage.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            owner.planeImage.addAction(
		Actions.sequence(
			Actions.fadeIn(0.8F),
			owner.buildEnterAction(
				owner.planeImage.getX() + owner.planeImage.getWidth() / 2.0F,
				owner.planeImage.getY() + owner.planeImage.getHeight() / 2.0F)));
	    owner.coverGroup.addActor(owner.planeImage);
	    bool = true;
	}
	return bool;
    }

}

package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.animation.action.DelegateAction;

/**
 * Rotates the plane selector each frame until the remaining time is used up. On the last frame it
 * snaps to endAngle, changes plane, and refreshes the name image and preview.
 */
public class SpinAction implements DelegateAction.ActionUpdater
{
    public final PlaneSelectScreen target;
    public final float duration;
    public final float endAngle;
    public float remaining;
    public float speed;
    
    public SpinAction(final PlaneSelectScreen target, final float duration, final float endAngle) {
        this.target = target;
        this.duration = duration;
        this.remaining = duration;
        this.endAngle = endAngle;
        // Degrees per second that bring the carousel from where it rests to endAngle.
        this.speed = PlaneSelectScreen.angleDelta(PlaneSelectScreen.angleDeg, endAngle) / duration;
    }
    
    @Override
    public boolean update(final float delta, final Actor actor) {
        // The final frame, where remaining <= delta, sets endAngle exactly instead of stepping
        // past it.
        if (this.remaining > delta) {
            // Adding 360 before % keeps the result in [0, 360) for inputs down to -360. Java's %
            // keeps the dividend's sign, so -30 becomes 330, not -30.
            this.target.setRotation((this.speed * delta + PlaneSelectScreen.angleDeg + 360.0f) % 360.0f);
            this.remaining -= delta;
            return false;
        }
        this.target.setRotation(this.endAngle);
        this.target.changePlane();
        this.target.planeNameImage.setDrawable(new TextureRegionDrawable(this.target.selectAtlas.findRegion(this.target.planeNameIds[PlaneSelectScreen.planeId])));
        this.target.previewPanel.remove();
        this.target.showPreview(0.0f);
        return true;
    }
}

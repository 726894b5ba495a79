package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.animation.action.DelegateAction;

/**
 * Rotates the plane selector each frame until the remaining time is used up. On the last frame it
 * snaps to endAngle, changes plane, and refreshes the name image and hint.
 */
public class SpinAction implements DelegateAction.ActionUpdater
{
    public final PlaneSelectScreen target;
    public final float startAngle;
    public final float endAngle;
    public float remaining;
    public float angle;
    
    public SpinAction(final PlaneSelectScreen target, final float startAngle, final float endAngle) {
        this.target = target;
        this.remaining = (this.startAngle = startAngle);
        this.endAngle = endAngle;
        // Degrees per second that bring the carousel from where it rests to endAngle.
        this.angle = PlaneSelectScreen.angleDelta(PlaneSelectScreen.angleDeg, endAngle) / startAngle;
    }
    
    @Override
    public boolean update(final float delta, final Actor actor) {
        // The final frame, where remaining <= delta, sets endAngle exactly instead of stepping
        // past it.
        if (this.remaining > delta) {
            final float v = this.angle * delta;
            final PlaneSelectScreen target = this.target;
            final float angleDeg = PlaneSelectScreen.angleDeg;
            // Adding 360 before % keeps the result in [0, 360) for inputs down to -360. Java's %
            // keeps the dividend's sign, so -30 becomes 330, not -30.
            final float n = (v + angleDeg + 360.0f) % 360.0f;
            target.setRotation(n);
            this.remaining -= delta;
            return false;
        }
        this.target.setRotation(this.endAngle);
        this.target.changePlane();
        this.target.planeNameImage.setDrawable(new TextureRegionDrawable(this.target.selectAtlas.findRegion(this.target.planeNameIds[PlaneSelectScreen.planeId])));
        this.target.textPanel.remove();
        this.target.showHint(0.0f);
        return true;
    }
}

/*
 * Animation-finished callback tied to one UserPlane. When a g_13 animation ends, it resumes that
 * plane's firing and may swap its transform effect, and every call ends by flushing the plane's
 * pending text.
 */
package app.enemy;

import animation.AnimationManager;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class PlaneAnimEndListener implements AnimationManager.ActorListener {

    /**
     * The plane acted on; the checks read the finished actor, which need not be this same
     * UserPlane.
     */
    private final UserPlane userPlane;

    public PlaneAnimEndListener(UserPlane userPlane) {
        this.userPlane = userPlane;
    }

    @Override
    public void onAnimationFinished(Actor actor) {
        // Attach this listener only to a UserPlane, because the changed actor is cast without a
        // check.
        UserPlane plane = (UserPlane) actor;
        // Once "g_13" ends, firing restarts. For type 4, the one-shot effect is then replaced by a
        // looping "transforming5".
        if (plane.getName().equals("g_13")) {
            userPlane.fire();
            userPlane.startComponents();
            if (plane.damage == 4 && userPlane.pendingText.equals("g_8")) {
                // The old effect is released first, so only one transform effect stays attached.
                if (userPlane.transformEffect != null) {
                    userPlane.transformEffect.release();
                }
                userPlane.transformEffect = userPlane.addEffect("transforming5", userPlane.effectGroup);
                userPlane.transformEffect.setContinuous(true);
            }
        }

        // This runs after the check above, which still needs the old pendingText.
        userPlane.flushPendingText();
    }
}

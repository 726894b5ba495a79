package app.enemy;

import animation.AnimationManager;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorClickListener implements AnimationManager.ActorListener {

    private final UserPlane userPlane;

    public ActorClickListener(UserPlane userPlane) {
        this.userPlane = userPlane;
    }

    @Override
    public void onActorChanged(Actor stack) {
        // Attach this listener only to a UserPlane, because the changed actor is cast without a
        // check.
        UserPlane child = (UserPlane) stack;
        // Once "g_13" ends, firing restarts. For type 4, the one-shot effect is then replaced by a
        // looping "transforming5".
        if (child.getName().equals("g_13")) {
            UserPlane.fireOf(userPlane);
            userPlane.startComponents();
            if (UserPlane.damageOf(child) == 4 && UserPlane.pendingTextOf(userPlane).equals("g_8")) {
                if (userPlane.transformEffect != null) {
                    userPlane.transformEffect.release();
                }
                userPlane.transformEffect = UserPlane.addEffectOf(userPlane, "transforming5", userPlane.effectGroup);
                userPlane.transformEffect.setContinuous(true);
            }
        }

        // This runs after the check above, which still needs the old pendingText.
        userPlane.flushPendingText();
    }
}

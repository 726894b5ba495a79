/*
 * Enables the stage's player and starts its components, or disables the player when the flag is
 * false. Disabling does not stop components here.
 */
package app.script.actions;

import app.enemy.UserPlane;
import app.scene.GameStage;

public final class SetPlayerStateTask implements Runnable {
    public final boolean enabled;

    public SetPlayerStateTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        UserPlane player = GameStage.getPlayer();
        if (enabled) {
            player.setEnabled(true);
            player.startComponents();
        } else {
            player.setEnabled(false);
        }
    }
}

/*
 * Holds a sound name so playing it can be passed around as a Runnable and done later.
 */
package app.script.actions;

import app.flow.SoundManager;

/**
 * Plays a sound by name through SoundManager when the action runs.
 */
public final class PlaySoundTask implements Runnable {
    public final String soundName;

    public PlaySoundTask(String soundName) {
        this.soundName = soundName;
    }

    @Override
    public void run() {
        SoundManager.playSound(soundName);
    }
}

/*
 * Sets looping on a Music and plays it. It does nothing when the music is null.
 */
package app.script.actions;

import com.badlogic.gdx.audio.Music;

public final class MusicPlayTask implements Runnable {
    public final Music music;
    public final boolean looping;
    public final boolean pauseIfPlaying;

    public MusicPlayTask(Music music, boolean looping, boolean pauseIfPlaying) {
        this.music = music;
        this.looping = looping;
        this.pauseIfPlaying = pauseIfPlaying;
    }

    @Override
    public void run() {
        if (music != null) {
            music.setLooping(looping);
            // The pause is skipped only when pauseIfPlaying is set and the music is already
            // playing.
            if (!pauseIfPlaying || !music.isPlaying()) {
                music.pause();
            }
            music.play();
        }
    }
}

package app.flow;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Advances sound cooldowns and drops those that reached
 * 0.1 seconds, which limits repeated sound playback.
 */
public final class SoundCooldown implements StageManager.TimedEffect
{
    @Override
    public boolean update(float deltaTime) 
    {
        // Each cooldown grows by the frame time. The key is dropped once it reaches 0.1s, so it
        // can play again. At 60 fps that takes about six frames.
        ObjectMap.Keys<String> keys = SoundManager.getCooldowns().keys();
        for (String key : keys)
        {
            float time = (Float) SoundManager.getCooldowns().get(key);
            time += deltaTime;

            if (time >= 0.1f)
                keys.remove();
            else
                SoundManager.getCooldowns().put(key, time);
        }

        return false;
    }
}

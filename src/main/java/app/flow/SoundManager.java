package app.flow;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Manages all playback and storage of sounds and music.
 */
public class SoundManager
{

    // Sound information
    public static LongMap loopIds = new LongMap();
    public static ObjectMap musicCache = new ObjectMap();
    public static Music currentMusic;
    public static ObjectMap cooldowns = new ObjectMap();
    public static ObjectMap soundCache = new ObjectMap();
    public static float musicVolume = 1.0f;
    public static float soundVolume = 1.0f;
    public static boolean musicMuted = false;
    public static boolean soundsMuted = false;

    /**
     * Registers the cooldown updater when the class is first used.
     */
    static
    {
        registerListeners();
    }

    /**
     * Retrieves the sound cooldowns.
     * @return Map of sound keys to elapsed cooldown time.
     */
    public static ObjectMap getCooldowns()
    {
        return cooldowns;
    }

    /**
     * Stops the current music and selects the specified music.
     * @param key Music to select.
     */
    public static void playMusic(String key)
    {
        // The chosen music is only cached and selected here. Playback starts in resumeMusic.
        stopMusic();
        if (!musicCache.containsKey(key))
        {
            currentMusic = Assets.loadMusic(key);
            musicCache.put(key, currentMusic);
        }

        currentMusic = (Music)musicCache.get(key);
    }

    /**
     * Loads a sound from drive into memory.
     * @param key Key of sound to load.
     */
    public static void loadSound(String key)
    {
        if (!soundCache.containsKey(key))
        {
            // Create new sound and store in cache
            soundCache.put(key, Assets.loadSound(key));
        }

        // Load and store sound
        soundCache.put(key, Assets.loadSound(key));
    }

    /**
     * Plays a sound while looping.
     * @param key Key of sound to play.
     */
    public static long loopSound(String key)
    {
        if (!soundsMuted && !cooldowns.containsKey(key))
        {
            // Loop sound by getting it and calling loop method
            long id = getSound(key).loop(soundVolume);
            loopIds.put(id, key);
            cooldowns.put(key, 0.0f);
            return id;
        }

        // Nothing played
        return -1;
    }

    /**
     * Plays a sound without looping.
     * @param key Key of sound to play.
     */
    public static long playSound(String key)
    {
        if (!soundsMuted && !cooldowns.containsKey(key))
        {
            // Play sound
            cooldowns.put(key, 0.0f);
            Sound sound = getSound(key);
            
            // Play sound which is found
            if(sound != null)
                return sound.play(soundVolume);
        }
        
        // Nothing played
        return -1;
    }

    public static void resumeAll()
    {
        resumeMusic();
        resumeSounds();
    }

    public static void resumeSounds()
    {
        for (Sound s : (ObjectMap.Values<Sound>)soundCache.values())
            s.resume();
    }

    /**
     * Stops music from playing.
     */
    public static void stopMusic()
    {
        if (currentMusic != null)
            currentMusic.stop();
    }

    /**
     * Stops all sounds from playing.
     */
    public static void stopAllSounds()
    {
        for (String key : (ObjectMap.Keys<String>)soundCache.keys())
        {
            stopSound(key);
        }
    }

    /**
     * Retrieves a sound from the given key.
     * @param key Key of sound to retrieve.
     * @return The sound.
     */
    public static Sound getSound(String key)
    {
        if (!soundCache.containsKey(key))
        {
            loadSound(key);
        }

        return (Sound)soundCache.get(key);
    }

    /**
     * Stops a sound.
     * @param key Key of sound to stop.
     */
    public static void stopSound(String key)
    {
        // Loads the sound if it is not yet cached.
        getSound(key).stop();
        cooldowns.remove(key);
        // findKey compares by identity and returns -1 when absent. Only one loop id is removed per
        // call.
        loopIds.remove(loopIds.findKey(key, true, -1));
    }

    public static void setMusicMuted(boolean muted)
    {
        musicMuted = muted;
        if (currentMusic == null)
            return;
        if (musicMuted)
            currentMusic.stop();
        else
            resumeMusic();
    }

    public static void pauseSounds()
    {
        for (Sound s : (ObjectMap.Values<Sound>)soundCache.values())
            s.pause();
    }

    public static void resumeMusic()
    {
        // Looping and the current volume are reapplied on every start.
        if (currentMusic != null && !musicMuted && !currentMusic.isPlaying())
        {
            currentMusic.setVolume(musicVolume);
            currentMusic.setLooping(true);
            currentMusic.play();
        }
    }

    public static void registerListeners()
    {
        StageManager.setEffect("soundUpdate", new SoundCooldown());
    }
    
    public static void pauseAll()
    {
        // Pause music
        if (currentMusic != null)
            currentMusic.pause();
        
        // Pause sounds
        pauseSounds();
    }

    public static void setSoundsMuted(boolean muted)
    {
        soundsMuted = muted;
        // Stops every cached sound and clears its cooldown. Unmuting restarts nothing.
        if (soundsMuted)
            stopAllSounds();
    }
}

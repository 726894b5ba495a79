package app.platform;

import android.content.SharedPreferences;

import com.thunder.er.Thunder;

import app.common.PrefsUtil;

/**
 * Marks the game closed in preferences, then calls Thunder.exitProcess.
 */
public class GameCloseRunnable implements Runnable {
    public final Thunder activity;

    public GameCloseRunnable(Thunder activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = activity.prefs.edit();
        PrefsUtil.putBoolean(editor, "is_game_closed", true);
        PrefsUtil.commit(editor);
        Thunder.exitProcess();
    }
}

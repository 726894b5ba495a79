/*
 * Keeps app settings in one libGDX preferences file behind a lazily created shared instance. Each
 * put writes one value and flushes at once, and each get returns the stored value or the given
 * default. The paid mark is one boolean key that markPaid sets and isPaid reads, defaulting to
 * false.
 */
package app.config2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * 本地数据存储
 */
public class PrefsStore {
	
	public static PrefsStore instance;
	
	public final String prefsName = "share.prefs";
	public Preferences prefs;
	
	public PrefsStore() {
		prefs = Gdx.app.getPreferences(prefsName);
	}
	
	/**
	 * Synchronized so that two threads calling first cannot each build their own store.
	 */
	public synchronized static PrefsStore getInstance() {
		if (instance == null) {
			instance = new PrefsStore();
		}
		return instance;
	}
	
	// 设置
	
	public void putFlag(String key, Boolean value) {
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public void markPaid() {
		putFlag("isHavePaidRecord", true);

		prefs.flush();
	}

	public void putText(String key, String value) {
		prefs.putString(key, value);
		
		prefs.flush();
	}
	
	// 获取

	public Boolean getFlag(String key, Boolean defaultObject) {
		return prefs.getBoolean(key, defaultObject);
	}

	public String getText(String key, String defaultObject) {
		return prefs.getString(key, defaultObject);
	}

	public boolean isPaid(){
		return getFlag("isHavePaidRecord", false);
	}
}

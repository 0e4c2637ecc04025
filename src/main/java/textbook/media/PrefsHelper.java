/*
 * Wraps the private SharedPreferences file "textbookPrefs" with integer and boolean getters and
 * setters.
 */
package textbook.media;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the last page read and the help dialog's choice.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("textbookPrefs", Context.MODE_PRIVATE);
    }

    public Integer getInteger(String key) {
        // A key never written reads as 0, so a page that was never stored reads as page 0.
        return prefs.getInt(key, 0);
    }

    public void putInteger(String key, int value) {
        // apply writes to disk in the background, but later reads of this preferences file already
        // see the value.
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}

/*
 * Wraps one private SharedPreferences file, opened in the constructor, with a getter and a setter
 * each for string, boolean and int keys. Each getter returns defValue when the key is absent, and
 * each setter commits its own edit through apply().
 */
package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The kit's settings (user, server address, upload rules), kept in one SharedPreferences file.
 */
public final class SPHelper {
    private static final String NAME = "yKCare";

    private final SharedPreferences mPreferences;

    public SPHelper(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getStringData(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setStringData(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after this call already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanData(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBooleanData(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getIntData(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setIntData(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}

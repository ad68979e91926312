/*
 * Static wrapper over one SharedPreferences file that init opens in private mode. Until init runs,
 * put does nothing, get returns null and contain and remove return false. put picks the editor
 * method by the value's runtime type and commits at once.
 */
package com.ixrerex.lanrelor.bbstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesUtil {

    private static SharedPreferences preferences;

    /**
     * Calling again switches all later calls to the new file.
     */
    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (value instanceof Integer) {
                editor.putInt(key, new Integer((Integer) value));
            } else if (value instanceof Long) {
                editor.putLong(key, new Long((Long) value));
            } else if (value instanceof Double) {
                // Doubles are kept as raw long bits, so get returns a Long, which
                // Double.longBitsToDouble turns back into the number.
                editor.putLong(key, Double.doubleToRawLongBits(new Double((Double) value)));
            } else if (value instanceof Float) {
                editor.putFloat(key, new Float((Float) value));
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, new Boolean((Boolean) value));
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else {
                // Any other type is stored as its String.valueOf text, so null becomes the string
                // "null".
                editor.putString(key, String.valueOf(value));
            }
            // commit writes synchronously before put returns.
            editor.commit();
        }
    }

    public static Object get(String key) {
        if (preferences != null) {
            // getAll gives the stored type as is, so callers cast it themselves.
            return preferences.getAll().get(key);
        } else {
            return null;
        }
    }

    public static Boolean contain(String key) {
        if (preferences != null) {
            return preferences.contains(key);
        } else {
            return false;
        }

    }

    public static Boolean remove(String key) {
        if (preferences != null) {
            // Returns the result of commit, which is false when the write fails.
            return preferences.edit().remove(key).commit();
        } else {
            return false;
        }
    }
}

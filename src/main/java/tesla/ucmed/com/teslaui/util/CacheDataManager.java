package tesla.ucmed.com.teslaui.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches and its saved preferences.
 */
public class CacheDataManager {

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    /** Empties every preferences file through its SharedPreferences, so the instances held in memory are emptied too. */
    public static void cleanSharedPreference(Context context) {
        String[] names = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        // list() gives null when the directory is missing or unreadable.
        for (String name : names == null ? new String[0] : names) {
            if (name.endsWith(".xml")) {
                // For example, "settings.xml" opens preferences "settings".
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }

    private static void deleteContents(File dir) {
        // A null dir, such as when no external cache exists, or an unreadable one leaves nothing
        // to delete. The dir itself is kept.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptied first, since delete() removes a directory only when it is empty.
                deleteContents(file);
            }
            file.delete();
        }
    }
}

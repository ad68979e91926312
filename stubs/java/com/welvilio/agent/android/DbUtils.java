// Stand-in for the APM agent's com.welvilio.agent.android.DbUtils, which stores the resolved
// config, upload and tcping addresses: here they are kept in memory, by key.
package com.welvilio.agent.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

final class DbUtils {
    private static final HashMap<String, List<String>> urls = new HashMap<String, List<String>>();

    private DbUtils() {
    }

    /** Replaces the stored list of the key. */
    static synchronized void saveUrls(String key, String[] values) {
        urls.put(key, new ArrayList<String>(Arrays.asList(values)));
    }

    /** Adds to the stored list of the key; with unique set, a value already stored is not added again. */
    static synchronized void appendUrls(String key, String[] values, boolean unique) {
        List<String> list = urls.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            urls.put(key, list);
        }
        for (String value : values) {
            if (!unique || !list.contains(value)) {
                list.add(value);
            }
        }
    }

    /** Before API 11 the agent used another store; here it is the same one. */
    static void saveUrlsLegacy(String key, String[] values) {
        saveUrls(key, values);
    }

    static void appendUrlsLegacy(String key, String[] values, boolean unique) {
        appendUrls(key, values, unique);
    }
}

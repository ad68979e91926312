// Stand-in for the APM agent's welvilio.com.welvilio.agent.android.util.CrashStreamBuffer: the
// in-memory trail (CrashTrail's records, the latest MAX_RECORDS) that the next crash log takes.
package welvilio.com.welvilio.agent.android.util;

import java.util.ArrayList;
import java.util.List;

public final class CrashStreamBuffer {
    private static final int MAX_RECORDS = 50;
    private static final CrashStreamBuffer instance = new CrashStreamBuffer();
    private static final List<String> records = new ArrayList<String>();

    private CrashStreamBuffer() {
    }

    public static CrashStreamBuffer getInstance() {
        return instance;
    }

    public static synchronized void add(String record) {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(record);
    }

    /** A copy of the records, oldest first. */
    public static synchronized List<String> getRecords() {
        return new ArrayList<String>(records);
    }

    public static synchronized void clear() {
        records.clear();
    }
}

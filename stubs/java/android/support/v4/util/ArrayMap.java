// Stand-in for android.support.v4.util.ArrayMap, which support-v4 r7 lacks (Google's repository is
// not reachable): a Map handing on to the platform's android.util.ArrayMap.
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Lacks the library's keyAt and valueAt.
 */
public class ArrayMap<K, V> extends AbstractMap<K, V> {
    private final android.util.ArrayMap<K, V> map = new android.util.ArrayMap<K, V>();

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}

/*
 * Robolectric tests of the storage helpers: SharedPreferencesUtil after Share.def_init has run,
 * and a MemoryCache on its own.
 */
package com.ixrerex.lanrelor.bbstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrerex.lanrelor.bbstorage.SHARELIB.Share;
import com.ixrerex.lanrelor.bbstorage.SHARELIB.cache.MemoryCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    @Test
    public void putsGetsTestsAndRemovesValues() {
        Share.def_init(RuntimeEnvironment.getApplication());
        SharedPreferencesUtil.put("address", "http://127.0.0.1:18631/");
        SharedPreferencesUtil.put("count", 3);
        SharedPreferencesUtil.put("rate", 0.5d);

        assertEquals("http://127.0.0.1:18631/", SharedPreferencesUtil.get("address"));
        assertEquals(3, SharedPreferencesUtil.get("count"));
        // A double comes back as a Long holding its bits, so it is converted with
        // Double.longBitsToDouble; 0.5 round-trips exactly, which is why the delta is 0.
        assertEquals(0.5d, Double.longBitsToDouble((Long) SharedPreferencesUtil.get("rate")), 0);
        assertTrue(SharedPreferencesUtil.contain("count"));
        // remove returns true for a key that was present, and afterwards both contain and get
        // treat the key as gone.
        assertTrue(SharedPreferencesUtil.remove("count"));
        assertFalse(SharedPreferencesUtil.contain("count"));
        assertNull(SharedPreferencesUtil.get("count"));
    }

    @Test
    public void memoryCacheKeepsValuesUntilRemoved() {
        MemoryCache cache = new MemoryCache();
        cache.put("name", "张伟");
        cache.put("age", 30);

        assertEquals("张伟", cache.getString("name"));
        // getString returns an int as its text ("30"), and getInt returns an Integer, which
        // becomes null after remove or clear.
        assertEquals("30", cache.getString("age"));
        assertEquals(Integer.valueOf(30), cache.getInt("age"));
        cache.remove("name");
        assertNull(cache.getObject("name"));
        cache.clear();
        assertNull(cache.getInt("age"));
    }
}

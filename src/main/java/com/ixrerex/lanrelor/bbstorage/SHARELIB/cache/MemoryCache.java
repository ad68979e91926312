/*
 * Holds values of any type by key in a ConcurrentHashMap. The typed getters cast what is stored,
 * so a wrong type throws ClassCastException and a missing key gives null. Bitmaps are the only
 * entries counted: put and remove add or subtract their byte counts in currentSize, and when limit
 * is positive, put evicts Bitmaps until the total fits. clear empties the map and resets the
 * count.
 */
package com.ixrerex.lanrelor.bbstorage.SHARELIB.cache;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MemoryCache implements Cache {

    /**
     * ConcurrentHashMap rejects null values, so put(key, null) reaches the final branch and throws
     * NullPointerException.
     */
    private ConcurrentMap<String, Object> hashMap = new ConcurrentHashMap<String, Object>();

    /**
     * Bytes of the Bitmaps held; once above limit (when limit is set), Bitmaps are dropped until it fits.
     */
    public long limit;
    /**
     * Sum of getByteCount over stored Bitmaps; other value types never change it.
     */
    public long currentSize;

    @Override
    public Bitmap getBitmap(String key) {
        // Returns null for a missing key and throws ClassCastException if the entry is not a
        // Bitmap.
        return (Bitmap) hashMap.get(key);
    }

    @Override
    public String getString(String key) {
        if (hashMap.containsKey(key)) {
            // String.valueOf renders any stored type, so an Integer 5 comes back as "5" rather
            // than failing the cast.
            return String.valueOf(hashMap.get(key));

        } else {
            return null;
        }
    }

    @Override
    public byte[] getBytes(String key) {
        if (hashMap.containsKey(key)) {
            return (byte[]) hashMap.get(key);
        } else {
            return null;
        }

    }

    @Override
    public Object getObject(String key) {
        if (hashMap.containsKey(key)) {
            return hashMap.get(key);
        }
        return null;
    }

    @Override
    public Integer getInt(String key) {
        if (hashMap.containsKey(key)) {
            return (Integer) hashMap.get(key);
        }
        return null;
    }

    @Override
    public Long getLong(String key) {
        if (hashMap.containsKey(key)) {
            return (Long) hashMap.get(key);
        }
        return null;
    }

    @Override
    public Double getDouble(String key) {
        if (hashMap.containsKey(key)) {
            return (Double) hashMap.get(key);
        }
        return null;
    }

    @Override
    public Float getFloat(String key) {
        if (hashMap.containsKey(key)) {
            return (Float) hashMap.get(key);
        }
        return null;
    }

    @Override
    public Boolean getBoolean(String key) {
        if (hashMap.containsKey(key)) {
            return (Boolean) hashMap.get(key);
        }
        return null;
    }

    @Override
    public void put(String key, Object value) {
        // Removing first subtracts the bytes of a Bitmap being replaced, so currentSize never
        // counts both the old and new image for one key.
        remove(key);
        if (value instanceof Bitmap) {
            hashMap.put(key, value);
            currentSize += ((Bitmap) value).getByteCount();
            // Example: with limit 100, currentSize 80 and a 50-byte Bitmap, the total reaches 130
            // and Bitmaps are evicted until it is at most 100; map order is unspecified, so the
            // new Bitmap itself may go.
            trimToLimit();
        } else if (value instanceof String) {
            hashMap.put(key, value);
        } else if (value instanceof Integer) {
            // Stores a fresh boxed copy of equal value; the boxed primitive branches below do the
            // same.
            hashMap.put(key, new Integer((Integer) value));
        } else if (value instanceof Long) {
            hashMap.put(key, new Long((Long) value));
        } else if (value instanceof Double) {
            hashMap.put(key, new Double((Double) value));
        } else if (value instanceof Float) {
            hashMap.put(key, new Float((Float) value));
        } else if (value instanceof Boolean) {
            hashMap.put(key, new Boolean((Boolean) value));
        } else {
            hashMap.put(key, value);
        }


    }

    @Override
    public void remove(String key) {
        if (hashMap.containsKey(key)) {
            Object old = hashMap.remove(key);
            if (old instanceof Bitmap) {
                currentSize -= ((Bitmap) old).getByteCount();
            }
        }
    }

    private void trimToLimit() {
        Iterator<Map.Entry<String, Object>> it = hashMap.entrySet().iterator();
        // A limit of zero or less turns trimming off; otherwise it stops when the total fits or no
        // entries remain, skipping entries that are not Bitmaps.
        while (limit > 0 && currentSize > limit && it.hasNext()) {
            Object old = it.next().getValue();
            if (old instanceof Bitmap) {
                it.remove();
                currentSize -= ((Bitmap) old).getByteCount();
            }
        }
    }

    @Override
    public void clear() {
        hashMap.clear();
        // Resetting the count keeps it equal to the sum for an empty map.
        currentSize = 0;
    }

}

/*
 * Key-value cache contract: put stores any object, typed getters read it back, remove and clear
 * drop entries. MemoryCache implements it in memory; here getString returns Object.
 */
package com.ixrerex.lanrelor.bbstorage.SHARELIB.cache;

import android.graphics.Bitmap;

public interface Cache {

    public Bitmap getBitmap(String key);

    public Object getString(String key);

    public byte[] getBytes(String key);

    public Object getObject(String key);

    public Integer getInt(String key);

    public Long getLong(String key);

    public Double getDouble(String key);

    public Float getFloat(String key);

    public Boolean getBoolean(String key);

    public void put(String key, Object value);

    public void remove(String key);

    public void clear();
}

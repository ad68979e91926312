package com.ixrerex.lanrelor.bbnet;

import java.util.HashMap;
import java.util.Map;

/**
 * One named network configuration of a *netconf asset: the base address, the headers and params
 * sent with it, and the connect, read and write timeouts in milliseconds.
 */
public class BBNetConfigModel {
    private String address;
    /**
     * Starts empty rather than null. The getter returns this same map, so callers' changes alter
     * the model.
     */
    private Map<String, String> header = new HashMap<String, String>();
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * The timeouts are 0 whenever they are not set.
     */
    private long connTimeout;
    private long readTimeout;
    private long writeTimeout;

    public String getAddress() {
        return address;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public long getConnTimeout() {
        return connTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }
}

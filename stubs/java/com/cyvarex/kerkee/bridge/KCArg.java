// Stand-in for kerkee's com.cyvarex.kerkee.bridge.KCArg: one named argument of a bridge call.
package com.cyvarex.kerkee.bridge;

public class KCArg {
    private final String mArgName;
    private final Object mValue;

    public KCArg(String argName, Object value) {
        mArgName = argName;
        mValue = value;
    }

    public String getArgName() {
        return mArgName;
    }

    public Object getValue() {
        return mValue;
    }
}

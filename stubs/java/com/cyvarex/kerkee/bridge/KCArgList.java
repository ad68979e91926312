// Stand-in for kerkee's com.cyvarex.kerkee.bridge.KCArgList: the arguments of a bridge call, in
// order.
package com.cyvarex.kerkee.bridge;

import java.util.ArrayList;

public class KCArgList {
    private final ArrayList<KCArg> mArgs = new ArrayList<KCArg>();

    public void addArg(KCArg arg) {
        mArgs.add(arg);
    }

    public int size() {
        return mArgs.size();
    }

    public KCArg get(int index) {
        return mArgs.get(index);
    }
}

// Stand-in for kerkee's com.cyvarex.kerkee.bridge.KCClassParser: reads a bridge call that a page
// sends through prompt(), a JSON object {"clz": class, "method": method, "args": {name: value}}.
// Values keep their JSON types; a message that is not such an object has no class.
package com.cyvarex.kerkee.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class KCClassParser {
    private String mJSClzName;
    private String mJSMethodName;
    private final KCArgList mArgList = new KCArgList();

    public KCClassParser(String message) {
        try {
            JSONObject call = new JSONObject(message);
            mJSClzName = call.optString("clz", null);
            mJSMethodName = call.optString("method", null);
            JSONObject args = call.optJSONObject("args");
            if (args != null) {
                for (Iterator<String> it = args.keys(); it.hasNext(); ) {
                    String name = it.next();
                    mArgList.addArg(new KCArg(name, args.get(name)));
                }
            }
        } catch (JSONException e) {
            mJSClzName = null;
        }
    }

    public String getJSClzName() {
        return mJSClzName;
    }

    public String getJSMethodName() {
        return mJSMethodName;
    }

    public KCArgList getArgList() {
        return mArgList;
    }
}

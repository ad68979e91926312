// Stand-in for the APM agent's com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation:
// hands on to org.json.JSONObject.toString.
package com.welvilio.agent.android.instrumentation;

import org.json.JSONObject;

public final class JSONObjectInstrumentation {

    private JSONObjectInstrumentation() {
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}

// Stand-in for the APM agent's protobuf message com.welvilio.sdk.proto.PBSDKData.CrashLog, named as
// the callers (CrashInfo, ThreadInfo) write it, PBSDKData$CrashLog: it hands out builders.
package com.welvilio.sdk.proto;

public final class PBSDKData$CrashLog {

    private PBSDKData$CrashLog() {
    }

    public static PBSDKData$CrashLog$Builder newBuilder() {
        return new PBSDKData$CrashLog$Builder();
    }
}

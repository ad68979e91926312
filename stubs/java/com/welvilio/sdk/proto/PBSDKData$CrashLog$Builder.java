// Stand-in for the APM agent's protobuf builder com.welvilio.sdk.proto.PBSDKData.CrashLog.Builder,
// named as the callers write it: holds the fields of one crash or ANR record in memory.
package com.welvilio.sdk.proto;

public final class PBSDKData$CrashLog$Builder {
    private long startTimeUs;
    private String causedBy;
    private String exceptionName;
    private String errordump;
    private String activityStream;
    private PBSDKData$ANRLog$Builder anrInfos;
    private String crashGuid;
    private String devState;
    private String appName;

    PBSDKData$CrashLog$Builder() {
    }

    public PBSDKData$CrashLog$Builder setStartTimeUs(long value) {
        startTimeUs = value;
        return this;
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public PBSDKData$CrashLog$Builder setCausedBy(String value) {
        causedBy = value;
        return this;
    }

    public String getCausedBy() {
        return causedBy;
    }

    public PBSDKData$CrashLog$Builder setExceptionName(String value) {
        exceptionName = value;
        return this;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public PBSDKData$CrashLog$Builder setErrordump(String value) {
        errordump = value;
        return this;
    }

    public String getErrordump() {
        return errordump;
    }

    public PBSDKData$CrashLog$Builder setActivityStream(String value) {
        activityStream = value;
        return this;
    }

    public String getActivityStream() {
        return activityStream;
    }

    public PBSDKData$CrashLog$Builder setAnrInfos(PBSDKData$ANRLog$Builder value) {
        anrInfos = value;
        return this;
    }

    public PBSDKData$CrashLog$Builder setCrashGuid(String value) {
        crashGuid = value;
        return this;
    }

    public PBSDKData$CrashLog$Builder setDevState(String value) {
        devState = value;
        return this;
    }

    public PBSDKData$CrashLog$Builder setAppName(String value) {
        appName = value;
        return this;
    }
}

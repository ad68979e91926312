// Stand-in for the APM agent's protobuf messages com.welvilio.sdk.proto.PBSDKData: CrashLog hands
// out builders that hold the fields of one crash or ANR record in memory. ThreadInfo.reportAnr only
// carries an ANRLog.Builder into a crash record; nothing in the app builds an ANR record, so it has
// no fields.
package com.welvilio.sdk.proto;

public final class PBSDKData {

    private PBSDKData() {
    }

    public static final class CrashLog {

        private CrashLog() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private long startTimeUs;
            private String causedBy;
            private String exceptionName;
            private String errordump;
            private String activityStream;
            private ANRLog.Builder anrInfos;
            private String crashGuid;
            private String devState;
            private String appName;

            Builder() {
            }

            public Builder setStartTimeUs(long value) {
                startTimeUs = value;
                return this;
            }

            public long getStartTimeUs() {
                return startTimeUs;
            }

            /**
             * A null is stored here as is, whereas protobuf-generated string setters throw
             * NullPointerException on null.
             */
            public Builder setCausedBy(String value) {
                causedBy = value;
                return this;
            }

            public String getCausedBy() {
                return causedBy;
            }

            public Builder setExceptionName(String value) {
                exceptionName = value;
                return this;
            }

            public String getExceptionName() {
                return exceptionName;
            }

            public Builder setErrordump(String value) {
                errordump = value;
                return this;
            }

            public String getErrordump() {
                return errordump;
            }

            public Builder setActivityStream(String value) {
                activityStream = value;
                return this;
            }

            public String getActivityStream() {
                return activityStream;
            }

            public Builder setAnrInfos(ANRLog.Builder value) {
                anrInfos = value;
                return this;
            }

            public Builder setCrashGuid(String value) {
                crashGuid = value;
                return this;
            }

            public Builder setDevState(String value) {
                devState = value;
                return this;
            }

            public Builder setAppName(String value) {
                appName = value;
                return this;
            }
        }
    }

    public static final class ANRLog {

        private ANRLog() {
        }

        public static final class Builder {
        }
    }
}

// Stand-in for the APM agent's protobuf builder com.welvilio.sdk.proto.PBSDKData.ANRLog.Builder,
// named as the callers write it. ThreadInfo.reportAnr only carries one into a crash record; nothing
// in the app builds an ANR record, so it has no fields.
package com.welvilio.sdk.proto;

public final class PBSDKData$ANRLog$Builder {
}

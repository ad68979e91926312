/*
 * Keeps one pending crash protobuf builder that crash or ANR code fills in and a later caller
 * collects. Static setPendingBuilder and takePendingBuilder share one lock, so the hand-off works
 * across threads. Instance fields are plain data that the crash collector fills in before it
 * builds the protobuf record.
 */
package welvilio.com.welvilio.agent.android.harvest.crash;

import com.welvilio.agent.android.AgentConfig;
import com.welvilio.sdk.proto.PBSDKData;

import welvilio.log.Logger;
import welvilio.log.LoggerFactory;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Crash数据初始化，填充到protobuf中
 */
public final class CrashInfo {
    /**
     * Single shared slot: a new setPendingBuilder call replaces any builder that has not been
     * taken yet.
     */
    private static PBSDKData.CrashLog.Builder pendingBuilder = null;
    private static Logger logger = LoggerFactory.getLogger();
    private static Lock lock = new ReentrantLock();

    private long startTime;

    private String exceptionName;

    private String causedBy;

    private String errorDump;

    /**
     * Returns the pending builder and empties the slot under the lock, so a builder reaches only
     * one caller. Returns null when nothing is pending. Debug logging reads the builder after the
     * slot has been cleared.
     */
    public static PBSDKData.CrashLog.Builder takePendingBuilder() {
        PBSDKData.CrashLog.Builder builder = null;
        lock.lock();

        try {
            if (CrashInfo.pendingBuilder != null) {
                builder = CrashInfo.pendingBuilder;
                CrashInfo.pendingBuilder = null;

                if (AgentConfig.debugEnabled) {
                	logger.debug(
					        "CrashInfo { start='" + builder.getStartTimeUs() + "' exceptionName='"
					                + builder.getExceptionName() + "' causedBy='" + builder.getCausedBy()
					                + "' errorDump='" + builder.getErrordump() + "' activityStream='"
					                + builder.getActivityStream() + "' }");
                }
            }
        } finally {
            lock.unlock();
        }

        return builder;
    }

    public static void setPendingBuilder(PBSDKData.CrashLog.Builder pendingBuilder) {
        lock.lock();

        try {
            CrashInfo.pendingBuilder = pendingBuilder;
        } finally {
            lock.unlock();
        }
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setErrorDump(String errorDump) {
        this.errorDump = errorDump;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public final String getErrorDump() {
        return errorDump;
    }

    public final void setCausedBy(String causedBy) {
        this.causedBy = causedBy;
    }

    public final String getExceptionName() {
        return exceptionName;
    }

    public final String getCausedBy() {
        return causedBy;
    }

    @Override
    public final String toString() {
        // Only the start time and the error dump are printed; the exception name and cause are
        // left out.
        return "CrashInfo { start='" + startTime + "' errordump='\n" + errorDump + "' }";
    }
}

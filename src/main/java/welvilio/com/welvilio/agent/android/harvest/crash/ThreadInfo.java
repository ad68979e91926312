/*
 * Captures thread stacks and builds crash and ANR protobuf records, which it places in the
 * CrashInfo pending slot. The constructor that takes a throwable is reached through
 * collectThreads. It turns the current thread's stack into a dump, fills the given CrashInfo and
 * stores a CrashLog builder. reportAnr stores a builder that carries ANR data instead. Both set
 * the shared static startTimeUs before calling buildActivityStream, which may read it, and then
 * pass the result through formatActivityStream. Activity records are strings made of a microsecond
 * number, "@" and a name; extra records from CrashStreamBuffer are appended and then cleared.
 */
package welvilio.com.welvilio.agent.android.harvest.crash;

import android.os.SystemClock;

import welvilio.com.welvilio.agent.android.AttributeReporter;
import welvilio.com.welvilio.agent.android.harvest.DeviceStateManager;
import welvilio.com.welvilio.agent.android.harvest.HarvestSettings;
import welvilio.com.welvilio.agent.android.util.CrashStreamBuffer;

import com.welvilio.agent.android.AgentConfig;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.sdk.proto.PBSDKData;

import welvilio.log.LoggerFactory;
import welvilio.context.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程堆栈的收集，activity信息收集
 */
public final class ThreadInfo {
    /**
     * Crash or ANR time in microseconds, relative to agent start. It is written by reportAnr and
     * by the throwable constructor, and read by buildActivityStream when crashStartTime is 0. No
     * lock guards it.
     */
    private static long startTimeUs;
    /**
     * Held only inside toRelativeTime.
     */
    private static Lock lock = new ReentrantLock();

    static {
        LoggerFactory.getLogger();
    }

    private long threadId;

    private String threadName;

    private int threadPriority;

    private String threadState;

    private StackTraceElement[] stackTrace;

    /**
     * Activity栈记录攒量发送
     */
    public static String buildActivityStream(long crashStartTime) {
        // Returns an empty string, after a warning, when no activity was recorded. Otherwise only
        // the last record's time is rewritten and earlier records keep their values.
        ArrayList<String> activityRecords = ActivityInfo.getActivities();
        String activityStream = "";
        if (activityRecords.size() <= 0) {
        	LoggerFactory.getLogger().warn("No activities!");
        } else {
            // 解析首个Activity,用崩溃时间减去首个Activity启动时间得到启动时间（us）
            int size = activityRecords.size() - 1;
            // With one record, its time becomes the uptime since agent start, in microseconds,
            // minus the recorded time. For example, 5 ms of uptime and "2000@Main" give 5000 -
            // 2000, so "3000@Main".
            if (size == 0) {
                // 只启动了一个页面
                String frontActivity = activityRecords.get(size);
                // Each record must hold a decimal number before "@". Without "@", indexOf gives -1
                // and substring throws; a non-numeric prefix makes parseLong throw.
                int flagIndex = frontActivity.indexOf("@");
                activityStream =
                        ((SystemClock.uptimeMillis() - AgentConfig.getInstance().getStartUptime()) * 1000
                                - Long.parseLong(frontActivity.substring(0, flagIndex))) + "@"
                                + frontActivity.substring(flagIndex + 1, frontActivity.length());
                // 当App重启时调用收集的Activity启动信息
                CrashStreamBuffer.getInstance();
                // Buffered records are appended to the end of the stream: the first after "@", the
                // rest after "####". For example, "3000@Main" with buffer [a, b] becomes
                // "3000@Main@a####b". The buffer is then cleared so a later stream does not repeat
                // them.
                int activitySize = CrashStreamBuffer.getRecords().size();
                if (activitySize != 0) {
                    for (int i = 0; i < activitySize; i++) {
                        if (i == 0) {
                            CrashStreamBuffer.getInstance();
                            activityStream += "@" + CrashStreamBuffer.getRecords().get(i).toString();
                        } else {
                            CrashStreamBuffer.getInstance();
                            activityStream += "####" + CrashStreamBuffer.getRecords().get(i).toString();
                        }
                    }
                    CrashStreamBuffer.getInstance();
                    CrashStreamBuffer.clear();
                }
            } else {
                // 启动了多个页面
                String frontActivity = activityRecords.get(size);
                int index = frontActivity.indexOf("@");
                if (crashStartTime == 0) {
                    // Both callers pass 0, so the time set just before by reportAnr or the
                    // constructor is used.
                    crashStartTime = startTimeUs;
                }
                long activityStartTime = Long.parseLong(frontActivity.substring(0, index));
                // 重新计算该页面的运行时间
                crashStartTime =
                        crashStartTime - activityStartTime;
                activityStartTime = crashStartTime;
                String realFirstRecord =
                        activityStartTime + "@" + frontActivity.substring(index + 1, frontActivity.length());
                // The rewritten record is appended, so it stays last before the records are joined
                // with ";".
                activityRecords.remove(size);
                activityRecords.add(realFirstRecord);
                for (String r : activityRecords) {
                    if (activityStream.length() <= 0) {
                        activityStream += r;
                    } else {
                        activityStream += ";" + r;
                    }
                }
                // 当App重启时调用收集的Activity启动信息
                CrashStreamBuffer.getInstance();
                int activitySize = CrashStreamBuffer.getRecords().size();
                if (activitySize != 0) {
                    for (int i = 0; i < activitySize; i++) {
                        if (i == 0) {
                            CrashStreamBuffer.getInstance();
                            activityStream += "@" + CrashStreamBuffer.getRecords().get(i).toString();
                        } else {
                            CrashStreamBuffer.getInstance();
                            activityStream += "####" + CrashStreamBuffer.getRecords().get(i).toString();
                        }
                    }
                    CrashStreamBuffer.getInstance();
                    CrashStreamBuffer.clear();
                }
            }
        }

        return activityStream;
    }

    /**
     * 格式化合并的ActivityStream栈
     * @param inputStream
     */
    private static String formatActivityStream(String inputStream) {
        // Null input gives null; input with no usable record gives "".
        if (inputStream == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        String[] activityRecords = inputStream.split(";");
        for (int i = 0; i < activityRecords.length; i++) {
            String[] activityRecord = activityRecords[i].split("@");
            // Pieces without "@" are dropped.
            if (activityRecord.length < 2) {
                continue;
            }
            if (activityRecord.length == 2) {
                stringBuffer.append(activityRecord[0]).append("@").append(activityRecord[1]).append(";");
            } else {
                // A record with a single part is skipped above, since activityRecord[1] does not exist.
                // The offset uses byte length, so it only matches character positions for
                // single-byte text.
                int length = (activityRecord[0] + activityRecord[1]).getBytes().length;
                // A record with extra "@" parts is split into one record per "####" piece, each
                // with the same time and name. For example, "500@Main@x####y" becomes
                // "500@Main@x;500@Main@y".
                String[] crashStatusBarInfo = activityRecords[i].substring(length + 2).split("####");
                for (int j = 0; j < crashStatusBarInfo.length; j++) {
                    stringBuffer.append(activityRecord[0]).append("@").append(activityRecord[1]).append("@").append(crashStatusBarInfo[j])
                            .append(";");
                }
            }
        }
        // Removes the trailing ";" that each appended record leaves.
        if (stringBuffer.toString().endsWith(";")) {
            return stringBuffer.substring(0, stringBuffer.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 采集Throwable堆栈信息
     * @param throwable
     */
    public static ArrayList<ThreadInfo> collectThreads(Throwable throwable, CrashInfo info, long startTime) {
        // The first element always describes the calling thread and the throwable. Building it
        // also stores a pending crash builder as a side effect.
        ArrayList<ThreadInfo> threads = new ArrayList<ThreadInfo>();
        ThreadInfo safeThread = new ThreadInfo(throwable, info, startTime);
        long safeThreadId = safeThread.threadId;
        threads.add(safeThread);

        // 其他线程堆栈
        Iterator<Entry<Thread, StackTraceElement[]>> iterator = Thread.getAllStackTraces().entrySet().iterator();
        Entry<Thread, StackTraceElement[]> entry = null;
        Thread thread = null;
        StackTraceElement[] stackTraceElements = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            thread = entry.getKey();
            stackTraceElements = entry.getValue();
            // Skips the calling thread, since it is already listed with the throwable's stack
            // instead of its live stack.
            if (thread.getId() != safeThreadId) {
                threads.add(new ThreadInfo(thread, stackTraceElements));
            }
        }

        return threads;
    }

    /**
     * ANR采集时调用
     * @param anrInfo
     */
    public static void reportAnr(PBSDKData.ANRLog.Builder anrInfo, long startTime) {
        // The ANR record has no cause, exception name or error dump. Storing it replaces any crash
        // builder still pending.
        PBSDKData.CrashLog.Builder crashLog = PBSDKData.CrashLog.newBuilder();
        // Milliseconds since agent start times 1000 gives microseconds. For example, startTime
        // 12500 with start uptime 10000 gives 2500000. startTime must be on the same clock as the
        // start uptime.
        startTimeUs = toRelativeTime(startTime) * 1000;
        crashLog.setStartTimeUs(startTimeUs);
        crashLog.setActivityStream(formatActivityStream(buildActivityStream(0)));
        crashLog.setAnrInfos(anrInfo);
        crashLog.setCrashGuid(UUID.randomUUID().toString());
        crashLog.setDevState(DeviceStateManager.getInstance().getDeviceState());

        if (AgentConfig.appContext != null) {
            crashLog.setAppName(AgentConfig.appContext.getPackageName());
        }

        CrashInfo.setPendingBuilder(crashLog);
    }

    /**
     * 采集当前线程的异常堆栈并生成崩溃日志
     */
    private ThreadInfo(Throwable throwable, CrashInfo crashInfo, long startTime) {
        // Identity comes from Thread.currentThread(), so this must run on the thread that threw;
        // the stack comes from the throwable.
        threadId = Thread.currentThread().getId();
        threadName = Thread.currentThread().getName();
        threadPriority = Thread.currentThread().getPriority();
        stackTrace = throwable.getStackTrace();
        threadState = Thread.currentThread().getState().toString();

        // With an empty or null stack, crashInfo is left unchanged and no builder is stored.
        if (stackTrace != null && stackTrace.length > 0) {
            String err = "";
            for (int i = 0; i < stackTrace.length; i++) {
                String classBlock = stackTrace[i] + "";
                boolean instrFlag = classBlock.contains("Instrumentation");
                // A frame matching "welvilio" but not "Instrumentation" marks the crash as passing
                // through agent code; the flags are saved once per matching frame.
                boolean isBaiduContains = classBlock.contains("welvilio");
                boolean agentFlag = isBaiduContains && !instrFlag && AgentConfig.getInstance().isUrlLookupEnabled();
                // 调用appVersion
                if (agentFlag) {
                    AttributeReporter.save(AppContextHolder.getContext(), "CrashSafeGuard", "safeGuard", true);
                    AttributeReporter.save(AppContextHolder.getContext(), "AppVersion", "version", HarvestSettings.appVersion);
                }
                // Each frame becomes a line "at <frame>" ending in CRLF.
                err += "at " + stackTrace[i] + "\r\n";
            }

            String causedBy = "Caused by: " + throwable.getClass().getName();
            // The last dot-separated part of the class name is the exception name. For example,
            // "Caused by: java.lang.IllegalStateException" gives "IllegalStateException".
            String[] classArray = causedBy.split("\\.");
            String exceptionName = classArray[classArray.length - 1];
            String detailMessage = throwable.getMessage();
            // A null or empty message still leaves a trailing ":". For example, "Caused by:
            // java.lang.IllegalStateException:" with no message.
            causedBy += ":" + ((detailMessage != null && detailMessage.length() > 0) ? detailMessage : "");
            String errordump = causedBy + "\r\n" + err;
            crashInfo.setStartTime(startTime);
            crashInfo.setExceptionName(exceptionName);
            crashInfo.setCausedBy(causedBy);
            crashInfo.setErrorDump(errordump);

            if (errordump.length() != 0) {
                PBSDKData.CrashLog.Builder crashLog = PBSDKData.CrashLog.newBuilder();
                // Same millisecond-to-microsecond conversion as reportAnr. If toRelativeTime
                // fails, the value becomes -1000.
                startTimeUs = toRelativeTime(crashInfo.getStartTime()) * 1000;
                crashLog.setStartTimeUs(startTimeUs);
                crashLog.setCausedBy(crashInfo.getCausedBy());
                crashLog.setExceptionName(crashInfo.getExceptionName());
                crashLog.setErrordump(crashInfo.getErrorDump());
                crashLog.setActivityStream(formatActivityStream(buildActivityStream(0)));
                crashLog.setCrashGuid(UUID.randomUUID().toString());
                crashLog.setDevState(DeviceStateManager.getInstance().getDeviceState());

                if (AgentConfig.appContext != null) {
                    crashLog.setAppName(AgentConfig.appContext.getPackageName());
                }

                CrashInfo.setPendingBuilder(crashLog);
            }
        }
    }

    /**
     * 记录其他线程的信息
     */
    private ThreadInfo(Thread thread, StackTraceElement[] stackTrace) {
        // Snapshot of another thread, taking the stack captured by Thread.getAllStackTraces rather
        // than a fresh one.
        threadId = thread.getId();
        threadName = thread.getName();
        threadPriority = thread.getPriority();
        this.stackTrace = stackTrace;
        threadState = thread.getState().toString();
    }

    public ThreadInfo() {
    }

    @Override
    public final String toString() {
        // The stack trace is not included.
        return "ThreadInfo { threadId='" + threadId + "' threadName='" + threadName + "' threadPriority='" + threadPriority
                + "' state='" + threadState + "' }";
    }

    /**
     * 将绝对时间转换这对app的相对时间
     */
    private static long toRelativeTime(long timeStampMs) {
        // Subtracts the agent's start uptime from the timestamp. Any exception while reading the
        // configuration returns -1 instead.
        lock.lock();

        try {
            long startUptime = AgentConfig.getInstance().getStartUptime();
            return timeStampMs - startUptime;
        } catch (Exception e) {
            return -1;
        } finally {
            lock.unlock();
        }
    }
}

// Stand-in for the APM agent's entry point com.welvilio.agent.android.Welvilio: the builder hands
// its options to AgentConfig; start() fills in the app's package, version and channel, and (with
// crash reporting on) records an uncaught crash in memory through ThreadInfo/CrashInfo before the
// previous handler runs. Its server is not here: nothing is resolved or uploaded.
package com.welvilio.agent.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.util.UUID;

import welvilio.com.welvilio.agent.android.harvest.HarvestSettings;
import welvilio.com.welvilio.agent.android.harvest.crash.CrashInfo;
import welvilio.com.welvilio.agent.android.harvest.crash.ThreadInfo;
import welvilio.context.AppContextHolder;

public final class Welvilio {
    private static boolean crashHandlerInstalled = false;

    private final String token;
    private String configUrl;
    private Boolean nougatEnable;
    private Boolean crashReportingEnabled;
    private Boolean asynchronismEnabled;
    private Float rateOfLaunch;
    private String channelId;

    private Welvilio(String token) {
        this.token = token;
    }

    public static Welvilio withApplicationToken(String token) {
        return new Welvilio(token);
    }

    public Welvilio withConfigUrl(String url) {
        configUrl = url;
        return this;
    }

    public Welvilio withNougatEnable(boolean enabled) {
        nougatEnable = enabled;
        return this;
    }

    public Welvilio withCrashReportingEnabled(boolean enabled) {
        crashReportingEnabled = enabled;
        return this;
    }

    public Welvilio withAsynchronismEnabled(boolean enabled) {
        asynchronismEnabled = enabled;
        return this;
    }

    public Welvilio withRateOfLaunch(float rate) {
        rateOfLaunch = rate;
        return this;
    }

    public Welvilio withChannelId(String id) {
        channelId = id;
        return this;
    }

    public void start(Context context) {
        AgentConfig config = AgentConfig.getInstance();
        Context appContext = context.getApplicationContext();
        AgentConfig.setAppContext(appContext);
        AppContextHolder.setContext(appContext);
        config.setAppKey(token);
        if (configUrl != null) {
            config.setConfigUrl(configUrl);
        }
        if (nougatEnable != null) {
            config.setNougatEnabled(nougatEnable);
        }
        if (crashReportingEnabled != null) {
            config.setCrashReportEnabled(crashReportingEnabled);
        }
        if (asynchronismEnabled != null) {
            config.setAsynchronism(asynchronismEnabled);
        }
        if (rateOfLaunch != null) {
            config.setLaunchRate(rateOfLaunch);
        }
        if (channelId != null) {
            config.setChannelId(channelId);
        }
        config.loadChannelId(appContext);
        config.setAppPackage(appContext.getPackageName());
        try {
            String version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            config.setAppVersion(version);
            HarvestSettings.appVersion = version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A second start keeps the first one's clock, which the activity records are timed by.
        if (!config.isInitialized()) {
            config.setSessionId(UUID.randomUUID().toString());
            config.markInitialized(true);
        }
        if (config.isCrashReportEnabled()) {
            installCrashHandler();
        }
    }

    private static synchronized void installCrashHandler() {
        if (crashHandlerInstalled) {
            return;
        }
        crashHandlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    if (AgentConfig.getInstance().isCrashReportEnabled()) {
                        ThreadInfo.collectThreads(throwable, new CrashInfo(), SystemClock.uptimeMillis());
                    }
                } finally {
                    // The app's own handling of the crash runs even when recording it fails.
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            }
        });
    }
}

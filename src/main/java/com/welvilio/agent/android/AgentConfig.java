/*
 * Holds the agent's settings in two layers: static state shared across the process (resolved
 * config, upload and tcping addresses, harvester, reporter, mode, context) and per-app options
 * kept on one lazily created instance reached through getInstance. resolveHosts does the network
 * work: it parses a URL, records its host, resolves every address for it, saves host:port/path
 * strings through DbUtils and fills the matching in-memory address set that the static getters
 * hand out. Most other members are plain getters and setters. readMetaData backs loadChannelId by
 * reading the app's manifest meta-data.
 */
package com.welvilio.agent.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import welvilio.com.welvilio.agent.android.Reporter;
import welvilio.com.welvilio.agent.android.harvest.Harvester;
import welvilio.com.welvilio.agent.android.util.HostDefaults;
import welvilio.com.welvilio.agent.android.util.UploadDefaults;
import welvilio.com.welvilio.agent.android.util.ConfigDefaults;
import welvilio.com.welvilio.agent.android.util.AddressUtils;
import welvilio.logging.DefaultLogger;
import welvilio.logging.Logger;
import welvilio.logging.LoggerFactory;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class AgentConfig
{
  /**
   * Defaults are read once, when the class is first loaded. Each instance's configUrl and
   * uploadUrl start from the two URL defaults, and configHost and uploadHost start from the host
   * defaults until resolveHosts replaces them.
   */
  private static final String defaultConfigUrl = ConfigDefaults.getConfigUrl();
  private static final String appSecret = ConfigDefaults.getAppSecret();
  private static final String defaultConfigHost = HostDefaults.getDefaultHost();
  private static final String defaultUploadHost = HostDefaults.getDefaultHost();
  private static final String defaultUploadUrl = UploadDefaults.getUploadUrl();
  /**
   * Stays null until resolveHosts succeeds for a config URL, when it is set from
   * AddressUtils.getAddress().
   */
  private static String configAddress;
  private static String configHost = defaultConfigHost;
  /**
   * Each set holds ip:port strings for one kind of URL. resolveHosts adds to it, or with replace
   * empties it first. The getters return the live set itself, so callers see later updates and any
   * change they make to it.
   */
  private static Set<String> configIps = new HashSet();
  private static String uploadHost = defaultUploadHost;
  private static Set<String> uploadIps = new HashSet();
  private static Set<String> tcpingIps = new HashSet();
  private static final Logger logger = LoggerFactory.getLogger();
  private static Harvester harvester;
  private static int mode = 0;
  private static AgentConfig instance = null;
  private static Reporter reporter;
  
  public static Context appContext;
  private String appKey = "";
  public static final Logger silentLogger = new DefaultLogger();
  public static boolean debugEnabled = false;
  public static boolean reportImmediately = false;
  public static boolean strictModeEnabled = false;
  public static boolean sampledOut = false;
  public static Lock lock = new ReentrantLock();
  private Handler handler;
  private String appPackage = "";
  private String appVersion = null;
  private String channelId = "";
  private boolean sdkEnabled = true;
  private int requestTimeout = 5000;
  private int sendInterval = 300000;
  /**
   * Both start times are taken when the single instance is built on the first getInstance call,
   * unless setStartUptime or setStartElapsedTime overwrite them. uptimeMillis stops while the
   * device sleeps; elapsedRealtime keeps counting.
   */
  private long startUptime = SystemClock.uptimeMillis();
  private long startElapsedTime = SystemClock.elapsedRealtime();
  private String sessionId = "";
  private boolean initialized = false;
  private boolean debugMode = false;
  private String configUrl = defaultConfigUrl;
  private String uploadUrl = defaultUploadUrl;
  private boolean crashReportEnabled = true;
  private boolean actionReportEnabled = true;
  private boolean dataReportEnabled = true;
  private float launchRate = 1.0F;
  private boolean interactReportEnabled = true;
  private boolean crashTrailEnabled = true;
  private boolean webviewReportEnabled = true;
  private boolean asynchronismEnabled = true;
  private boolean ptraceReportEnabled = false;
  private boolean urlLookupEnabled = true;
  private boolean tracingEnabled = true;
  private boolean locationEnabled = true;
  private boolean lowPowerMode = false;
  public static boolean usingHttpConfigUrl = false;
  
  private AgentConfig()
  {
  }
  
  public static String getAppSecret()
  {
    return appSecret;
  }
  
  public static String getConfigAddress()
  {
    return configAddress;
  }
  
  public static Set<String> getConfigIps()
  {
    return configIps;
  }
  
  public static Set<String> getUploadIps()
  {
    return uploadIps;
  }
  
  public static Set<String> getTcpingIps()
  {
    return tcpingIps;
  }
  
  public static String getConfigHost()
  {
    return configHost;
  }
  
  public static String getUploadHost()
  {
    return uploadHost;
  }
  
  /*
   * Resolves the host of the given URL and records its addresses for the given
   * type (0 config, 1 upload, 2 tcping). Returns 0 on success, a negative value
   * on failure and 1 when resolving is skipped.
   */
  public static int resolveHosts(String url, int type, boolean replace)
  {
    // With no network nothing is parsed or changed and the method returns 1. Failures are told
    // apart as -1 for an empty host or no addresses, -2 for a malformed URL, -3 for an
    // unresolvable host and -4 when resolution is denied.
    if (Harvester.isNetworkAvailable()) {
      try
      {
        URL parsedUrl = new URL(url);
        String host = parsedUrl.getHost();
        String path = parsedUrl.getPath();
        // getPort gives -1 when the URL names no port, so the scheme's default is used: an https
        // URL without a port gets 443, an http one gets 80.
        int port = parsedUrl.getPort();
        if (port == -1) {
          port = parsedUrl.getDefaultPort();
        }
        if ((host == null) || (host.length() <= 0)) {
          logger.error("err : get host from url error!");
          return -1;
        }
        // The host field is updated before resolving, so configHost or uploadHost already holds
        // the new host even when getAllByName then fails and the method returns -3.
        switch (type)
        {
        case 0: 
          configHost = host;
          break;
        case 1: 
          uploadHost = host;
          break;
        case 2: 
          break;
        }
        InetAddress[] addresses = InetAddress.getAllByName(host);
        int count = addresses.length;
        if (count <= 0)
        {
          return -1;
        }
        // For example, an https URL with path /v1 and no port, whose host resolves to one address
        // A, gives hostPorts A:443 and hostPortPaths A:443/v1. The in-memory set gets the first
        // form and the saved list gets the second.
        String[] hostPorts = new String[count];
        String[] hostPortPaths = new String[count];
        for (int index = 0; index < addresses.length; index++)
        {
          hostPorts[index] = (addresses[index].getHostAddress() + ":" + port);
          hostPortPaths[index] = (addresses[index].getHostAddress() + ":" + port + path);
        }
        switch (type)
        {
        case 0: 
          // HONEYCOMB and later use DbUtils.saveUrls and older releases use the legacy variant.
          // The same split is repeated for each type.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DbUtils.saveUrls("configUrl", hostPortPaths);
          } else {
            DbUtils.saveUrlsLegacy("configUrl", hostPortPaths);
          }
          // Without replace, new addresses are added to those already held, and the HashSet drops
          // any duplicate string.
          if ((replace) && (configIps.size() > 0)) {
            configIps.clear();
          }
          Collections.addAll(configIps, hostPorts);
          // configAddress is refreshed only after a config URL resolves, not for upload or tcping.
          configAddress = AddressUtils.getAddress();
          break;
        case 1: 
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DbUtils.saveUrls("uploadUrl", hostPortPaths);
          } else {
            DbUtils.saveUrlsLegacy("uploadUrl", hostPortPaths);
          }
          if ((replace) && (uploadIps.size() > 0)) {
            uploadIps.clear();
          }
          Collections.addAll(uploadIps, hostPorts);
          break;
        case 2: 
          // For tcping the whole URL is stored rather than the resolved host:port/path list. When
          // replace is set and the set already has entries, the stored list is overwritten;
          // otherwise the URL is appended. The in-memory set is cleared only in the first case.
          if ((replace) && (tcpingIps.size() > 0))
          {
            tcpingIps.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
              DbUtils.saveUrls("tcpingUrl", new String[] { url });
            } else {
              DbUtils.saveUrlsLegacy("tcpingUrl", new String[] { url });
            }
          }
          else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
          {
            DbUtils.appendUrls("tcpingUrl", new String[] { url }, true);
          }
          else
          {
            DbUtils.appendUrlsLegacy("tcpingUrl", new String[] { url }, true);
          }
          Collections.addAll(tcpingIps, hostPorts);
          break;
        // Any other type still resolves the host and logs an error, but records nothing and
        // returns 0.
        default: 
          logger.error("Unknown type");
        }
        return 0;
      }
      catch (MalformedURLException malformedUrlException)
      {
        logger.logException("BRSDK-AC", malformedUrlException);
        return -2;
      }
      catch (UnknownHostException unknownHostException)
      {
        logger.logException("BRSDK-AC", unknownHostException);
        return -3;
      }
      catch (SecurityException securityException)
      {
        logger.logException("BRSDK-AC", securityException);
        return -4;
      }
    }
    return 1;
  }
  
  public static AgentConfig getInstance()
  {
    // Built on the first call and reused afterwards, so every caller reads and writes the per-app
    // settings on this one object.
    if (instance == null) {
      instance = new AgentConfig();
    }
    return instance;
  }
  
  private static String readMetaData(Context context, String key)
  {
    String value = "";
    try
    {
      // Without GET_META_DATA, ApplicationInfo.metaData is not filled in.
      Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
      // metaData is null when the manifest declares none, and getString gives null for an absent
      // key. The next check turns both cases into an empty string, so callers get "" rather than
      // null.
      if (metaData != null) {
        value = metaData.getString(key);
      } else {
        value = "";
      }
      if ((value == null) || (value.length() <= 0)) {
        value = "";
      }
    }
    catch (PackageManager.NameNotFoundException nameNotFoundException)
    {
      // If the app's own package is not found, the trace is printed and the empty default is
      // returned.
      nameNotFoundException.printStackTrace();
    }
    return value;
  }
  
  public static void setMode(int newMode)
  {
    mode = newMode;
  }
  
  public static void setAppContext(Context context)
  {
    appContext = context;
  }
  
  public static void setReporter(Reporter newReporter)
  {
    reporter = newReporter;
  }
  
  public static void setHarvester(Harvester newHarvester)
  {
    harvester = newHarvester;
  }
  
  public static Harvester getHarvester()
  {
    return harvester;
  }
  
  public static int getMode()
  {
    return mode;
  }
  
  public static Reporter getReporter()
  {
    return reporter;
  }
  
  public final int getRequestTimeout()
  {
    return requestTimeout;
  }
  
  public final boolean isDataReportEnabled()
  {
    return dataReportEnabled;
  }
  
  public final float getLaunchRate()
  {
    return launchRate;
  }
  
  public final String getConfigUrl()
  {
    return configUrl;
  }
  
  public final String getUploadUrl()
  {
    return uploadUrl;
  }
  
  /**
   * The rate is logged and stored as given; no range is enforced here.
   */
  public final void setLaunchRate(float rate)
  {
    logger.info("launch rate : " + rate);
    launchRate = rate;
  }
  
  public final void setStartUptime(long uptime)
  {
    startUptime = uptime;
  }
  
  public final void setHandler(Handler newHandler)
  {
    handler = newHandler;
  }
  
  public final void setSessionId(String id)
  {
    sessionId = id;
  }
  
  public final void disableTracing(boolean enabled)
  {
    tracingEnabled = false;
  }
  
  public final String loadChannelId(Context context)
  {
    // The manifest is read only while channelId is empty, so a value from setChannelId or an
    // earlier read wins. When the key is absent the result stays empty, and the next call reads
    // the meta-data again.
    if (channelId.length() <= 0) {
      channelId = readMetaData(context, "BR_CHANNEL_ID");
    }
    return channelId;
  }
  
  public final void setSendInterval(int interval)
  {
    sendInterval = interval;
  }
  
  public final void setStartElapsedTime(long elapsedTime)
  {
    startElapsedTime = elapsedTime;
  }
  
  public final void setAppKey(String key)
  {
    appKey = key;
  }
  
  public final void disableLocation(boolean enabled)
  {
    locationEnabled = false;
  }
  
  public final void setAppPackage(String packageName)
  {
    appPackage = packageName;
  }
  
  public final void markInitialized(boolean initializedFlag)
  {
    initialized = true;
  }
  
  public final boolean isDebugMode()
  {
    return debugMode;
  }
  
  public final void setAppVersion(String version)
  {
    logger.info("defined app version : " + version);
    appVersion = version;
  }
  
  public final void setDebugMode(boolean enabled)
  {
    debugMode = enabled;
  }
  
  public final boolean isTracingEnabled()
  {
    return tracingEnabled;
  }
  
  public final void setChannelId(String id)
  {
    logger.info("channle id : " + id);
    channelId = id;
  }
  
  public final void setUrlLookupEnabled(boolean enabled)
  {
    urlLookupEnabled = enabled;
  }
  
  public final boolean isLocationEnabled()
  {
    return locationEnabled;
  }
  
  public final void setConfigUrl(String url)
  {
    logger.info("use config url : " + url);
    if ((url != null) && (url.startsWith("http://"))) {
      usingHttpConfigUrl = true;
    }
    configUrl = url;
  }
  
  public final void setLowPowerMode(boolean enabled)
  {
    lowPowerMode = enabled;
  }
  
  public final boolean isInitialized()
  {
    return initialized;
  }
  
  public final long getStartElapsedTime()
  {
    return startElapsedTime;
  }
  
  public final void setCrashReportEnabled(boolean enabled)
  {
    logger.info("report crash : " + enabled);
    crashReportEnabled = enabled;
  }
  
  public final long getStartUptime()
  {
    return startUptime;
  }
  
  public final void setPtraceReportEnabled(boolean enabled)
  {
    logger.info("report ptrace : " + enabled);
    ptraceReportEnabled = enabled;
  }
  
  public final String getSessionId()
  {
    return sessionId;
  }
  
  public final void disableInteractReport(boolean enabled)
  {
    logger.info("report interact : " + false);
    interactReportEnabled = false;
  }
  
  public final String getAppKey()
  {
    return appKey;
  }
  
  public final void disableWebviewReport(boolean enabled)
  {
    logger.info("report Webview : " + false);
    webviewReportEnabled = false;
  }
  
  public final void disableCrashTrail(boolean enabled)
  {
    logger.info("report CrashTrail : " + false);
    crashTrailEnabled = false;
  }
  
  public final int getSendInterval()
  {
    return sendInterval;
  }
  
  public final void setActionReportEnabled(boolean enabled)
  {
    logger.info("report action : " + enabled);
    actionReportEnabled = enabled;
  }
  
  public final Handler getHandler()
  {
    return handler;
  }
  
  public final void setNougatEnabled(boolean enabled)
  {
    logger.info("Nougat Enable : " + enabled);
  }
  
  public final String getAppPackage()
  {
    return appPackage;
  }
  
  public final void setAsynchronism(boolean enabled)
  {
    logger.info("use asynchronism : " + enabled);
  }
  
  public final boolean isUrlLookupEnabled()
  {
    return urlLookupEnabled;
  }
  
  public final boolean isLowPowerMode()
  {
    return lowPowerMode;
  }
  
  public final boolean isPtraceReportEnabled()
  {
    return ptraceReportEnabled;
  }
  
  public final boolean isInteractReportEnabled()
  {
    return interactReportEnabled;
  }
  
  public final boolean isWebviewReportEnabled()
  {
    return webviewReportEnabled;
  }
  
  public final boolean isCrashTrailEnabled()
  {
    return crashTrailEnabled;
  }
  
  public final boolean isAsynchronismEnabled()
  {
    return asynchronismEnabled;
  }
  
  /**
   * Unlike the other string settings, appVersion starts as null, so this returns null until
   * setAppVersion is called.
   */
  public final String getAppVersion()
  {
    return appVersion;
  }
  
  public final boolean isCrashReportEnabled()
  {
    return crashReportEnabled;
  }
  
  public final boolean isActionReportEnabled()
  {
    return actionReportEnabled;
  }
  
  public final boolean isSdkEnabled()
  {
    return sdkEnabled;
  }
}

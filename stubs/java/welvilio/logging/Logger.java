// Stand-in for the APM agent's logging interface welvilio.logging.Logger.
package welvilio.logging;

public interface Logger {
    void debug(String message);

    void info(String message);

    void error(String message);

    void logException(String tag, Throwable throwable);
}

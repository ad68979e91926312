// Stand-in for the APM agent's welvilio.logging.LoggerFactory: one shared DefaultLogger.
package welvilio.logging;

public final class LoggerFactory {
    private static final Logger logger = new DefaultLogger();

    private LoggerFactory() {
    }

    public static Logger getLogger() {
        return logger;
    }
}

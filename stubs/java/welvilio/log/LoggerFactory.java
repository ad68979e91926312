// Stand-in for the APM agent's welvilio.log.LoggerFactory: one shared Logger for the agent.
package welvilio.log;

public final class LoggerFactory {
    private static final Logger logger = new Logger("welvilio");

    private LoggerFactory() {
    }

    public static Logger getLogger() {
        return logger;
    }
}

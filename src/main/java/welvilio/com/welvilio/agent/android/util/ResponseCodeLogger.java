/*
 * Writes a readable debug line to the agent's silent logger for an integer response code returned
 * after a data upload. It keeps no state and returns nothing. Each known code has its own fixed
 * text, marked TRUE or FALSE to show whether the response counts as accepted; code 13 is marked
 * TRUE/FALSE. Any other value falls to the default branch.
 */
package welvilio.com.welvilio.agent.android.util;

import com.welvilio.agent.android.AgentConfig;

import welvilio.log.LoggerFactory;

/**
 * 上报数据码的实时打印
 */
public final class ResponseCodeLogger {
	static {
		// Runs once when the class loads; the returned logger is not stored.
		LoggerFactory.getLogger();
	}

	/**
	 * Log打印
	 */
	public static void logResponseCode(int responseCode) {
		// Every branch only logs, so an unknown code never throws. It gets the generic "no such
		// resposeCode" text marked TRUE/FALSE.
		switch (responseCode) {
		// Codes 0 to 4 describe faults in reading or parsing the request itself. Examples are a
		// non-HTTP request, an empty body or a protocol parsing error.
		case 0:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": Not http request)");
			break;
		case 1:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": The content length of Request is zero)");
			break;
		case 2:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": Read the content abnormal)");
			break;
		case 3:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": The channel reads data or the thread pool is experiencing an exception)");
			break;
		case 4:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": Protocol resolution exception)");
			break;
		// Codes 5 and 6 report a server-side failure or a config request missing required
		// parameters.
		case 5:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": Server internal exception)");
			break;
		case 6:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": Protocol configRequest is missing required parameters)");
			break;
		// Codes 7 to 12 mean the app, its user, or the user's level or monthly-control records
		// were not found.
		case 7:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": App does not exist)");
			break;
		case 8:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": App user does not exist)");
			break;
		case 9:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": App belongs to the user level does not exist)");
			break;
		case 10:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": App belongs to monthly control user does not exist)");
			break;
		case 11:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": App Monthly control User status does not exist)");
			break;
		case 12:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": App user status does not exist)");
			break;
		// Code 13 alone is marked TRUE/FALSE, because the reply comes from a cache and may carry
		// either result.
		case 13:
			AgentConfig.silentLogger.debug("response code==TRUE/FALSE(" + responseCode
					+ ": Return the response to redis cache)");
			break;
		// Code 14 asks the client to fetch a real address from the config server interface first.
		case 14:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": Need to call the interface (config server return) to obtain a real ip address)");
			break;
		// Codes 20 to 25 are account states that block reporting: not enabled, expired or frozen,
		// for the monthly-control user (20 to 22) and the app user (23 to 25).
		case 20:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": App Monthly control user is not enabled)");
			break;
		case 21:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": App Monthly control user has expired)");
			break;
		case 22:
			AgentConfig.silentLogger
					.debug("response code==FALSE(" + responseCode + ": App Monthly control user has frozen)");
			break;
		case 23:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": App user is not enabled)");
			break;
		case 24:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": App user has expired)");
			break;
		case 25:
			AgentConfig.silentLogger.debug("response code==FALSE(" + responseCode + ": App user has been frozen)");
			break;
		// Codes 26 and 27 filter the client out, by blacklist or by an SDK version at or below the
		// configured one.
		case 26:
			AgentConfig.silentLogger.debug("response code==FALSE("
					+ responseCode + ": The client in the app client blacklist is filtered)");
			break;
		case 27:
			AgentConfig.silentLogger.debug("response code==FALSE("
					+ responseCode + ": The sdk version is less than or equal to the configuration sdk version is filtered)");
			break;
		// Codes 30 to 35 are filter rejections for activity limits and daily sampling, all marked
		// FALSE.
		case 30:
			AgentConfig.silentLogger.debug("response code==FALSE("
					+ responseCode
					+ ": redis filter\u2014\u2014> Does not meet the filter conditions directly return)");
			break;
		case 31:
			AgentConfig.silentLogger
					.debug("response code==FALSE("
							+ responseCode
							+ ": redis filter\u2014\u2014> Did not participate in monthly live statistics and the current monthly control of the user monthly activity is unlimited and the current number of months is greater than the user live)");
			break;
		case 32:
			AgentConfig.silentLogger
					.debug("response code==FALSE("
							+ responseCode
							+ ": redis filter\u2014\u2014> Not live in the live statistics of the current monthly live control users live more than the monthly living)");
			break;
		case 33:
			AgentConfig.silentLogger
					.debug("response code==FALSE("
							+ responseCode
							+ ": redis filter\u2014\u2014> Not live in the live statistics of the current monthly survival of the user is greater than the configuration live)");
			break;
		case 34:
			AgentConfig.silentLogger.debug("response code==FALSE("
					+ responseCode
					+ ": redis filter\u2014\u2014> The day has been sampled and does not allow repeated sampling and is not retry)");
			break;
		case 35:
			AgentConfig.silentLogger.debug("response code==FALSE("
					+ responseCode
					+ ": redis filter\u2014\u2014> Do not participate in sampling on that day and the number of samples is not all and the current day activity> = user configuration day)");
			break;
		// Codes 40 to 42 are the accepted daily-sampling outcomes, marked TRUE.
		case 40:
			AgentConfig.silentLogger
					.debug("response code==TRUE("
							+ responseCode
							+ ": redis filter\u2014\u2014> The day has been sampled and allowed to repeat sampling)");
			break;
		case 41:
			AgentConfig.silentLogger
					.debug("response code==TRUE("
							+ responseCode
							+ ": redis filter\u2014\u2014> The day has been sampled and does not allow repeated sampling and is retry)");
			break;
		case 42:
			AgentConfig.silentLogger.debug("response code==TRUE("
					+ responseCode + ": redis filter\u2014\u2014> The day is not involved in sampling and the number of samples is all)");
			break;
		// Codes 50 to 52 log the same texts as codes 31 to 33.
		case 50:
			AgentConfig.silentLogger
					.debug("response code==FALSE("
							+ responseCode
							+ ": redis filter\u2014\u2014> Did not participate in monthly live statistics and the current monthly control of the user monthly activity is unlimited and the current number of months is greater than the user live)");
			break;
		case 51:
			AgentConfig.silentLogger
					.debug("response code==FALSE("
							+ responseCode
							+ ": redis filter\u2014\u2014> Not live in the live statistics of the current monthly live control users live more than the monthly living)");
			break;
		case 52:
			AgentConfig.silentLogger
					.debug("response code==FALSE("
							+ responseCode
							+ ": redis filter\u2014\u2014> Not live in the live statistics of the current monthly survival of the user is greater than the configuration live)");
			break;
		// Codes 53 to 55 reject on overall sampling: no repeat allowed, or the sampled count has
		// reached the configured number. Codes 54 and 55 share one text.
		case 53:
			AgentConfig.silentLogger.debug("response code==FALSE("
					+ responseCode
					+ ": redis filter\u2014\u2014> Has been involved in sampling and does not allow repeated sampling and is not retry)");
			break;
		case 54:
			AgentConfig.silentLogger
					.debug("response code==FALSE("
							+ responseCode
							+ ": redis filter\u2014\u2014> No sample is sampled and the number of samples is not all and the current number of samples is sampled> = Number of samples configured)");
			break;
		case 55:
			AgentConfig.silentLogger
					.debug("response code==FALSE("
							+ responseCode
							+ ": redis filter\u2014\u2014> No sample is sampled and the number of samples is not all and the current number of samples is sampled> = Number of samples configured)");
			break;
		// Codes 60 to 64 are accepted overall-sampling outcomes, such as allowed repeats, retries,
		// or a sampled count still below the configured number.
		case 60:
			AgentConfig.silentLogger
					.debug("response code==TRUE("
							+ responseCode
							+ ": redis filter\u2014\u2014> Has been involved in sampling and allowed to repeat sampling)");
			break;
		case 61:
			AgentConfig.silentLogger
					.debug("response code==TRUE("
							+ responseCode
							+ ": redis filter\u2014\u2014>Has been involved in sampling and does not allow repeated sampling and is retry)");
			break;
		case 62:
			AgentConfig.silentLogger
					.debug("response code==TRUE("
							+ responseCode
							+ ": redis filter\u2014\u2014> The custom split scheme is selected without sampling and the number of samples is not all and the current sampled number <number of samples configured)");
			break;
		case 63:
			AgentConfig.silentLogger
					.debug("response code==TRUE("
							+ responseCode
							+ ": redis filter\u2014\u2014> No sample is sampled and the number of samples is not all and the current sampled number less than number of samples configured)");
			break;
		case 64:
			AgentConfig.silentLogger.debug("response code==TRUE("
					+ responseCode + ": redis filter\u2014\u2014> No sample is sampled and the number of samples is all)");
			break;

		// Codes with no branch, such as 15 to 19, 28, 29 or negative values, end here.
		default:
			AgentConfig.silentLogger.debug("response code==TRUE/FALSE(" + responseCode + ": no such resposeCode)");
			break;
		}
	}
}

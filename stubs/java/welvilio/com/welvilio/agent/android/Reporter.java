// Stand-in for the APM agent's uploader welvilio.com.welvilio.agent.android.Reporter. AgentConfig only
// holds one; its server is not here, so it has nothing to send and no members.
package welvilio.com.welvilio.agent.android;

public class Reporter {
}

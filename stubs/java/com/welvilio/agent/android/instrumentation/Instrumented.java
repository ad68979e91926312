// Stand-in for the APM agent's annotation com.welvilio.agent.android.instrumentation.Instrumented,
// which marks classes and methods that the agent's build step has already instrumented. It only marks.
package com.welvilio.agent.android.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}

/*
 * Click handler that records the click with CrashTrail and closes QryOperAc; it sets no result
 * itself.
 */
package com.lanleto.common;

import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;

@Instrumented
final class QryOperCloseListener implements View.OnClickListener {

    private QryOperAc qryOperAc;

    QryOperCloseListener(QryOperAc qryOperAc) {
        this.qryOperAc = qryOperAc;
    }

    @Override
    public final void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, QryOperCloseListener.class);
        qryOperAc.finish();
    }
}

/*
 * Click handler for one option row: it records the click with CrashTrail, then ends QryOperAc with
 * RESULT_OK and an intent carrying the option's name and id.
 */
package com.lanleto.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.bean.Option;

@Instrumented
final class OptionClickListener implements View.OnClickListener {

    private OptionAdapter adapter;

    private final Option option;

    OptionClickListener(OptionAdapter adapter, Option option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public final void onClick(View v) {
        CrashTrail.getInstance().onClickEventEnter(v, OptionClickListener.class);
        Intent intent = new Intent();
        // The pattern "\\s*" strips all whitespace, so a name "Sales  Dept " is returned as
        // "SalesDept".
        intent.putExtra("opername", option.getName().replaceAll("\\s*", ""));
        intent.putExtra("operid", option.getId());
        // The result is set before finish so the calling screen receives it.
        adapter.qryOperAc.setResult(Activity.RESULT_OK, intent);
        adapter.qryOperAc.finish();
    }
}

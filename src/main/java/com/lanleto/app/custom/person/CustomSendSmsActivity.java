/*
 * Lets the user type a text message for one customer and passes it to a SOAP service. onCreate
 * shows the send button in the title bar, hides the add icon and reads the customer id and field
 * name from the intent; a tap on the send button goes to SendSmsClickListener. sendMessage packs
 * those two values and the typed text into paraMap, calls the service and parses the XML reply
 * into ret.
 */
package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class CustomSendSmsActivity extends CommonActivity{

    EditText messageEdit;
    String customId;
    String fieldName;
    LoadingDialog loadingDialog;
    @SuppressLint("HandlerLeak")
	Handler messageHandler;

    public CustomSendSmsActivity() {
        // The handler is created in the constructor, so it binds to the looper of the thread that
        // builds the activity.
        this.messageHandler = new SendSmsHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.customsendsms);
        //添加沉浸式状态栏
        CustStatusBarSet.setStatusBar(CustomSendSmsActivity.this);
        this.title_bean = (TextView)this.findViewById(R.id.title_bean);
        this.title_bean.setText(R.string.sendsms_nav_title);
        this.title_ok = (TextView)this.findViewById(R.id.title_ok);
        title_ok.setVisibility(View.VISIBLE);
        this.title_ok.setOnClickListener(new SendSmsClickListener(this));
        this.title_add = (ImageView)this.findViewById(R.id.title_add);
        this.title_add.setVisibility(View.GONE);
        this.messageEdit = (EditText)this.findViewById(R.id.message);
        // Both extras are null when absent and are sent to the service unchanged.
        this.customId = this.getIntent().getStringExtra("customid");
        this.fieldName = this.getIntent().getStringExtra("fieldname");
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    static void sendMessage(CustomSendSmsActivity activity) {
        // Without network only a toast appears, and responseXml and ret keep whatever values they
        // had before.
        if (!LeaveHelper.isNetworkAvailable(activity)) {
            activity.showToast(R.string.net_error);
        } else {
            activity.paraMap.clear();
            activity.paraMap.put("customid", activity.customId);
            activity.paraMap.put("fieldname", activity.fieldName);
            // The text is read from the edit box when this runs, so an empty box sends an empty
            // string.
            activity.paraMap.put("message", activity.messageEdit.getText().toString());
            String params = LeaveHelper.buildRequestXml(activity.application, activity.paraMap);
            activity.responseXml = LeaveHelper.callSoapService(activity.url, activity.namespace,
                    activity.soap_action, activity.getString(R.string.u_custom_sendsms_name), params);
            activity.ret = LeaveHelper.parseSimpleXml(activity.responseXml);
        }
    }
}

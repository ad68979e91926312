/*
 * Screen for changing the login password. A click on submit goes to PwdModClickListener, which
 * runs checkInput on the main thread and, if the check passes, starts a PwdModThread. That thread
 * posts code 1 to handler, calls sendModRequest to fill responseXml, then posts code 0 so
 * PwdModHandler reads the reply. The fields are package-private so these helpers can reach them.
 */
package com.lanleto.app.oper.pwd;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.hgz.CustStatusBarSet;

/**
 * 修改登录密码
 */
@Instrumented
public class PwdModActivity extends CommonActivity {

	/**
	 * The three password inputs. The old and new values are sent to the server; the confirm value
	 * is only compared against the new one.
	 */
	EditText oldPwdInput;
	
	EditText newPwdInput;
	
	EditText confirmPwdInput;
	
	/**
	 * Status icons beside each input, which checkInput sets to my_dui or my_cuowu.
	 */
	ImageView oldPwdIcon;
	
	ImageView newPwdIcon;
	
	ImageView confirmPwdIcon;
	
	private Button submitButton;
	
	/**
	 * Created and shown by PwdModHandler on code 1 and cancelled after code 0; it is null until
	 * the first request.
	 */
	LoadingDialog loadingDialog;
	
	// 异步刷新handler
	Handler handler = new PwdModHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		// 设置不登录可见
		needLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdmod);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.pwdmod_title);
		oldPwdInput = (EditText) findViewById(R.id.textoldpwd);
		newPwdInput = (EditText) findViewById(R.id.textnewpwd);
		confirmPwdInput = (EditText) findViewById(R.id.textnewpwd2);
		oldPwdIcon = (ImageView) findViewById(R.id.my_yuanmima);
		confirmPwdIcon = (ImageView) findViewById(R.id.my_xinmima2);
		newPwdIcon = (ImageView) findViewById(R.id.my_xinmima1);
		submitButton = (Button) findViewById(R.id.button1);
		submitButton.setOnClickListener(new PwdModClickListener(this));
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	// 发送修改密码请求,结果存入responseXml
	static void sendModRequest(PwdModActivity activity) {
		// Cleared first so that no parameters left from an earlier request go along with this one.
		activity.paraMap.clear();
		activity.paraMap.put("oldpassword",
				activity.oldPwdInput.getText().toString());
		activity.paraMap.put("newpassword",
				activity.newPwdInput.getText().toString());
		String sendRequest = LeaveHelper.buildRequestXml(
				activity.application,
				activity.paraMap);
		// Blocking call, run from PwdModThread; PwdModHandler treats an empty result as a failure
		// to get data.
		activity.responseXml = LeaveHelper
				.callSoapService(
						activity.url,
						activity.namespace,
						activity.soap_action,
						activity
								.getString(R.string.w_pwdmod_method_name),
						sendRequest);
	}

	// 校验输入并标记各输入框状态
	static boolean checkInput(PwdModActivity activity) {
		// Checks run in the order old, new, confirm, match, and stop at the first failure. The
		// failing field's icon becomes my_cuowu, earlier fields show my_dui and later ones are
		// hidden. For example, a filled old password with an empty new one marks old as correct,
		// marks new as wrong and hides confirm. When all checks pass, no icon is touched and true
		// is returned.
		boolean flag = true;
		String oldPwd = activity.oldPwdInput.getText().toString();
		String newPwd = activity.newPwdInput.getText().toString();
		String confirmPwd = activity.confirmPwdInput.getText().toString();
		if (LeaveHelper.isEmpty(oldPwd)) {
			flag = false;
			Toast.makeText(activity, "旧密码不能为空", Toast.LENGTH_SHORT).show();
			activity.oldPwdIcon.setVisibility(View.VISIBLE);
			activity.newPwdIcon.setVisibility(View.INVISIBLE);
			activity.confirmPwdIcon.setVisibility(View.INVISIBLE);
			activity.oldPwdIcon.setImageResource(R.drawable.my_cuowu);
		} else if (LeaveHelper.isEmpty(newPwd)) {
			flag = false;
			Toast.makeText(activity, "新密码不能为空", Toast.LENGTH_SHORT).show();
			activity.confirmPwdIcon.setVisibility(View.INVISIBLE);
			activity.newPwdIcon.setVisibility(View.VISIBLE);
			activity.oldPwdIcon.setVisibility(View.VISIBLE);
			activity.oldPwdIcon.setImageResource(R.drawable.my_dui);
			activity.newPwdIcon.setImageResource(R.drawable.my_cuowu);
		} else if (LeaveHelper.isEmpty(confirmPwd)) {
			flag = false;
			Toast.makeText(activity, "确认新密码不能为空", Toast.LENGTH_SHORT).show();
			activity.confirmPwdIcon.setVisibility(View.VISIBLE);
			activity.newPwdIcon.setVisibility(View.VISIBLE);
			activity.oldPwdIcon.setVisibility(View.VISIBLE);
			activity.oldPwdIcon.setImageResource(R.drawable.my_dui);
			activity.newPwdIcon.setImageResource(R.drawable.my_dui);
			activity.confirmPwdIcon.setImageResource(R.drawable.my_cuowu);
		} else if (!newPwd.equals(confirmPwd)) {
			flag = false;
			Toast.makeText(activity, "新密码二次输入不一致", Toast.LENGTH_SHORT)
					.show();
			activity.confirmPwdIcon.setVisibility(View.VISIBLE);
			activity.newPwdIcon.setVisibility(View.VISIBLE);
			activity.oldPwdIcon.setVisibility(View.VISIBLE);
			activity.oldPwdIcon.setImageResource(R.drawable.my_dui);
			activity.newPwdIcon.setImageResource(R.drawable.my_dui);
			activity.confirmPwdIcon.setImageResource(R.drawable.my_cuowu);
		}
		return flag;
	}

	/**
	 * Back button handler that closes the screen without sending anything.
	 */
	@Override
	public void return_btn(View target) {
		finish();
	}

}

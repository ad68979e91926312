/*
 * Shows the profile edit form, filled from the same application fields as PersonInfoActivity plus
 * operSexName. Name and sex are EditTexts and the rest are TextViews. The edit icon, the
 * remove-phone and add-phone icons and the title OK button each get a listener holding this
 * activity, and return_btn closes the screen.
 */
package com.lanleto.app.oper;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

@Instrumented
public class PersonInfoModActivity extends CommonActivity{
	  private ImageView editIcon;
	  private TextView companyNameView;
	  private EditText operNameEdit;
	  private EditText sexEdit;
	  private TextView mobileView;
	  private TextView workView;
	  private TextView departView;
	  private TextView operIdView;
      private TextView paroperView;
      LinearLayout phoneLayout;
      private ImageView addPhoneIcon;
      private ImageView removePhoneIcon;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my__xiugaiziliao);
		CustStatusBarSet.setStatusBar(this);
		companyNameView = (TextView) findViewById(R.id.person_CompanyName);
		operNameEdit = (EditText) findViewById(R.id.person_Opername);
		sexEdit=(EditText) findViewById(R.id.person_sex);
		mobileView = (TextView) findViewById(R.id.person_moble);
		workView = (TextView) findViewById(R.id.person_work);
		departView = (TextView) findViewById(R.id.person_depart);
		operIdView = (TextView) findViewById(R.id.person_operid);
		paroperView = (TextView) findViewById(R.id.person_paroper);
		phoneLayout = (LinearLayout) findViewById(R.id.kehu_lout_dianhua1);
		editIcon = (ImageView) findViewById(R.id.bianji_ico);
		editIcon.setOnClickListener(new ShowToastClickListener(this));
		removePhoneIcon = (ImageView) findViewById(R.id.kehu_jian_dianhua1);
		removePhoneIcon.setOnClickListener(new HideViewClickListener(this));
		addPhoneIcon = (ImageView) findViewById(R.id.kehu_add_dianhua);
		addPhoneIcon.setOnClickListener(new ShowViewClickListener(this));
		// initTitle runs after the content view is set and before title_add, title_ok and
		// title_bean are touched.
		initTitle();
		title_add.setVisibility(View.GONE);
        // Unlike the other screens here, the OK button is shown, and SubmitClickListener handles
        // it.
        title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(new SubmitClickListener(this));
		title_bean.setText(R.string.person_titlebianji);
		companyNameView.setText(application.companyName);
		// Only the name and sex fields are editable; the remaining values are display-only.
		operNameEdit.setText(application.operName);
		sexEdit.setText(application.operSexName);
		mobileView.setText(application.mobileNo);
		workView.setText(application.departName);
		departView.setText(application.departFlagName);
		operIdView.setText(application.operId);
		paroperView.setText(application.parOperName);		
		ActivityInfo.endTraceActivity(getClass().getName());
	}
	/**
	 * 返回按钮设置
	 */
	@Override
	public void return_btn(View v) {
		// Closes without saving anything from the form.
		finish();
	}

}

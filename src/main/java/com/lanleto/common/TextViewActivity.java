/*
 * Screen that shows the text passed in the launching intent under the fixed title 扫描结果 ("scan
 * result"), with the title bar's OK and add buttons hidden. The content extra is passed through
 * trimOrEmpty before display, and the back button handler finishes the screen.
 */
package com.lanleto.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.app.apply.leave.LeaveHelper;

@Instrumented
public class TextViewActivity extends CommonActivity {
	private TextView contentView;
	private String content;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	ActivityInfo.startTraceActivity(getClass().getName());
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.text_detail);
        CustStatusBarSet.setStatusBar(this);
		// title_bean, title_ok and title_add are not declared here, so they are fields of a
		// superclass.
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText("扫描结果");
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.GONE);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		contentView = (TextView) findViewById(R.id.content);
        //接收传过来的标题和内容
       Bundle bundle= this.getIntent().getExtras();
       // A missing extras bundle is replaced by an empty one, so the lookups below get null
       // instead of failing on a null bundle.
       if(bundle==null){
    	   bundle = new Bundle();
       }
       String title = LeaveHelper.trimOrEmpty(bundle.getString("title"));
       content = LeaveHelper.trimOrEmpty(bundle.getString("content"));
       LeaveHelper.isNotEmpty(title);
       contentView.setText(content);
       ActivityInfo.endTraceActivity(getClass().getName());
	}
	 @Override
	 public void return_btn(View view){
		 this.finish();
	 }
	
}

/*
 * List adapter that renders one customer row per map in datalist. Each row shows name, company and
 * type, and for calls and visits the total, done and remaining counts, a progress bar and a
 * completion percent. The visit button is visible only when the month is marked with "本" or equals
 * the current month as two digits, and the row's operid matches the logged-in operator. A click on
 * it opens the visit sign screen through VisitButtonListener.
 */
package com.lanleto.app.scene;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.myview.MySeekBar;
import com.lanleto.common.LoadBaseAdapter;

import java.util.Calendar;
import java.util.HashMap;

public final class SceneDetailAdapter extends LoadBaseAdapter {
	/**
	 * Shared app state; its operId decides which rows get a visible visit button.
	 */
	private AppState session = AppState.getInstance();
	Context context;
	/**
	 * Queried month text, checked below for "本" and compared with the current month written as two
	 * digits.
	 */
	private String month;

	public SceneDetailAdapter(Context cxt, String month) {
		super(cxt);
		context = cxt;
		this.month = month;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty.
		return datalist==null?0:datalist.size();
	}

	@Override
	public final Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return datalist!=null&&datalist.size()>position?datalist.get(position):null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {// 使用convertView，是listView优化技术
			convertView = View.inflate(context,
					R.layout.activity_scene_det_item_new, null);
		}

		// 姓名
		TextView customName = (TextView) convertView
				.findViewById(R.id.customName);
		// 所属机构
		TextView customOrg = (TextView) convertView
				.findViewById(R.id.customOrg);
		//类型 
		TextView dictName = (TextView) convertView.findViewById(R.id.dictname);
		//总点
		TextView dianT = (TextView) convertView.findViewById(R.id.dianT);
		//点进度条
		MySeekBar dianSeek=	(MySeekBar) convertView.findViewById(R.id.dianSeek);
		//总走
		TextView zouT = (TextView) convertView.findViewById(R.id.zouT); 
		//走进度条
		MySeekBar zouSeek = (MySeekBar) convertView.findViewById(R.id.zouSeek);
		//已点
		TextView haveDian= (TextView) convertView.findViewById(R.id.haveDian);
		//已走
		TextView haveZou= (TextView) convertView.findViewById(R.id.haveZou);			
		//剩余点
		TextView leaveDian = (TextView) convertView.findViewById(R.id.leaveDian);		
		//剩余走
		TextView leaveZou= (TextView) convertView.findViewById(R.id.leaveZou);			
		//走
		TextView btnZou= (TextView) convertView.findViewById(R.id.btnZou);
		//完成率
		TextView	percentZou = (TextView)convertView.findViewById(R.id.percentZou);			
		TextView	percentDian  = (TextView) convertView.findViewById(R.id.percentDian);			

		// Each entry must be a HashMap of strings; callnum, custcallno, visitnum and custsignno go
		// through Integer.parseInt, so a non-numeric value throws NumberFormatException.
		HashMap item = (HashMap) datalist.get(position);

		customName.setText((CharSequence) item.get("customname"));
		customOrg.setText((CharSequence) item.get("companyname"));
		dictName.setText((CharSequence)item.get("dictname"));
		if (month.contains("本")) {// 查询的是本月的，添加走访按钮
			if (session.operId.equals(item.get("operid"))) {// 判断该客户的营销员是否为当前用户
				btnZou.setVisibility(View.VISIBLE);
			}else{
				btnZou.setVisibility(View.GONE);
			}
		} else {
			Calendar date = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so one is added; in May curr is 5 and becomes "05" to
			// match a two-digit month.
			int curr = date.get(Calendar.MONTH) + 1;
			String curMonth = String.valueOf(curr);
			if (curr < 10) {
				curMonth = "0" + curr;
			}
			if (curMonth.equals(month)) {// 查询的是当前月
				if (session.operId.equals(item.get("operid"))) {// 判断该客户的营销员是否为当前用户
					btnZou.setVisibility(View.VISIBLE);
				}else{
					btnZou.setVisibility(View.GONE);
				}
			}else{
				btnZou.setVisibility(View.GONE);
			}
		}

		haveDian.setText("完成("+(String)item.get("custcallno")+")");
		int calltotal = Integer.parseInt((String) item.get("callnum"));
		dianT.setText("总量(" + (String) item.get("callnum")+")");
		
		// Remaining calls are clamped at zero: callnum 10 with custcallno 12 gives lp "-2", which
		// is shown as 剩余(0).
		String lp = String.valueOf(calltotal
				- Integer.parseInt((String) item.get("custcallno")));
		leaveDian.setText("剩余("
				+ (Integer.parseInt(lp) < 0 ? "0" : lp)+ ")");
		dianSeek.setMax(calltotal);
		dianSeek.setProgress(Integer.parseInt((String) item.get("custcallno")));
		percentDian.setText(LeaveHelper.formatPercent(Integer
				.parseInt((String) item.get("custcallno")), calltotal));
		
		// Green only when formatPercent yields exactly "100%", red for any other text.
		if(LeaveHelper.formatPercent(Integer
				.parseInt((String) item.get("custcallno")), calltotal).equals("100%")){
			percentDian.setTextColor(Color.parseColor("#41ec39"));
		}else{
			percentDian.setTextColor(Color.parseColor("#ec5d63"));
		}
		haveZou.setText("完成("+(String)item.get("custsignno")+")");	
		
		// Visits follow the same steps as calls: remaining is clamped at zero, the bar maximum is
		// the total and its progress is custsignno.
		int visittotal = Integer.parseInt((String) item.get("visitnum"));	
		String lp2 = String.valueOf(visittotal
				- Integer.parseInt((String) item.get("custsignno")));
		if (Integer.parseInt(lp2) < 0) {
			lp2 = "0";
		}
		
		zouT.setText("总量(" + (String) item.get("visitnum")+")");
		
		leaveZou.setText("剩余("+lp2+ ")");	
		
		zouSeek.setMax(Integer
				.parseInt((String) item.get("visitnum")));
		zouSeek.setProgress(Integer.parseInt((String) item
				.get("custsignno")));
		percentZou.setText(LeaveHelper.formatPercent(Integer.parseInt((String) item
				.get("custsignno")),visittotal));
		if(LeaveHelper.formatPercent(Integer.parseInt((String) item
				.get("custsignno")),visittotal).equals("100%")){
			percentZou.setTextColor(Color.parseColor("#41ec39"));
		
		}else{
			percentZou.setTextColor(Color.parseColor("#ec5d63"));			
		}
		// A new listener is made on every bind, so a recycled row view launches the customer it
		// currently shows.
		btnZou.setOnClickListener(new VisitButtonListener(this, item));
		return convertView;
	}
}

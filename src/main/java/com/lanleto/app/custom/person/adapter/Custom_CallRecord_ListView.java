/*
 * Paging list view that queries a customer's call records through the SOAP action named by
 * u_tlcustrelinfoqry_method_name. Each constructor resets paramMap to the page size and page
 * number. setOperId and setCondi then add the operator and customer filters, and beforeLoad
 * advances curpageno before each inherited load.
 */
package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

public class Custom_CallRecord_ListView extends LoadListView {

	public Custom_CallRecord_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initParams();
	}

	public Custom_CallRecord_ListView(Context context) {
		super(context);
		initParams();
	}

	public Custom_CallRecord_ListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initParams();
	}
	
	private void initParams() {
		soapActionId = R.string.u_tlcustrelinfoqry_method_name;
		// Clearing first leaves only the two paging keys until the setters add their filters.
		paramMap.clear();
		paramMap.put("pagesize",String.valueOf(pageSize));
		paramMap.put("curpageno",String.valueOf(pageNo));
	}
	
	public void setOperId(String operId){
		paramMap.put("operid",operId);
	}
	
	public void setOthercoid(String othercoid){
	}
	
	public void setCondi(String coid,String customerId){
		// comtype is fixed at "1", and only customerId is added, as otheroperid.
		paramMap.put("comtype","1");
		paramMap.put("otheroperid",String.valueOf(customerId));		
	}
	
	public void setOtheroperid(String otheroperid){
	}

	
	@Override
	public final void beforeLoad() {
		// Advancing pageNo and rewriting curpageno makes each load fetch the next page, replacing
		// the curpageno set in initParams.
		pageNo = pageNo + 1;
		paramMap.put("curpageno",String.valueOf(pageNo));
	}
	
	

}

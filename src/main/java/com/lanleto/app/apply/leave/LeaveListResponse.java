/*
 * Fastjson target for one page of leave applications. LeaveListCallback treats errorcode "0" as
 * success and uses items as the rows.
 */
package com.lanleto.app.apply.leave;

import java.util.ArrayList;
import java.util.List;

public class LeaveListResponse {
	public String errorcode;
	public List<LeaveApplyItem> items = new ArrayList<LeaveApplyItem>();
}

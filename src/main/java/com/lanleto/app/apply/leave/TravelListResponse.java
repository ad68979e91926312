/*
 * Fastjson target for one page of travel applications. LeaveListCallback treats errorcode "0" as
 * success and uses items as the rows.
 */
package com.lanleto.app.apply.leave;

import java.util.ArrayList;
import java.util.List;

public class TravelListResponse {
	public String errorcode;
	public List<TravelApplyItem> items = new ArrayList<TravelApplyItem>();
}

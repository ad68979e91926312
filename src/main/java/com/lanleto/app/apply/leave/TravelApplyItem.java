package com.lanleto.app.apply.leave;

/**
 * One travel application of the notified list (TravelListResponse.items), by the field names the
 * server answers.
 */
public class TravelApplyItem {
	/**
	 * Every field is kept as the raw server string. Times and status are not parsed here.
	 */
	public String travelapplyid;
	public String transport;
	public String sendopername;
	public String starttime;
	public String endtime;
	public String status;
	public String fromaddr;
	public String goaddr;
}
